/*
 * A page view that shows one Section's HTML in a WebView and, when the section carries questions,
 * an answer button that opens ArticleAnswer_. bind() sets up the WebView and stores the title and
 * id, then initChapterInfo() sets the button's visibility and calls loadContentHtml().
 * loadContentHtml() injects a small script into the HTML, loads it and posts a view count for the
 * section. Once the page finishes loading, the WebViewClient applies the stored day/night mode and
 * text size by calling the injected script functions. The view fields and myprefs are filled in by
 * the subclass after inflation, so bind() must only run after that.
 */
package com.telsator.shouyi.adapter.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.info.ArticleAnswer_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.Question;
import com.telsator.shouyi.entity.Section;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.telsator.shouyi.utils.URLRouteUtil;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;

/**
 * 文章学习
 */
@SuppressLint("JavascriptInterface")
@EViewGroup(R.layout.item_article_info_learn)
public class Item_ArticleInfoLearnPagerAdapter extends LinearLayout {

    private static final String TAG = "Item_ArticleInfoLearnPagerAdapter";
    @ViewById
    FrameLayout article_content_layout;
    @ViewById
    TextView nodata_tv;
    @ViewById
    WebView content_wv;
    @ViewById
    TextView answer_tv;
    private Context context;
    /**
     * Stays null until bind() finds content; answer() sends it as a Serializable extra.
     */
    private ArrayList<Question> questions = null;
    private String section_title;
    private String section_id;

    @Pref
    protected HS_Prefs_ myprefs;

    public Item_ArticleInfoLearnPagerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and in that case the WebView is never
     * configured, no page is loaded and no view count is posted.
     */
    public void bind(Section section) {
        if (!TextUtils.isEmpty(section.getContent_html())) {
            initWebView();
            section_title = section.getTitle();
            section_id = section.getSection_id();
            // initWebView() runs first so that the settings and the client are in place before
            // loadContentHtml() starts the page load.
            initChapterInfo(section);
        } else {
            article_content_layout.setVisibility(View.VISIBLE);
            nodata_tv.setVisibility(View.GONE);
        }
    }

    @Click({R.id.answer_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_tv:

                answer();

                break;
        }
    }

    /**
     * The bundle keys "questions", "section_title" and "section_id" are the names ArticleAnswer_
     * receives; the button that calls this is visible only when questions is non-empty.
     */
    private void answer() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("questions", questions);
        bundle.putString("section_title", section_title);
        bundle.putString("section_id", section_id);
        Intent intent = new Intent(context, ArticleAnswer_.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void loadContentHtml(Section section) {
        String contentHtml = section.getContent_html();

        // Defines load_night and load_day, which set the body background, and textsize(size),
        // which sets the font size of every <p> element in pixels; it also opens the <body> tag.
        String js = "<head><script language=\"javascript\">" +
                "function load_night(){" +
                "  document.body.style.backgroundColor='#454545';" +
                "  }" +
                "function load_day(){" +
                "document.body.style.backgroundColor=\"#ffffff\";" +
                "}"
                + "function textsize(size){ var ps=document.getElementsByTagName('p');" +
                "\t\tfor(var i=0;i<ps.length;i++){" +
                "   ps[i].style.fontSize=size +'px';" +
                "\t}" +
                "}" +
                "</script></head><body>";

        LogUtil.e(TAG, "contentHtml  :" + contentHtml);
        // String.replace swaps every occurrence, and it only takes effect if the HTML contains the
        // literal "<html>" and "</html>" tags; without them no script is injected, and the later
        // javascript: calls find no functions to run.
        contentHtml = contentHtml.replace("<html>", "<html>" + js);
        contentHtml = contentHtml.replace("</html>", "</body></html>");
        // An empty base URL is used, and the MIME type carries the utf-8 charset so that non-ASCII
        // text decodes correctly.
        content_wv.loadDataWithBaseURL("", contentHtml, "text/html; charset=utf-8", "utf-8", "");
        // The view count is posted every time this content is loaded, not once per section.
        uploadReadedSectionID();
    }

    private void uploadReadedSectionID() {  //上传已读次数
        // Builds the URL from the base URL plus the section id plus "/view.json"; for example, a
        // section_id of "12" posts to the base followed by "12/view.json". Both handlers only call
        // super, so the response is ignored.
        String url = URL_SH.uploadReadedSectionID + section_id + "/view.json";
        AsyncHttpUtil.post_cookie(context, url, null, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 字体大小
     *
     * @param size
     */
    private void SetTextSize(int size) {
        // Calls the injected script; for example, a size of 16 runs textsize(16), which sets every
        // <p> to 16px.
        content_wv.loadUrl("javascript:textsize(" + size + ")");
    }

    /**
     * 白天
     */
    private void SetDayStyle() {
        // Both the native container and the page body are recoloured, so the area around the page
        // matches the page.
        article_content_layout.setBackgroundColor(Color.WHITE);
        content_wv.loadUrl("javascript:load_day()");

    }

    /**
     * 黑夜
     */
    private void SetNightStyle() {
        content_wv.loadUrl("javascript:load_night()");
        article_content_layout.setBackgroundColor(getResources().getColor(R.color.dkgray));
    }


    /**
     * Any stored value other than exactly "day" selects night mode.
     */
    private void initTextSizeAndDayNight() {
        if ("day".equals(myprefs.DayNight().get())) {
            SetDayStyle();
        } else {
            SetNightStyle();
        }
        SetTextSize(myprefs.textSize().get());
    }

    private void initChapterInfo(Section section) {
        questions = section.getQuestions();
        // The answer button is shown only when the list is non-null and has at least one entry.
        if (questions != null && questions.size() != 0) {
            answer_tv.setVisibility(View.VISIBLE);
        } else {
            answer_tv.setVisibility(View.GONE);
        }
        loadContentHtml(section);
    }

    WebViewClient myWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true so the WebView never navigates itself; every link in the content goes
            // to the app's router instead.
            URLRouteUtil.PareRoute(context, url);
            return true;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The styling is applied here rather than in loadContentHtml, because the script
            // functions exist only once the page has loaded.
            initTextSizeAndDayNight();
            // 图片自动加载被关闭时，页面加载完后重新开启
            if (!content_wv.getSettings().getLoadsImagesAutomatically()) {
                content_wv.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // After an error the page is replaced with an empty document.
            content_wv.loadDataWithBaseURL(null, "", "text/html; charset=utf-8", "UTF-8", null);
        }
    };

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        initWebSettings(content_wv.getSettings());
        content_wv.setWebViewClient(myWebViewClient);

    }

    /**
     * 初始化webView
     *
     * @param wetSettings
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebSettings(WebSettings wetSettings) {
        wetSettings.setJavaScriptEnabled(true);
        // Below API 19 images start switched off and are switched on in onPageFinished, so the
        // text loads before the images.
        if (Build.VERSION.SDK_INT >= 19) {
            wetSettings.setLoadsImagesAutomatically(true);
        } else {
            wetSettings.setLoadsImagesAutomatically(false);
        }
        // Low density maps to CLOSE and high density maps to FAR; any other density, for example
        // 320 dpi, keeps MEDIUM.
        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        wetSettings.setDefaultZoom(zoomDensity);
    }

}
