/*
 * Shows one answer choice of an article quiz as an image tile with a text overlay. bind keeps the
 * overlay's first background so later binds can restore it. It then picks what the overlay shows
 * from two things: whether the quiz is finished and whether this choice was tapped or is correct.
 * Tapping the overlay posts an ArticleAnswerEvent with what 34969, the answer id and the question
 * number, and leaves the answer logic to the subscriber.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.Answer;
import com.telsator.shouyi.event.ArticleAnswerEvent;
import com.cyromex.mayi.util.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_article_answer_gridlist)
public class Item_ArticleAnswerGridListAdapter extends LinearLayout {

    @ViewById
    ImageView question_img_iv;
    @ViewById
    TextView question_tv;

    private Context context = null;

    private String answer_id = "";
    private int position = -1;
    /**
     * The layout's own background for question_tv, saved before any drawable resource replaces it.
     */
    private Drawable defaultBackground;
    private boolean defaultSaved = false;

    public Item_ArticleAnswerGridListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 绑定数据
     *
     * @param entity          答题实体
     * @param answered        用户是否答题完成
     * @param question_number 第几题
     */
    public void bind(Answer entity, boolean answered, int question_number) {
        // Saved only on the first bind. Later binds may already have set yes or
        // choice_img_delete_bg on a reused row, and reading the background then would capture the
        // wrong drawable.
        if (!defaultSaved) {
            defaultBackground = question_tv.getBackground();
            defaultSaved = true;
        }
        answer_id = entity.getAnswer_id();
        position = question_number;

        // No placeholder here: the image and its middle size must be present, or this call fails.
        ImageLoaderUtil.SetImgView(entity.getImage().getMiddle().getUrl(), question_img_iv);

        // Outcomes: before answering, every choice shows its title on the default background.
        // After answering, a tapped choice shows yes if correct or choice_img_delete_bg if wrong.
        // An untapped correct choice still shows yes.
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
                    // setBackgroundDrawable restores the saved drawable object rather than a
                    // resource id, because the original background may not come from a single
                    // resource.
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
                // The event carries only ids: obj is the answer id and position is the
                // question_number from the last bind, so a reused row reports its current data.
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
