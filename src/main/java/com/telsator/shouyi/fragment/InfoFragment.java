/*
 * Hosts three child tabs and a search button in a top bar, and swaps one child fragment at a time
 * into the info_main_fragment container. afterView builds the three child fragments and shows the
 * first. A tap on a tab resets every tab's style, highlights the chosen tab and replaces the shown
 * child. Tab switching and event handling share the tabFragments list and rely on its fixed order:
 * home, recommend, learn.
 */
package com.telsator.shouyi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.info.Info_Search_;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.utils.PopupWindowUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_info)
public class InfoFragment extends BaseFragment {

    @ViewById
    LinearLayout       home_layout;
    @ViewById
    TextView           home_tv;
    @ViewById
    View               home_line_v;
    @ViewById
    LinearLayout       recommend_layout;
    @ViewById
    TextView           recommend_tv;
    @ViewById
    View               recommend_line_v;
    @ViewById
    LinearLayout       learn_layout;
    @ViewById
    TextView           learn_tv;
    @ViewById
    View               learn_line_v;
    @ViewById
    LinearLayout       info_top_layout;
    @ViewById
    ImageView          info_search_iv;

    /**
     * Child fragments in tab order; indexes 0, 1 and 2 match tab codes 1, 2 and 3 in
     * changeTabStatus.
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<Fragment>();
    private static final int    InitFragement = 0x111;
    private PopupWindowUtil         popWindowUtil;

    @AfterViews
    public void afterView() {
        initFragment();
        // The first child is shown without a call to changeTabStatus, so the tab colours and
        // underlines at start come from the layout.
        changeFragment(tabFragments.get(0));
    }

    @Override
    public void onPause() {
    	super.onPause();
		// If a popup is showing when the fragment pauses, it is dismissed and the reference is
		// dropped so it is not left over the next screen.
		if (popWindowUtil != null&&popWindowUtil.isShowing()) {
			popWindowUtil.dismiss();
			popWindowUtil = null;
		}
	}
    
    /**
     * Each tab tap maps to a tab code, while the search icon opens the search screen instead of
     * switching tabs.
     */
    @Click({ R.id.home_layout, R.id.recommend_layout, R.id.learn_layout, R.id.info_search_iv })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_layout:
                changeTabStatus(1);
                break;
            case R.id.recommend_layout:
                changeTabStatus(2);
                break;
            case R.id.learn_layout:
                changeTabStatus(3);
                break;
            case R.id.info_search_iv:
                Info_Search_.intent(context).start();
                break;
        }
    }
    public void ShowGuide(){};

    /**
     * Tag 4096 asks the recommend child to refresh. The cast holds only because initFragment puts
     * an Info_RecommendFragment_ at index 1. Other tags are ignored.
     */
    public void handleEventBus(MainActivityEvent event) {
        switch (event.getTag()) {
            case 4096:
                Info_RecommendFragment_ fragment = (Info_RecommendFragment_) tabFragments
                        .get(1);
                fragment.refreshRecommendInfo();
                break;

        }
    }

    /**
     * Clearing first keeps the list at exactly three entries if this runs again, and each run
     * makes new child instances.
     */
    private void initFragment() {
        tabFragments.clear();
        tabFragments.add(new Info_HomeFragment_());
        tabFragments.add(new Info_RecommendFragment_());
        tabFragments.add(new Info_LearnFragment_());
    }

    private void changeTabStatus(int tab_code) {
        // All tabs are reset before one is highlighted, so only one tab looks selected. A code
        // other than 1 to 3 leaves every tab unselected and the shown child unchanged.
        initTab();
        switch (tab_code) {
            case 1:
                home_tv.setTextColor(getResources().getColor(R.color.info_fragment_line_selected_color));
                home_line_v.setVisibility(View.VISIBLE);
                changeFragment(tabFragments.get(0));
                break;
            case 2:
                recommend_tv.setTextColor(getResources().getColor(R.color.info_fragment_line_selected_color));
                recommend_line_v.setVisibility(View.VISIBLE);
                changeFragment(tabFragments.get(1));
                break;
            case 3:
                learn_tv.setTextColor(getResources().getColor(R.color.info_fragment_line_selected_color));
                learn_line_v.setVisibility(View.VISIBLE);
                changeFragment(tabFragments.get(2));
                break;
        }
    }

    private void initTab() {
        home_tv.setTextColor(getResources().getColor(R.color.info_fragment_line_unselected_color));
        recommend_tv.setTextColor(getResources().getColor(R.color.info_fragment_line_unselected_color));
        learn_tv.setTextColor(getResources().getColor(R.color.info_fragment_line_unselected_color));
        home_line_v.setVisibility(View.INVISIBLE);
        recommend_line_v.setVisibility(View.INVISIBLE);
        learn_line_v.setVisibility(View.INVISIBLE);

    }

    private void changeFragment(Fragment targetFragment) {
        // replace removes whatever child is in the container and adds the target under the tag
        // info_fragment; commit schedules the change rather than running it at once.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.info_main_fragment, targetFragment, "info_fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

}
