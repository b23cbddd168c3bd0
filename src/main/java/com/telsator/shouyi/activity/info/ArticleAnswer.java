/*
 * Runs a quiz over a question list passed in the intent, one question at a time. Each question's
 * answers are flagged against its correct answers and shown either in a grid, when the first
 * answer has an image, or in a list. A tap reaches the screen as an event on the main thread: the
 * tapped answer is marked and its id is posted to the server, and a response with error_code 0
 * marks both adapters answered and reveals the explanation. Horizontal flings move between
 * questions, forward only once the shown question is answered. question_index and
 * questionListStyle are the shared state that ties gestures, taps and the visible adapter
 * together.
 */
package com.telsator.shouyi.activity.info;

import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.Info_ArticleAnswerGridListAdapter;
import com.telsator.shouyi.adapter.Info_ArticleAnswerListViewAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.Answer;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.Question;
import com.telsator.shouyi.event.ArticleAnswerEvent;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.NoScrollGridView;
import com.cyromex.mayi.ui.NoScrollListView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_article_answer)
public class ArticleAnswer extends BaseActivity {


    @ViewById
    MyMultipleTopBar topBar;
    /**
     * section_title becomes the top bar title.
     */
    @Extra
    String section_id = "", section_title;
    /**
     * Must hold at least one question, since the first one is shown right after the views are
     * bound.
     */
    @Extra
    ArrayList<Question> questions;
    @ViewById
    TextView question_title_tv, answer_tv;
    @ViewById
    NoScrollGridView question_grid_view;
    @ViewById
    NoScrollListView question_list_view;
    @ViewById
    ScrollView question_scroll_view;
    @Bean
    Info_ArticleAnswerGridListAdapter gridListAdapter;
    @Bean
    Info_ArticleAnswerListViewAdapter listAdapter;
    @ViewById
    LinearLayout answer_layout;

    private GestureDetectorCompat gestureDetector = null;
    /**
     * Position in questions; the fling handler keeps it between 0 and size-1.
     */
    private int question_index = 0;
    /**
     * Id of the shown question, used in the answer URL.
     */
    private String question_id = "";
    private static final String GridListStyle = "gridlist";
    private static final String ListViewStyle = "listview";
    /**
     * Which adapter is on screen; while it is empty, taps mark nothing and getAnswered returns
     * false.
     */
    private String questionListStyle = "";


    @AfterViews
    public void initView() {
        initTopBar(topBar);
        // Logs the whole incoming question list as JSON.
        LogUtil.e(BaseActivity.class.getSimpleName(), "questions :" + GsonUtil.ObjectToJson(questions));
        topBar.title_text.setText(section_title);

        initGestureDetector();
        // Starts at the first question, since question_index begins at 0.
        initQuestionList(questions.get(question_index));

    }


    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(context, new mySimpleOnGestureListener());
    }


    private void initQuestionList(Question questionEntity) {
        question_title_tv.setText(questionEntity.getTitle());
        // Hides the explanation left over from the previous question.
        answer_layout.setVisibility(View.GONE);
        question_id = questionEntity.getQuestion_id();
        ArrayList<Answer> answerList = questionEntity.getAnswers();
        ArrayList<Answer> correct_answers = questionEntity.getCorrect_answers();

        //判断是否是答案
        answerList = HandlerAnswer(answerList, correct_answers);

        // Only the first answer decides the layout, so each question needs at least one answer; a
        // middle-sized image gives the grid, anything else the list.
        if (answerList.get(0).getImage() != null && answerList.get(0).getImage().getMiddle() != null) {
            //grid view
            question_grid_view.setVisibility(View.VISIBLE);
            question_list_view.setVisibility(View.GONE);
            question_grid_view.setAdapter(gridListAdapter);
            gridListAdapter.setDatas(answerList);

            // Runs on every question change, after the new data is set.
            gridListAdapter.initAnswered();

            // Recorded so that taps and getAnswered use the same adapter that is shown.
            questionListStyle = GridListStyle;

        } else {
            //list view
            question_grid_view.setVisibility(View.GONE);
            question_list_view.setVisibility(View.VISIBLE);
            question_list_view.setAdapter(listAdapter);
            listAdapter.setDatas(answerList);

            listAdapter.initAnswered();

            questionListStyle = ListViewStyle;
        }

    }


    /**
     * Flags answers in place: for each correct answer the inner loop flags the first equal entry
     * and stops. E.g. answers [A, B, C] and correct [B] flag only B. An empty correct list leaves
     * every answer unflagged. The same list object is returned.
     */
    private ArrayList<Answer> HandlerAnswer(ArrayList<Answer> answerList, ArrayList<Answer> correct_answers) {
        for (int i = 0; i < correct_answers.size(); i++) {
            for (int j = 0; j < answerList.size(); j++) {
                if (correct_answers.get(i).equals(answerList.get(j))) {
                    answerList.get(j).setAnswer(true);
                    break;
                }
            }
        }

        return answerList;
    }


    @Click(R.id.back_iv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                // The back icon closes the quiz.
                finish();
                break;
        }
    }


    /**
     * Event-bus callback run on the main thread; only events whose what is 34969 are handled, all
     * others are ignored.
     */
    public void onEventMainThread(ArticleAnswerEvent articleAnswerEvent) {
        LogUtil.d("eventbus  shop", "ArticleAnswer ...");
        switch (articleAnswerEvent.getWhat()) {
            case 34969:
                //question click
                setOnClickedItem(articleAnswerEvent.getPosition());

                // The event's obj, turned into a string, is the answer id sent to the server.
                answerQuestion(String.valueOf(articleAnswerEvent.getObj()));

                break;
        }
    }


    private void setOnClickedItem(int position) {
        if (GridListStyle.equals(questionListStyle)) {
            ((Answer) gridListAdapter.getDatas().get(position)).setClicked(true);
            gridListAdapter.notifyDataSetChanged();
        } else if (ListViewStyle.equals(questionListStyle)) {
            //list
            ((Answer) listAdapter.getDatas().get(position)).setClicked(true);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void answerQuestion(String answer_id) {
        // For question 7 the path is answerQuestion followed by "7/answer.json".
        String url = URL_SH.answerQuestion + question_id + "/answer.json";
        RequestParams requestParams = MyRequestParams.getMyParams();

        requestParams.put("answer_id", answer_id);
        AsyncHttpUtil.post_cookie_show(context, url, requestParams, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity base = GsonUtil.GetFromJson(responseString, BaseEntity.class);

                // On error_code 0 both adapters are flagged answered, which lets the forward fling
                // pass; otherwise the server's description is shown and the question stays
                // unanswered.
                if (base.getError_code() == 0) {
                    //right
                    gridListAdapter.setAnswered(true);
                    listAdapter.setAnswered(true);
                    showWhyAnswerInfo();
                } else {
                    showToastInfo(base.getError_description());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failures are left to the base handler.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }


    private void showWhyAnswerInfo() {
        answer_layout.setVisibility(View.VISIBLE);
        // The explanation comes from the current question and gets two leading spaces as an
        // indent.
        answer_tv.setText("  " + questions.get(question_index).getAnswer_desc());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dispatch sees every event, including those that the scroll view and lists would consume,
        // so flings over the content are detected too.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    class mySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Set to true only when the horizontal distance passes the threshold; velocity is only
            // logged.
            boolean is_fling_done = false;

            LogUtil.e(BaseActivity.class.getSimpleName(), "velocityX :" + velocityX + "   velocityY :" + velocityY);
            // Uses a 120-pixel horizontal distance: a down at x=500 and up at x=350 (difference
            // 150) goes forward, an up at x=640 (difference -140) goes back, and anything from
            // -120 to 120 does nothing and returns false.
            if (e1.getX() - e2.getX() > 120) {
                //从右向左刷
                //向左滑动
                if (getAnswered()) {
                    // Past the last question a message appears and the index is set back to the
                    // last, so the shown question stays.
                    question_index++;
                    if (question_index < questions.size()) {
                        initQuestionList(questions.get(question_index));
                    } else {
                        ToastUtils.show(context, "你已经答完所有题目了！");
                        question_index = questions.size() - 1;
                    }
                } else {
                    ToastUtils.show(context, "你还没有答完这道题目额！");
                }
                is_fling_done = true;
            } else if (e1.getX() - e2.getX() < -120) {
                //向右滑动
                question_index--;
                // Going back never requires an answer; below 0 a message shows and the index stays
                // at 0.
                if (question_index < 0) {
                    ToastUtils.show(context, "已经是第一道题目！");
                    question_index = 0;
                } else {
                    initQuestionList(questions.get(question_index));
                }
                is_fling_done = true;
            }
            return is_fling_done;
        }

    }


    /**
     * Reads the answered flag of the visible adapter; before any style is set it returns false.
     */
    private boolean getAnswered() {

        boolean is_annwered = false;
        if (GridListStyle.equals(questionListStyle)) {
            is_annwered = gridListAdapter.getAnswered();
        } else if (ListViewStyle.equals(questionListStyle)) {
            //list
            is_annwered = listAdapter.getAnswered();
        }

        return is_annwered;
    }

}
