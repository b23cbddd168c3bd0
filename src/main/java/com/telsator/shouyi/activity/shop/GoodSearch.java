/*
 * Search entry screen: a search can start from a tapped suggestion, from the keyboard's search
 * key, or from a tapped history entry. Each path puts the text into search_content and calls
 * search_goods. search_goods saves the text to history, opens the result screen with search_type
 * and the text, and then closes this screen. The suggestion list, history layout, category list
 * and the type popup are run by the base search activity.
 */
package com.telsator.shouyi.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseGoodSearchActivity;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 商品搜索
 */
@EActivity(R.layout.activity_good_searche)
public class GoodSearch extends BaseGoodSearchActivity {

    @ViewById
    TextView search_type_tv;
    @ViewById
    AutoCompleteTextView search_content_et;

    @ViewById
    TextView cancel_submit;

    @ViewById
    LinearLayout clear_search_layout;
    @ViewById
    LinearLayout history_search_layout;
    @ViewById
    LinearLineWrapLayout history_search_view;
    @ViewById
    ListView hint_list;
    String search_content = "";

    @AfterViews
    public void initView() {
        // The base class binds the input to the suggestion list and the history block; the history
        // entries use searchTextClickListener, so that listener must already exist, which it does
        // because field initializers run before this method.
        setAutoCompleteTextView(search_content_et, hint_list, history_search_layout);
        setHistorySearchView(history_search_view, clear_search_layout, history_search_layout, searchTextClickListener);
        hint_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion items are read as Strings, and the chosen one is copied into the
                // input before the search starts.
                search_content = (String) parent.getItemAtPosition(position);
                search_content_et.setText(search_content);
                search_goods();
            }
        });

        search_content_et.setOnEditorActionListener(editorActionListener);
        getCategroyList();
        getHistorySearch();
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // Only the search action is handled; a trimmed empty input shows a toast and returns
            // false, so other actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_content = search_content_et.getText().toString().trim();
                if (TextUtils.isEmpty(search_content)) {
                    showToastInfo("请输入搜索内容！");
                    return false;
                } else {
                    search_goods();
                    return true;
                }

            }
            return false;
        }
    };
    View.OnClickListener searchTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each history entry is a TextView, and its text becomes the query; setEditIndex is
            // called after the text is set on the input.
            search_content = ((TextView) v).getText().toString();
            search_content_et.setText(search_content);
            setEditIndex(search_content_et);
            search_goods();
        }
    };

    private void search_goods() {
        saveSearchHistory(search_content);
        Bundle bundle = new Bundle();
        // search_type is not declared here and is changed through the base class's type popup.
        bundle.putString("search_type", search_type);
        bundle.putString("search_content", search_content);
        openActivity(GoodSearch_Result_.class, bundle);
        // Finishing after opening the results means Back from the results skips this screen.
        finish();
    }

    @Click({R.id.clear_search_layout, R.id.search_type_tv, R.id.cancel_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_search_layout:
                clearSearchHistory();
                break;
            case R.id.search_type_tv:
                showPopSearchType(search_type_tv);
                break;
            case R.id.cancel_submit:
                finish();
                break;
        }
    }

}
