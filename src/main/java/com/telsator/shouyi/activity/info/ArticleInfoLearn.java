/*
 * Shows a category's articles one at a time in a WebView and lets the reader move between them,
 * answer their questions, collect them and share them. When the views are ready, getCategoryInfo
 * fetches the category JSON and builds two structures from the same Section objects: the
 * group/child lists for the chapter popup and the flat reading list sectionListNew. It then
 * renders the last viewed section, or the first one, through initChapterInfo. readIndex is the
 * shared cursor into sectionListNew; chapter popup taps and horizontal flings both move it. Each
 * rendered section sets section_id, collected, questions and snsShareEntity, which collect(),
 * answer() and the share callbacks read later, while text size and day/night theme live in myPrefs
 * and reach the page through a JavaScript textsize call.
 */
package com.telsator.shouyi.activity.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.ChapterExpandListAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.Question;
import com.telsator.shouyi.entity.Section;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.telsator.shouyi.utils.ShareUtils;
import com.telsator.shouyi.utils.URLRouteUtil;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AlertDialogUtil;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * The layout binds the views below by id; JavaScript is enabled deliberately in initWebSettings so
 * the page's textsize function can be called.
 */
@EActivity(R.layout.activity_article_info_learn)
@SuppressLint("SetJavaScriptEnabled")
public class ArticleInfoLearn extends BaseActivity {

    /**
     * Read from the launching intent and concatenated straight into the category URL in
     * getCategoryInfo, so the caller must always supply it.
     */
    @Extra
    String category_id;

    @ViewById
    ImageView back_iv, chapter_iv, word_iv, collect_iv;
    @ViewById
    LinearLayout top_layout;
    @ViewById
    WebView content_wv;
    @ViewById
    FrameLayout article_content_layout;

    @ViewById
    View line_v;

    @ViewById
    LinearLayout back_layout;
    @Bean
    ChapterExpandListAdapter chapterListAdapter;

    /**
     * Parallel to childDatas: childDatas.get(i) holds the sub-sections of groupDatas.get(i), or an
     * empty list, so indexes line up for the expandable adapter.
     */
    private ArrayList<Section> groupDatas = new ArrayList<Section>();
    private ArrayList<ArrayList<Section>> childDatas = new ArrayList<ArrayList<Section>>();
    /**
     * Collected state of the section currently shown; set from the section in initChapterInfo and
     * flipped only after the server confirms a collect or uncollect.
     */
    private boolean collected = false;

    /**
     * Id of the section currently shown; empty until the first section loads, and used by collect,
     * answer and the view-upload URL.
     */
    private String section_id = "";

    /**
     * Values stored in myPrefs.DayNight(); initTextSizeAndDayNight treats anything other than Day,
     * including an unset value, as night.
     */
    public static final String Day = "day";
    public static final String Night = "night";

    @ViewById
    TextView answer_tv;

    /**
     * Set per section in initChapterInfo; when it is null or empty the answer button is hidden, so
     * answer() is normally reached only with questions present.
     */
    private ArrayList<Question> questions = null;//文章问题集

    @ViewById
    TextView nodata_tv;

    private String section_title = "";//文章标题

    private GestureDetectorCompat gestureDetector = null;
    /**
     * Flat reading order used for swiping: each top-level section that has HTML, followed by its
     * sub-sections, e.g. A(html){A1,A2}, B(no html){B1} gives [A, A1, A2, B1].
     */
    private ArrayList<Section> sectionListNew = new ArrayList<Section>();
    /**
     * Position of the shown section in sectionListNew; the fling handler keeps it between 0 and
     * size - 1.
     */
    private int readIndex = 0;

    /**
     * Lower bound for the font seek bar; a progress of 0 is pushed back up to 1 before it is
     * applied.
     */
    private static final int TextMinSize = 1;
    private UMSocialService mController = null;

    /**
     * Callbacks for the share popup: each network option shares the current section's
     * snsShareEntity through mController, the collect option reuses collect(), and report, delete
     * and cancel do nothing here.
     */
    ShareUtils.ShareInterFace shareInterFace = new ShareUtils.ShareInterFace() {
        @Override
        public void share_wechat() {
            ShareUtils.shareWeChat(mController, context, snsShareEntity);
        }

        @Override
        public void share_friends() {
            ShareUtils.shareWeChatFriends(mController, context, snsShareEntity);
        }

        @Override
        public void share_qq() {
            ShareUtils.shareQQ(mController, context, snsShareEntity);
        }

        @Override
        public void share_zone() {
            ShareUtils.shareQZone(mController, context, snsShareEntity);
        }

        @Override
        public void share_sina_weibo() {
            ShareUtils.shareSina(mController, context, snsShareEntity);
        }

        @Override
        public void share_collect() {
            collect();
        }

        @Override
        public void share_report() {

        }

        @Override
        public void share_del() {

        }

        @Override
        public void cancle() {

        }
    };
    /**
     * Share data of the shown section, replaced on every initChapterInfo call; null before the
     * first section loads.
     */
    private SnsShareEntity snsShareEntity = null;

    /**
     * The WebView settings and client are installed before the category request, so content loaded
     * later gets them. The gesture detector must exist before touches arrive because the touch
     * overrides call it without a null check.
     */
    @AfterViews
    public void initView() {
        initWebView();
        getCategoryInfo();
        initGestureDetector();
        initTextSizeAndDayNight();
        mController = ShareUtils.initUmengShare(this);
    }

    /**
     * Routes the toolbar clicks; more_iv opens the share popup anchored on the content WebView.
     */
    @Click({R.id.back_iv, R.id.answer_tv, R.id.chapter_iv, R.id.word_iv, R.id.collect_iv, R.id.more_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.answer_tv:
                answer();
                break;
            case R.id.chapter_iv:
                chapterShow();
                break;
            case R.id.word_iv:
                wordSizeShow();
                break;
            case R.id.collect_iv:
                collect();
                break;
            case R.id.more_iv:
                sendShare(this, content_wv);
                break;
            default:
                break;
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(context, new mySimpleOnGestureListener());
    }

    /**
     * Feeds touches that reach the activity to the fling detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Feeding the detector here sees every event before the WebView consumes it, which is what
     * lets a fling over the article change sections.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 答题
     */
    private void answer() {
        // Hands the current section's questions, title and id to the answer screen; ArticleAnswer_
        // is the generated activity class for ArticleAnswer.
        Bundle bundle = new Bundle();
        bundle.putSerializable("questions", questions);
        bundle.putString("section_title", section_title);
        bundle.putString("section_id", section_id);
        openActivity(ArticleAnswer_.class, bundle);
    }

    /**
     * 分享
     */
    public void sendShare(Context context, View parentView) {
        // Shows the share popup over parentView; the chosen option comes back through
        // shareInterFace.
        ShareUtils.sendShare(context, parentView, shareInterFace);

    }

    /**
     * 收藏、取消收藏
     */
    private void collect() {

        // Same endpoint for both directions: DELETE removes the collection and POST adds it. The
        // local flag is not touched here, so a failed request leaves the state and icon unchanged.
        RequestParams params = MyRequestParams.getMyParams();
        params.put("section_id", section_id);

        if (collected) {
            AsyncHttpUtil.delete_cookie_show(context, URL_SH.collectSection, params, collectionMyTextHttpResponseHandler);
        } else {
            AsyncHttpUtil.post_cookie_show(context, URL_SH.collectSection, params, collectionMyTextHttpResponseHandler);

        }

    }

    /**
     * An error_code of 0 counts as success: the flag flips, a toast confirms the new state, and
     * the icon is refreshed. Any other code shows the server's error description.
     */
    MyTextHttpResponseHandler collectionMyTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            if (entity.getError_code() == 0) {
                collected = !collected;
                if (collected) {
                    ToastUtils.show(context, "收藏成功");
                } else {
                    ToastUtils.show(context, "取消收藏成功");
                }
                initCollectView();
            } else {
                ToastUtils.show(context, entity.getError_description());
            }
        }
    };

    /**
     * Picks the collect icon from the current collected flag; called after every section change
     * and after each successful toggle.
     */
    private void initCollectView() {
        if (collected) {
            collect_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect));
        } else {
            collect_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect_day));
        }
    }

    /**
     * Kept as a field so the child-click listener can dismiss the chapter popup it belongs to.
     */
    PopupWindowUtil popUtil_chapterShow = null;

    /**
     * 章节
     */
    private void chapterShow() {
        // The popup is inflated again on every open, but the adapter is the shared bean and
        // receives the same groupDatas and childDatas each time.
        View currentView = LinearLayout.inflate(context, R.layout.item_pop_chapter, null);
        ExpandableListView chapter_eplist = (ExpandableListView) currentView.findViewById(R.id.chapter_eplist);
        chapter_eplist.setGroupIndicator(null);
        chapter_eplist.setAdapter(chapterListAdapter);
        chapterListAdapter.setGroupChildDatas(groupDatas, childDatas);
        chapter_eplist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Tapping a chapter loads that top-level section and resyncs readIndex; indexOf
                // works because sectionListNew holds the same Section objects as the adapter.
                Section section = (Section) chapterListAdapter.getGroup(groupPosition);
                initChapterInfo(section);
                readIndex = sectionListNew.indexOf(section);
                // Returning false keeps the default expand and collapse behaviour, so the popup
                // stays open to show the sub-sections.
                return false;
            }
        });
        chapter_eplist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child pick ends the selection, so the popup is closed before the section
                // loads.
                if (popUtil_chapterShow != null && popUtil_chapterShow.isShowing()) {
                    popUtil_chapterShow.dismiss();
                }
                Section section = (Section) chapterListAdapter.getChild(groupPosition, childPosition);
                initChapterInfo(section);
                // Keeps swipe navigation continuing from the chosen sub-section rather than from
                // the old position.
                readIndex = sectionListNew.indexOf(section);
                return false;
            }
        });
        popUtil_chapterShow = new PopupWindowUtil(context, currentView, top_layout);
        popUtil_chapterShow.showViewAtLeftAnim();
    }

    /**
     * 字体大小
     */
    private void wordSizeShow() {
        // Builds the theme and font popup; the two text views switch themes and the seek bar sets
        // the font size.
        View currentView = LinearLayout.inflate(context, R.layout.item_pop_world, null);
        TextView day_tv = (TextView) currentView.findViewById(R.id.day_tv);
        TextView night_tv = (TextView) currentView.findViewById(R.id.night_tv);
        SeekBar word_size_sb = (SeekBar) currentView.findViewById(R.id.word_size_sb);

        day_tv.setOnClickListener(MyWordSizeOnClickListener);
        night_tv.setOnClickListener(MyWordSizeOnClickListener);
        word_size_sb.setOnSeekBarChangeListener(MyOnSeekBarChangeListener);

        // The listener is attached before setProgress, so restoring the saved size can re-run
        // SetTextSize with that same value.
        word_size_sb.setProgress(myPrefs.textSize().get());
        PopupWindowUtil popUtil = new PopupWindowUtil(context, currentView, top_layout);
        popUtil.showViewAtBottomAnim();
    }

    /**
     * 初始化 字体和昼夜模式
     */
    private void initTextSizeAndDayNight() {
        // Re-applies the saved theme at start; SetDayStyle and SetNightStyle also write the theme
        // back to myPrefs.
        if (Day.equals(myPrefs.DayNight().get())) {
            SetDayStyle();
        } else {
            SetNightStyle();
        }
    }

    /**
     * 设置webView字体
     */
    private void SetTextSize(int size) {
        // Calls the page's own textsize function and persists the size, so the next article and
        // the next launch use it too.
        LogUtil.e("BaseActivity", "size :" + size);
        // This only takes effect once the page has defined textsize, which is why onPageFinished
        // calls SetTextSize again.
        content_wv.loadUrl("javascript:textsize(" + size + ")");
        myPrefs.textSize().put(size);

    }

    /**
     * 设置白天主题
     */
    private void SetDayStyle() {
        // Day theme uses light backgrounds and day icons; it shares the collect-icon choice with
        // initCollectView and ends by storing Day.
        line_v.setBackgroundColor(getResources().getColor(R.color.line_e3e3e3));
        back_layout.setBackgroundColor(Color.TRANSPARENT);
        top_layout.setBackgroundColor(getResources().getColor(R.color.page_backage_color));
        chapter_iv.setImageDrawable(getResources().getDrawable(R.drawable.content_day));
        word_iv.setImageDrawable(getResources().getDrawable(R.drawable.word_day));

        if (collected) {
            collect_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect));
        } else {
            collect_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect_day));
        }
        back_iv.setImageDrawable(getResources().getDrawable(R.drawable.return_button));
        myPrefs.DayNight().put(Day);
    }

    /**
     * 设置夜间主题
     */
    private void SetNightStyle() {
        // Night theme uses the translucent article colour and a black top bar with white or night
        // icons, then stores Night.
        line_v.setBackgroundColor(getResources().getColor(R.color.article_transparent_bg));
        back_layout.setBackgroundColor(getResources().getColor(R.color.article_transparent_bg));
        top_layout.setBackgroundColor(Color.BLACK);
        chapter_iv.setImageDrawable(getResources().getDrawable(R.drawable.content_night));
        word_iv.setImageDrawable(getResources().getDrawable(R.drawable.word_night));

        if (collected) {
            collect_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect));
        } else {
            collect_iv.setImageDrawable(getResources().getDrawable(R.drawable.collect_night));
        }
        back_iv.setImageDrawable(getResources().getDrawable(R.drawable.back_white_img));
        myPrefs.DayNight().put(Night);
    }

    /**
     * 获取目录信息
     */
    private void getCategoryInfo() {
        // URL is the base plus the id plus ".json", e.g. category_id "12" gives categoryInfo +
        // "12.json". The fields parameter selects the category, section, sub-section, question and
        // share fields that the entities below read.
        final String url = URL_SH.categoryInfo + category_id + ".json";
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "category_id,name,icon.middle(320x0),image.middle(320x0),collected,latest_viewed_section_id,is_sub_category," +
                "total_score,obtain_score,schedule,app_route,sub_categories[].category_id,sub_categories[].name,sub_categories[].icon.middle(320x0),sub_categories[].image.middle(320x0)," +
                "sub_categories[].collected,sections[].section_id,sections[].title,sections[].content_html,sections[].collected,sections[].sns_share_entity.title,sections[].sns_share_entity.text,sections[].sns_share_entity.image_url,sections[].sns_share_entity.link_url,sections[].questions[].question_id,sections[].questions[].title," +
                "sections[].questions[].answers[].answer_id,sections[].questions[].answers[].title,sections[].questions[].answers[].desc,sections[].questions[].answers[].image.middle(320x0)," +
                "sections[].questions[].correct_answers[].answer_id,sections[].questions[].correct_answers[].title,sections[].questions[].correct_answers[].desc,sections[].questions[].correct_answers[].image.middle(320x0)," +
                "sections[].questions[].answer_desc,sections[].questions[].score,sections[].questions[].status,sections[].questions[].collected,sections[].sub_sections[].section_id,sections[].sub_sections[].title," +
                "sections[].sub_sections[].content_html,sections[].sub_sections[].collected,sections[].sub_sections[].sns_share_entity.title,sections[].sub_sections[].sns_share_entity.text," +
                "sections[].sub_sections[].sns_share_entity.image_url,sections[].sub_sections[].sns_share_entity.link_url,sections[].sub_sections[].questions[].question_id,sections[].sub_sections[].questions[].title," +
                "sections[].sub_sections[].questions[].answers[].answer_id,sections[].sub_sections[].questions[].answers[].title,sections[].sub_sections[].questions[].answers[].desc," +
                "sections[].sub_sections[].questions[].answers[].image.middle(320x0),sections[].sub_sections[].questions[].correct_answers[].answer_id,sections[].sub_sections[].questions[].correct_answers[].title," +
                "sections[].sub_sections[].questions[].correct_answers[].desc,sections[].sub_sections[].questions[].correct_answers[].image.middle(320x0),sections[].sub_sections[].questions[].answer_desc," +
                "sections[].sub_sections[].questions[].score,sections[].sub_sections[].questions[].status,sections[].sub_sections[].questions[].collected");

        // The response is handled on success only; on failure the base handler runs and the screen
        // keeps whatever it showed.
        AsyncHttpUtil.get_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // Further parsing happens only when PareJson returns a result; a null result
                    // leaves the screen unchanged.
                    result_json = JsonUtils.PareJson(context, responseString);
                    if (result_json != null) {
                        CategoryEntity entity = GsonUtil.GetFromJson(result_json, CategoryEntity.class);
                        final ArrayList<Section> sectionList = entity.getSections();
                        if (sectionList != null && sectionList.size() > 0) {
                            // Appends to the chapter lists; this is safe only because
                            // getCategoryInfo runs once, from initView.
                            setGroupChildDatas(sectionList);
                            sectionListNew = new ArrayList<Section>();
                            // Flattens the tree into reading order. Top-level sections without
                            // HTML are skipped as pages, but their sub-sections are still added.
                            for (int i = 0; i < sectionList.size(); i++) {
                                Section section = sectionList.get(i);
                                if (section != null && !TextUtils.isEmpty(section.getContent_html())) {
                                    sectionListNew.add(section);
                                }
                                if (section != null && section.getSub_sections() != null && section.getSub_sections().size() > 0) {
                                    sectionListNew.addAll(section.getSub_sections());
                                }
                            }

                            // Resumes at the last viewed section when it is in the flat list; the
                            // lookup also sets readIndex. Otherwise reading starts at index 0.
                            Section section = getLastReadedIndex(sectionListNew, entity.getLatest_viewed_section_id());
                            if (section == null && sectionListNew.size() > 0) {
                                readIndex = 0;
                                section = sectionListNew.get(readIndex);
                            }
                            if (section != null) {
                                initChapterInfo(section);
                            } else {
                                // The category has sections, but none of them has a readable page,
                                // so the no-data text replaces the article area.
                                article_content_layout.setVisibility(View.GONE);
                                nodata_tv.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // No sections at all: the no-data text replaces the article area.
                            article_content_layout.setVisibility(View.GONE);
                            nodata_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }

    /**
     * 设置文章信息
     */
    private void initChapterInfo(Section section) {
        // The loading dialog and the hidden WebView stay that way until onPageFinished reveals the
        // page, which avoids showing a flash of unstyled text.
        AlertDialogUtil.LoadingShow(context);
        content_wv.setVisibility(View.INVISIBLE);
        questions = section.getQuestions();
        if (questions != null && questions.size() != 0) {
            answer_tv.setVisibility(View.VISIBLE);
        } else {
            answer_tv.setVisibility(View.GONE);
        }
        // Current-section state is updated before loadContentHtml, so the view upload and any
        // later collect or share use the new section.
        section_id = section.getSection_id();
        collected = section.isCollected();
        snsShareEntity = section.getSns_share_entity();
        initCollectView();
        loadContentHtml(section.getContent_html());
    }

    /**
     * 设置文章内容
     */
    private void loadContentHtml(String contentHtml) {
        // The HTML is loaded directly with an empty base URL, then the view is reported and the
        // saved text size is applied.
        content_wv.loadDataWithBaseURL("", contentHtml, "text/html; charset=utf-8", "utf-8", "");
        uploadReadedSectionID();
        SetTextSize(myPrefs.textSize().get());
    }

    /**
     * 记录文章已阅读
     */
    private void uploadReadedSectionID() {
        // URL is the base plus section_id plus "/view.json"; it is posted with no parameters, and
        // the response is only logged.
        final String url = URL_SH.uploadReadedSectionID + section_id + "/view.json";
        AsyncHttpUtil.post_cookie(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                LogUtil.e("BaseActivity", "uploadReadedSectionID   :" + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 设置目录信息
     */
    private void setGroupChildDatas(ArrayList<Section> sectionList) {
        // Builds the chapter tree from the raw section list: every section becomes a group,
        // including those without HTML, and each gets either its sub-section list or an empty one.
        groupDatas.addAll(sectionList);
        for (int i = 0; i < sectionList.size(); i++) {
            if (sectionList.get(i).getSub_sections() != null && sectionList.get(i).getSub_sections().size() > 0) {
                childDatas.add(sectionList.get(i).getSub_sections());
            } else {
                childDatas.add(new ArrayList<Section>());
            }
        }
    }

    /**
     * 获取上次阅读的坐标
     */
    public Section getLastReadedIndex(ArrayList<Section> sectionList, int latest_viewed_section_id) {
        // The server gives an int id while sections hold string ids, so the int is compared as
        // text; e.g. 57 matches a section whose id is "57". On a match readIndex is set as a side
        // effect; on no match it returns null and leaves readIndex untouched.
        for (int i = 0; i < sectionList.size(); i++) {
            if (String.valueOf(latest_viewed_section_id).equals(sectionList.get(i).getSection_id())) {
                readIndex = i;
                return sectionList.get(i);
            }
        }
        return null;
    }

    /**
     * 昼夜模式切换监听
     */
    View.OnClickListener MyWordSizeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Theme buttons in the font popup; each one restyles the screen and saves the choice.
            switch (v.getId()) {
                case R.id.day_tv:
                    //白天
                    SetDayStyle();
                    break;
                case R.id.night_tv:
                    //夜间
                    SetNightStyle();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 改变字体大小
     */
    SeekBar.OnSeekBarChangeListener MyOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtil.e("BaseActivity", "progress :" + progress + "  fromUser :" + fromUser);
            // Clamps at the minimum: progress 0 moves the bar to 1 and applies 1. The bar move
            // fires this listener again with 1, which applies 1 once more.
            if (progress < TextMinSize) {
                seekBar.setProgress(TextMinSize);
                SetTextSize(TextMinSize);
            } else {
                SetTextSize(progress);
            }
        }
    };

    /**
     * 手势监听
     */
    class mySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Only mostly-horizontal flings count, and they must travel more than 150 in x. For
            // example, e1 at 400 and e2 at 200 gives -200, which moves to the next section.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (e2.getX() - e1.getX() > 150) {
                    //向右滑动
                    if (readIndex > 0) {
                        readIndex--;
                        initChapterInfo(sectionListNew.get(readIndex));
                    } else {
                        readIndex = 0;
                        ToastUtils.show(context, "你已经在第一篇文章");
                    }
                    return true;

                } else if (e2.getX() - e1.getX() < -150) {
                    //向左滑动
                    if (readIndex < sectionListNew.size() - 1) {
                        readIndex++;
                        initChapterInfo(sectionListNew.get(readIndex));
                    } else {
                        readIndex = sectionListNew.size() - 1;
                        ToastUtils.show(context, "你已经在最后一篇文章");
                    }
                    return true;

                }
            }
            // Vertical or short flings fall through so normal scrolling is not affected.
            return false;
        }

    }

    /**
     * Every link tapped in the article goes to URLRouteUtil, and returning true means the WebView
     * itself never navigates away.
     */
    WebViewClient myWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            URLRouteUtil.PareRoute(context, url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Now that the page has defined textsize, the saved size is re-applied here.
            SetTextSize(myPrefs.textSize().get());
            // Turns image loading back on for devices where initWebSettings deferred it.
            if (!content_wv.getSettings().getLoadsImagesAutomatically()) {
                content_wv.getSettings().setLoadsImagesAutomatically(true);
            }
            // Waits 500 ms so the text size and images settle before the loading dialog closes and
            // the WebView is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlertDialogUtil.Dismiss();
                    content_wv.setVisibility(View.VISIBLE);
                }
            }, 500);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On a load error the WebView is replaced with an empty page.
            content_wv.loadDataWithBaseURL(null, "", "text/html; charset=utf-8", "UTF-8", null);
        }
    };

    /**
     * Must run before any content is loaded so JavaScript, image deferral and link routing are in
     * place.
     */
    private void initWebView() {
        initWebSettings(content_wv.getSettings());
        content_wv.setWebViewClient(myWebViewClient);
    }


    /**
     * 设置WebView
     */
    private void initWebSettings(WebSettings wetSettings) {
        // JavaScript is required for the textsize calls that SetTextSize makes.
        wetSettings.setJavaScriptEnabled(true);
        //4.4以下禁止自动加载图片,页面加载完成后再开启
        if (Build.VERSION.SDK_INT >= 19) {
            wetSettings.setLoadsImagesAutomatically(true);
        } else {
            wetSettings.setLoadsImagesAutomatically(false);
        }

        // Maps screen density to the default zoom: high gives FAR, medium gives MEDIUM, low gives
        // CLOSE, and any other density keeps the MEDIUM default set just below.
        DisplayMetrics p = getResources().getDisplayMetrics();
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

        switch (p.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        wetSettings.setDefaultZoom(zoomDensity);
    }
}
