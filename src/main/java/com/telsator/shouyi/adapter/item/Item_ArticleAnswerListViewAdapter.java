/*
 * Shows one answer choice of an article quiz as a text row: a description plus a choice label.
 * bind keeps the label's first background. It then shows either the title on that background or a
 * correct or wrong marker, depending on whether the quiz is finished and whether the choice was
 * tapped or is correct. Tapping the label posts an ArticleAnswerEvent with what 34969, the answer
 * id and the question number.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.Answer;
import com.telsator.shouyi.event.ArticleAnswerEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_article_answer_listview)
public class Item_ArticleAnswerListViewAdapter extends LinearLayout {

    @ViewById
    TextView question_desc, question_tv;

    private String answer_id = "";
    private int position = -1;
    /**
     * The layout's original background for question_tv, kept so binds can undo the yes or
     * choice_img_delete_bg marker.
     */
    private Drawable defaultBackground;
    private boolean defaultSaved = false;

    public Item_ArticleAnswerListViewAdapter(Context context) {
        super(context);
    }

    /**
     * 绑定数据
     *
     * @param entity          答题实体
     * @param answered        用户是否答题完成
     * @param question_number 第几题
     */
    public void bind(Answer entity, boolean answered, int question_number) {
        // Captured once, before any marker is applied, because rows are reused and a later read
        // could return a marker drawable.
        if (!defaultSaved) {
            defaultBackground = question_tv.getBackground();
            defaultSaved = true;
        }
        answer_id = entity.getAnswer_id();
        position = question_number;
        // The description is set in every state; only question_tv changes with the answer state.
        question_desc.setText(entity.getDesc());

        // After answering, a correct choice shows yes whether tapped or not, a tapped wrong choice
        // shows choice_img_delete_bg, and an untapped wrong choice keeps its title. Before
        // answering, all choices show their title.
        if (answered) {
            if (entity.isClicked()) {
                if (entity.isAnswer()) {
                    question_tv.setText("");
                    question_tv.setBackgroundResource(R.drawable.yes);
                } else {
                    question_tv.setText("");
                    question_tv.setBackgroundResource(R.drawable.choice_img_delete_bg);
                }
            } else {
                // An untapped wrong choice shows its title on the default background.
                if (entity.isAnswer()) {
                    question_tv.setText("");
                    question_tv.setBackgroundResource(R.drawable.yes);
                } else {
                    question_tv.setText(entity.getTitle());
                    question_tv.setBackgroundDrawable(defaultBackground);
                }
            }
        } else {
            question_tv.setText(entity.getTitle());
            question_tv.setBackgroundDrawable(defaultBackground);
        }
    }

    @Click({R.id.question_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_tv:
                // Uses the fields set by the latest bind, so the event reports the data this row
                // currently shows.
                ArticleAnswerEvent event = new ArticleAnswerEvent();
                event.setWhat(34969);
                event.setObj(answer_id);
                event.setPosition(position);
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }

}
