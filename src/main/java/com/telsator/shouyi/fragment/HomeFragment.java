/*
 * Hosts the home screen: a ViewPager with three child pages titled by names and shown in a
 * SmartTabLayout, plus a top bar, a filter button and a one-time guide popup. The selected tab
 * index is kept in viewpager_position. UpdateFilterType, updateListAdapter and UpdateList forward
 * their calls to the page at that index by casting it to the class added at that position.
 * Choosing a filter in the popup changes the button icon and forwards a filter code, and changing
 * tab resets both to the "all" state. onResume shows the guide and starts analytics for the page;
 * onPause hides the guide and ends analytics.
 */
package com.telsator.shouyi.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.home.HotSection_;
import com.telsator.shouyi.activity.shop.GoodSearch_;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.cyromex.mayi.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

	@ViewById
	ImageView btn_home_change_iv;

	/**
	 * Tab titles, in the same order as the pages added in initViewPager.
	 */
	private final String[] names = {"全部", "关注", "最新"};

	@ViewById
	LinearLayout home_top_bar_layout;

	@ViewById
	LinearLayout home_top_layout;

	/**
	 * Holds the guide popup only while it is shown; ShowGuide, its tap handler and onPause all
	 * share it.
	 */
	private PopupWindowUtil popWindowUtil;

	@AfterViews
	public void initView(){
		initViewPager();
		initViewPager();
	}
	
	/**
	 * Visibility is changed only when it differs from the requested state, so repeated calls
	 * during scrolling set nothing.
	 */
	public void switchHomeTopBarLayout(boolean isShow){
		if(!isShow){
			if(home_top_bar_layout.getVisibility()!= View.GONE){
				home_top_bar_layout.setVisibility(View.GONE);
			}
		}else{
			if(home_top_bar_layout.getVisibility()!= View.VISIBLE){
				home_top_bar_layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Animates translationY of v from begin to end over 1000 ms.
	 */
	private void animatorTranslationY(View v,int begin,int end){
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationY",
				begin, end);
		objectAnimator.setDuration(1000);
		objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator.start();
	}

	@ViewById
	ViewPager moretab_viewPager ;
	
	@ViewById
	SmartTabLayout viewpagertab;
	/**
	 * Index of the selected tab; 0 matches the page the pager opens on.
	 */
	private int viewpager_position = 0;

	private FragmentPagerItemAdapter viewPagerAdapter= null;

	/**
	 * 设置viewPager的适配器
	 */
	private void initViewPager() {
		// The order of pages here fixes the casts elsewhere: index 0 is Home_AllFragment_, 1 is
		// Home_Care_Fragment_, 2 is Home_News_Fragment_. The child fragment manager is used
		// because the pages live inside this fragment.
		viewPagerAdapter = new FragmentPagerItemAdapter(
				getChildFragmentManager(),
				FragmentPagerItems.with(context)
						.add(names[0], Home_AllFragment_.class)
						.add(names[1], Home_Care_Fragment_.class)
						.add(names[2], Home_News_Fragment_.class)
						.create()
		);
		moretab_viewPager.setAdapter(viewPagerAdapter);
		// With three pages, a limit of 3 keeps every page's view alive whichever tab is shown.
		moretab_viewPager.setOffscreenPageLimit(3);

		viewpagertab.setViewPager(moretab_viewPager);
		// The listener is set on the tab layout, which passes on page events from the pager it was
		// given just above.
		viewpagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				LogUtil.e("BaseFragment", "onPageSelected position :" + position);
				setPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Bound to three view ids, and each case matches one of them.
	 */
	@Click({R.id.home_img, R.id.btn_home_change_iv, R.id.home_search_iv})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.home_img:
				openActivity_Bottom(HotSection_.class);
				break;
			case R.id.home_search_iv:
				openActivity(GoodSearch_.class);
				break;
			case R.id.btn_home_change_iv:
				showPopSearchType(btn_home_change_iv);
				break;
			default:
				break;
		}
	}

	protected void showPopSearchType(ImageView search_type_tv) {
		View currentView = LinearLayout.inflate(context, R.layout.item_pop_filter_type, null);
		// Declared final so the option handlers below can dismiss this popup.
		final PopupWindowUtil popUtil = new PopupWindowUtil(context, currentView, search_type_tv);
		// Each option dismisses the popup, shows its icon on the filter button and forwards its
		// code: video 2, pictures 3, all 1. These are the values Home_AllFragment names VIDEO,
		// PHOTO and ALL.
		currentView.findViewById(R.id.filter_video_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popUtil.dismiss();
				btn_home_change_iv.setImageResource(R.drawable.icon_home_vedio);
				UpdateFilterType(2);

			}
		});
		currentView.findViewById(R.id.filter_img_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popUtil.dismiss();
				btn_home_change_iv.setImageResource(R.drawable.icon_home_pic);
				UpdateFilterType(3);
			}

		});
		currentView.findViewById(R.id.filter_all_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popUtil.dismiss();
				btn_home_change_iv.setImageResource(R.drawable.icon_home_all);
				UpdateFilterType(1);
			}

		});
		// The popup is anchored to the filter button passed in.
		popUtil.ShowViewAtBottomLeftAnimSize_Home();
	}

	/**筛选视频、图片、所有
	 * @Title: UpdateFilterType 
	 * @param filterType:1,所有;2,视频;3,图片
	 */
	public void UpdateFilterType(int filterType) {
		// Only the selected page gets the new filter; the other pages keep their own.
		switch (viewpager_position) {
			case 0:
				((Home_AllFragment_) viewPagerAdapter.getPage(viewpager_position)).setFilterType(filterType);
				break;
			case 1:
				((Home_Care_Fragment_) viewPagerAdapter.getPage(viewpager_position)).setFilterType(filterType);
				break;
			case 2:
				((Home_News_Fragment_) viewPagerAdapter.getPage(viewpager_position)).setFilterType(filterType);
				break;
			default:
				break;
		}
	}

	/**更新列表
	 * @Title: updateListAdapter 
	 */
	public void updateListAdapter() {
		// Tells the selected All or Care page to redraw its list from the data it already holds.
		switch (viewpager_position) {
			case 0:
				((Home_AllFragment_) viewPagerAdapter.getPage(viewpager_position)).updateListAdapter();
				break;
			case 1:
				((Home_Care_Fragment_) viewPagerAdapter.getPage(viewpager_position)).updateListAdapter();
				break;
			default:
				break;
		}
	}

	/**
	 *  更新列表关注、赞样式
	 * @Title: UpdateList
	 * @param position 点击的位置
	 * @param style 点击的赞or关注
	 */
	public void UpdateList(int position,int style) {
		// position is a row index within the selected page's list, and style picks the like or
		// follow update, as that page's updateListStyle reads it.
		switch (viewpager_position) {
			case 0:
				((Home_AllFragment_) viewPagerAdapter.getPage(viewpager_position)).updateListStyle(position,style);
				break;
			case 1:
				((Home_Care_Fragment_) viewPagerAdapter.getPage(viewpager_position)).updateListStyle(position,style);
				break;
			case 2:
				((Home_News_Fragment_) viewPagerAdapter.getPage(viewpager_position)).updateListStyle(position,style);
				break;
			default:
				break;
		}
	}

	private void setPosition(int position) {
		// Stored before the switch, which reads it to pick the page.
		viewpager_position = position;

		// Selecting a tab resets the filter icon and sets the new page to filter code 1, so a
		// filter picked on one tab does not carry over. For Home_AllFragment, a page already on
		// code 1 does not reload.
		btn_home_change_iv.setImageResource(R.drawable.btn_home_change);
		switch (viewpager_position) {
			case 0:
				((Home_AllFragment_) viewPagerAdapter.getPage(viewpager_position)).setFilterType(1);
				break;
			case 1:
				((Home_Care_Fragment_) viewPagerAdapter.getPage(viewpager_position)).setFilterType(1);
				break;
			case 2:
				((Home_News_Fragment_) viewPagerAdapter.getPage(viewpager_position)).setFilterType(1);
				break;
			default:
				break;
		}

	}

	private void initMoreTab() {


	}

	public void ShowGuide() {
		try {
			// The guide appears only while the is_first_home_page preference is true. Only a tap
			// on the guide clears the preference, so if onPause dismisses the guide first, it is
			// shown again on the next resume.
			if (myPrefs.is_first_home_page().get()) {
				View currentView = LayoutInflater.from(context).inflate(R.layout.item_pop_guide_home, null);

				currentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The check covers a tap arriving after onPause has already dismissed and
						// dropped the popup.
						if (popWindowUtil != null && popWindowUtil.isShowing()) {
							popWindowUtil.dismiss();
							popWindowUtil = null;
							myPrefs.is_first_home_page().put(false);
						}
					}
				});

				popWindowUtil = new PopupWindowUtil(context, currentView, home_top_layout);
				popWindowUtil.showViewFromBottom();

			}
		} catch (Exception e) {
			// Any exception while building or showing the guide clears the flag, so the guide is
			// not tried again on later resumes.
			myPrefs.is_first_home_page().put(false);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume; ShowGuide decides from the preference whether anything appears.
		ShowGuide();
		MobclickAgent.onPageStart("HomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here keeps the guide popup from staying on screen once the fragment leaves
		// the foreground.
		if (popWindowUtil != null && popWindowUtil.isShowing()) {
			popWindowUtil.dismiss();
			popWindowUtil = null;
		}
		// Pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("HomeFragment");
	}
}
