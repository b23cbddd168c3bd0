/*
 * Search screen with three tabs (posts, users, news) in a ViewPager under a SmartTabLayout, plus a
 * search box. Pressing the keyboard's search action stores the trimmed text in keyword and calls
 * search(), which hands the keyword to the tab fragment that position points at. Swiping to
 * another tab updates position through the page-change listener and searches again with the same
 * keyword, so each tab shows results for the current text. initViewPager must run before any
 * search, because search() reads pages from viewPagerAdapter by index.
 */
package com.telsator.shouyi.activity.find;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.telsator.shouyi.event.SearchEvent;
import com.telsator.shouyi.fragment.Search_Info_Fragment_;
import com.telsator.shouyi.fragment.Search_Note_Fragment_;
import com.telsator.shouyi.fragment.Search_User_Fragment_;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.cyromex.mayi.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Des 搜索
 */

@EActivity(R.layout.activity_search_note_user_info)
public class SearchNoteUserInfo extends BaseFragmentActivity {

    /**
     * Tab titles; their order must match the fragment order in initViewPager and the indexes used
     * in search().
     */
    private final String[] names = {"帖子", "用户", "资讯"};
    @ViewById
    SmartTabLayout viewpagertab;
    @ViewById
    ViewPager my_viewpager;
    @ViewById
    EditText search_input_et;
    /**
     * Index of the selected tab, 0 to 2, changed only through setPosition from the page-change
     * listener; starts on the first tab.
     */
    private int position = 0;

    private FragmentPagerItemAdapter viewPagerAdapter = null;

    /**
     * Last submitted search text; it stays empty until the first search, and while it is empty
     * search() does nothing.
     */
    private String keyword = "";

    @AfterViews
    public void afterView() {
        // The pager is built first, since search() started from the editor listener reads
        // viewPagerAdapter.
        initViewPager();
        initEditText();
    }

    @Click({R.id.cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv://返回
                // The soft keyboard is closed before finishing so it is not left open after this
                // screen goes away.
                EditInputShowHideUtils.hide(context);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the default back handling has begun finishing the activity.
        EditInputShowHideUtils.hide(context);
    }

    private void initEditText() {
        search_input_et.setOnEditorActionListener(editorActionListener);
    }

    /**
     * 搜索开始了
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        // Returns true only when a search is started; an empty entry shows a toast and returns
        // false, as does any other action id, which leaves the action to the editor's default
        // handling.
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                keyword = search_input_et.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showToastInfo("请输入搜索内容！");
                } else {
                    search();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Casts page i of the adapter to the fragment class registered at index i in initViewPager, so
     * changing the tab order there requires changing these cases too.
     */
    private void search() {
        if (!TextUtils.isEmpty(keyword)) {
            // With position 1, for example, the user fragment receives the keyword; a position
            // outside 0 to 2 matches no case.
            switch (position) {
                case 0://帖子
                    ((Search_Note_Fragment_) viewPagerAdapter.getPage(0)).setKeyword(keyword);
                    break;
                case 1://用户
                    ((Search_User_Fragment_) viewPagerAdapter.getPage(1)).setKeyword(keyword);
                    break;
                case 2://资讯
                    ((Search_Info_Fragment_) viewPagerAdapter.getPage(2)).setKeyword(keyword);
                    break;
            }
        }
    }

    private void initViewPager() {
        // Fragments are registered as Note, User, Info at indexes 0, 1, 2, which search() and
        // onEventMainThread rely on.
        viewPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(context)
                        .add(names[0], Search_Note_Fragment_.class)
                        .add(names[1], Search_User_Fragment_.class)
                        .add(names[2], Search_Info_Fragment_.class)
                        .create());

        my_viewpager.setAdapter(viewPagerAdapter);
        viewpagertab.setViewPager(my_viewpager);

        // Only onPageSelected does any work; the other two callbacks are left empty.
        viewpagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("BaseFragmentActivity", "onPageSelected  position :" + position);
                setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called on each page selection; searching right away means a tab swiped to after a search is
     * filled with the same keyword without pressing search again.
     */
    private void setPosition(int position) {
        this.position = position;

        //切换页面时用当前关键字搜索
        search();
    }

    /**
     * Only the SearchListRefreshList tag is handled: it reloads the first page of the user tab at
     * index 1, whichever tab is showing.
     */
    public void onEventMainThread(SearchEvent event) {
        switch (event.getTag()) {
            case SearchEvent.SearchListRefreshList://关注
                ((Search_User_Fragment_) viewPagerAdapter.getPage(1)).getFirstPage();
                break;
        }
    }
}
