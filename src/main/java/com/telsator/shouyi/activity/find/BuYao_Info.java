/*
 * Hosts three swipeable tabs, titled from names and each backed by a generated fragment class. A
 * back icon closes the screen and a search icon opens SearchNoteUserInfo_. initViewPager builds
 * the pager adapter and attaches it to the ViewPager. It then binds the SmartTabLayout strip to
 * that pager, so tapping a title and swiping between pages stay in step.
 */
package com.telsator.shouyi.activity.find;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.telsator.shouyi.fragment.Info_HomeFragment_;
import com.telsator.shouyi.fragment.InfoFragment_;
import com.telsator.shouyi.fragment.Info_LearnFragment_;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_buyao_info)
public class BuYao_Info extends BaseFragmentActivity {
    @ViewById
    ViewPager moretab_viewPager;
    @ViewById
    SmartTabLayout viewpagertab;
    /**
     * Tab titles, in the same order in which initViewPager adds the fragments.
     */
    private final String[] names = {"资讯", "学习", "更多"};

    private FragmentPagerItemAdapter viewPagerAdapter = null;

    @AfterViews
    public void afterView() {
        initViewPager();
    }

    /**
     * One handler serves both top-bar icons and picks the action by the view id.
     */
    @Click({R.id.black_iv, R.id.search_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_iv:
                finish();
                break;
            case R.id.search_iv:
                SearchNoteUserInfo_.intent(context).start();
                break;
        }
    }

    private void initViewPager() {
        // Each add pairs a title with a fragment class; the adapter creates the fragments through
        // the support fragment manager.
        viewPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(context)
                .add(names[0], Info_HomeFragment_.class)
                .add(names[1], Info_LearnFragment_.class)
                .add(names[2], InfoFragment_.class)
                .create());

        moretab_viewPager.setAdapter(viewPagerAdapter);
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
        // fragments stay created while the user swipes.
        moretab_viewPager.setOffscreenPageLimit(2);
        viewpagertab.setViewPager(moretab_viewPager);
        // The page-change listener is set on the tab strip after setViewPager, and each newly
        // selected index is passed to setPosition.
        viewpagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setPosition(int position) {
    }
}
