/*
 * Shows the user's collected items in two swipeable tabs: notes first and info second, each
 * handled by its own fragment. When the views are ready, the top bar and then the pager are set
 * up. Page changes update `position` and show the right-hand top-bar button only on the info tab.
 * Clicking that button toggles the info fragment between edit and normal mode. It also keeps a
 * reference to that fragment, which `onEventMainThread` later uses to pass along selected topic
 * ids.
 */
package com.telsator.shouyi.activity.me;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.telsator.shouyi.event.MyCollectEvent;
import com.telsator.shouyi.fragment.MyCollect_Info_Fragment_;
import com.telsator.shouyi.fragment.MyCollect_Note_Fragment_;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_collect)
public class MyCollect  extends BaseFragmentActivity {

    @ViewById
    ViewPager my_viewpager;
    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    SmartTabLayout viewpagertab;

    /**
     * Tab titles, in page order: index 0 goes with the note fragment and index 1 with the info
     * fragment in `initViewPager`.
     */
    private final String[] names = {"帖子","资讯"};
    private FragmentPagerItemAdapter viewPagerAdapter = null;
    /**
     * Index of the selected page, updated only through `setPosition`. It starts at 0 to match the
     * hidden right button set in `initTopBar`.
     */
    private int position = 0;

    /**
     * These two labels double as the edit-mode state. `rightBtnClick` reads the button's current
     * text to decide which way to toggle.
     */
    private final String EditCancel = "取消";
    private final String Edit = "编辑";
    private MyCollect_Info_Fragment_  myCollect_info_fragment= null;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        initViewPager();
    }

    /**
     * Handles only the `SelectedItem` tag and forwards the topic id to the fragment held in
     * `myCollect_info_fragment`. That field is assigned in `rightBtnClick`, so a user who has
     * never pressed the right button has no fragment stored there.
     */
    public void onEventMainThread(MyCollectEvent myCollectEvent){
        switch (myCollectEvent.getTag()){
            case MyCollectEvent.SelectedItem:
                myCollect_info_fragment.addSelectTopicId(myCollectEvent.getTopic_id());
                break;
            default:
                break;
        }
    }

    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        // Hidden at start because page 0 is the note tab. `setPosition` shows it again on page 1.
        topBar.right_text.setVisibility(View.GONE);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                MyCollect.this.finish();
            }
            @Override
            public void rightBtnClick() {
                // The cast to `MyCollect_Info_Fragment_` depends on this button being visible only
                // while `position` is 1, which is the info page.
                myCollect_info_fragment = (MyCollect_Info_Fragment_) viewPagerAdapter.getPage(position);
                // Cancel switches back to Edit and turns edit mode off; Edit does the reverse. Any
                // other label leaves both the text and the fragment unchanged.
                if(TextUtils.equals(EditCancel,topBar.right_text.getText().toString())){
                    topBar.right_text.setText(Edit);
                    myCollect_info_fragment.showEdit(false);
                }else if(TextUtils.equals(Edit,topBar.right_text.getText().toString())){
                    topBar.right_text.setText(EditCancel);
                    myCollect_info_fragment.showEdit(true);
                }
            }
            @Override
            public void titleClick() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViewPager() {
        // Page order follows the `add` calls, so index 1 is the info fragment that `rightBtnClick`
        // casts to.
        viewPagerAdapter  = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(context)
                .add(names[0], MyCollect_Note_Fragment_.class)
                .add(names[1], MyCollect_Info_Fragment_.class)
                .create());
        my_viewpager.setAdapter(viewPagerAdapter);
        viewpagertab.setViewPager(my_viewpager);
        viewpagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                LogUtil.e("BaseFragmentActivity", "onPageSelected  position :" + position);
                // The listener's `position` parameter shadows the field, so it is passed through
                // `setPosition` to update both the field and the button visibility.
                setPosition(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // The edit button is only shown on the second tab
    private void setPosition(int position) {
        this.position = position;
        if (position == 1) {
            topBar.right_text.setVisibility(View.VISIBLE);
        } else {
            topBar.right_text.setVisibility(View.GONE);
        }
    }
}
