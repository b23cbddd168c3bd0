/*
 * Shows the user's transactions as two switchable sets of order-status tabs, one for buying and
 * one for selling. Each set is a ViewPager of four fragments with a SmartTabLayout strip; the two
 * header text views toggle which set is visible. Each pager's page-change listener records the
 * selected tab index in a per-side position field. When a TranScationEvent arrives, the fragment
 * at the recorded position on the matching side is asked to reload its list, so the position
 * fields must stay in step with the pagers.
 */
package com.telsator.shouyi.activity.me;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.telsator.shouyi.event.TranScationEvent;
import com.telsator.shouyi.fragment.MyBuyFragment_;
import com.telsator.shouyi.fragment.MySellFragment_;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.cyromex.mayi.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_transcation)
public class Transcation  extends BaseFragmentActivity {

    @ViewById
    ImageView back_iv;

    @ViewById
    LinearLayout buy_viewpager_layout,sell_viewpager_layout;

    @ViewById
    TextView buy_in_tv,sell_out_tv;

    @ViewById
    SmartTabLayout buy_viewpagertab,sell_viewpagertab;

    @ViewById
    ViewPager sell_my_viewpager,buy_my_viewpager;

    /**订单状态Tab名字*/
    private final String[] names = new String[]{"全部","待发货", "待收货","待评价"};

    /**
     * Both adapters are assigned only in initViewPager, which runs after the views are bound;
     * onEventMainThread reads them to reach the live page fragments.
     */
    private FragmentPagerItemAdapter buy_viewPagerAdapter = null;
    private FragmentPagerItemAdapter sell_viewPagerAdapter = null;

    /**
     * Index of the currently selected tab on each side; 0 matches the first tab a pager shows, and
     * onPageSelected updates it from then on.
     */
    private int sell_position = 0;
    private int buy_position = 0;

    @AfterViews
    public void afterView(){
        initViewPager();
    }

    /**
     * One handler for the back arrow and the buy and sell switch labels; the switch labels only
     * restyle the headers and swap visibility, and neither pager is rebuilt.
     */
    @Click({R.id.back_iv,R.id.buy_in_tv,R.id.sell_out_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.buy_in_tv:
                changeBuySelectedStatus();
                break;
            case R.id.sell_out_tv:
                changeSellSelectedStatus();
                break;
        }
    }

    /**
     * The event tag picks the side; the page at that side's recorded position is cast to the
     * concrete fragment class so its Updata method can reload the list. Any other tag is ignored.
     */
    public void onEventMainThread(TranScationEvent message) {
        switch (message.getTag()){
            case  TranScationEvent.UpdateBuyListData:
                ((MyBuyFragment_)buy_viewPagerAdapter.getPage(buy_position)).Updata();
                break;
            case  TranScationEvent.UpdateSellListData:
                ((MySellFragment_)sell_viewPagerAdapter.getPage(sell_position)).Updata();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the sell label as selected (filled background, white text), reverts the buy label to
     * its unselected look, then hides the buy pager and shows the sell pager;
     * changeBuySelectedStatus mirrors this.
     */
    private void  changeSellSelectedStatus(){
        sell_out_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_deep_red_bg_transcation_selected_right));
        sell_out_tv.setTextColor(0xffffffff);
        buy_in_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_deep_red_bg_transcation_unselect_left));
        buy_in_tv.setTextColor(getResources().getColor(R.color.deep_red));
        buy_viewpager_layout.setVisibility(View.GONE);
        sell_viewpager_layout.setVisibility(View.VISIBLE);
    }

    private void  changeBuySelectedStatus(){
        sell_out_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_deep_red_bg_transcation_unselect_right));
        sell_out_tv.setTextColor(getResources().getColor(R.color.deep_red));
        buy_in_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_deep_red_bg_transcation_selected_left));
        buy_in_tv.setTextColor(0xffffffff);
        buy_viewpager_layout.setVisibility(View.VISIBLE);
        sell_viewpager_layout.setVisibility(View.GONE);
    }

    /**
     * Builds both pagers from the same titles and status arguments, attaches each to its tab
     * strip, and installs the listeners that keep buy_position and sell_position current.
     */
    private void initViewPager(){

        // One Bundle per tab, each carrying a "status" string for the fragment; the first tab's
        // value differs from the other three, and the same four Bundles are passed to both
        // adapters.
        Bundle args1 = new Bundle();
        args1.putString("status", "");

        Bundle args2 = new Bundle();
        args2.putString("status", "200");

        Bundle args3 = new Bundle();
        args3.putString("status", "300");

        Bundle args4 = new Bundle();
        args4.putString("status", "400");

        // The buy side gets four MyBuyFragment_ pages, each paired with the title and Bundle of
        // the same index.
        buy_viewPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(context).add(names[0], MyBuyFragment_.class,args1)
                        .add(names[1], MyBuyFragment_.class,args2)
                        .add(names[2], MyBuyFragment_.class,args3)
                        .add(names[3], MyBuyFragment_.class,args4)
                        .create()
        );

        // The sell side uses the same titles and the same Bundle objects, but with MySellFragment_
        // pages.
        sell_viewPagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(context).add(names[0], MySellFragment_.class,args1)
                        .add(names[1], MySellFragment_.class,args2)
                        .add(names[2], MySellFragment_.class,args3)
                        .add(names[3], MySellFragment_.class,args4)
                        .create()
        );


        // Each adapter is set before setViewPager is called, because the tab layout builds its tab
        // strip from the pager's adapter.
        buy_my_viewpager.setAdapter(buy_viewPagerAdapter);
        buy_viewpagertab.setViewPager(buy_my_viewpager);

        sell_my_viewpager.setAdapter(sell_viewPagerAdapter);
        sell_viewpagertab.setViewPager(sell_my_viewpager);

        // The listener is registered on the tab layout rather than on the pager; the tab layout
        // passes on the pager's page changes, so onPageSelected still reports each new tab index.
        buy_viewpagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("BaseFragmentActivity", "onPageSelected  position :" + position);
                setBuyPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        sell_viewpagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("BaseFragmentActivity", "onPageSelected  position :" + position);
                setSellPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Stores the index later used by onEventMainThread to find the buy fragment to refresh.
     */
    private void setBuyPosition(int position){
        this.buy_position = position;
    }

    private void setSellPosition(int position){
        this.sell_position = position;
    }

}
