/*
 * Full-screen pager over BitmapUtil.drr, opened at the "position" extra. The position field tracks
 * the visible page and drives both the "n/total" counter and deletion. The pager adapter reads drr
 * on every call, and POSITION_NONE forces all pages to rebuild after a delete. That way the pages
 * always match the shared list.
 */
package com.telsator.shouyi.pictures;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;

/**
 * 发布页点击已选图片后的大图预览：左右滑动查看 BitmapUtil.drr 中的图片，可删除当前这张
 * （删除直接作用于 BitmapUtil.drr，回到发布页时网格在 onResume 里刷新）
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_iv = null;
	private TextView position_tv = null;
	private TextView delete_tv = null;
	private ViewPager viewPager = null;
	private MyPageAdapter adapter = null;
	/**
	 * Index into BitmapUtil.drr of the page shown; every delete and page change updates it.
	 */
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		initView();
	}

	private void initView() {
		// 网格里点击的图片序号
		position = getIntent().getIntExtra("position", 0);

		back_iv = (ImageView) findViewById(R.id.back_iv);
		position_tv = (TextView) findViewById(R.id.position_tv);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		back_iv.setOnClickListener(this);
		delete_tv.setOnClickListener(this);

		adapter = new MyPageAdapter();
		// The adapter is set before setCurrentItem, because the pager can only move to a page its
		// adapter reports.
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		viewPager.setCurrentItem(position);
		// Called directly so the counter is right on open, without waiting for a page-change
		// callback.
		setPositionText();
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int arg0) {
			position = arg0;
			setPositionText();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * 第几张/共几张，从 1 开始
	 */
	private void setPositionText() {
		position_tv.setText((position + 1) + "/" + BitmapUtil.drr.size());
	}

	/**
	 * 删除当前这张；删完最后一张时关闭预览
	 */
	private void deleteImg() {
		// Removes from the shared list, so the grid sees the change when it next reads drr.
		BitmapUtil.drr.remove(position);
		if (BitmapUtil.drr.size() == 0) {
			finish();
			return;
		}
		// Deleting the last page moves back one. For example, with 3 images and position 2, the
		// list drops to 2 and position becomes 1, showing "2/2".
		if (position >= BitmapUtil.drr.size()) {
			position = BitmapUtil.drr.size() - 1;
		}
		// Redraws all pages and then reselects the clamped index, so the counter and the page
		// agree.
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(position);
		setPositionText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.delete_tv:
				deleteImg();
				break;
		}
	}

	class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return BitmapUtil.drr.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除后所有页重新生成，避免显示已删除的图片
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page's object is its ImageView, so removing it from the container undoes
			// instantiateItem.
			container.removeView((ImageView) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is built per page and loaded from drr at that index, at most
			// 480x800.
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			Glide.with(PhotoActivity.this)
					.load(BitmapUtil.drr.get(position))
					.override(480, 800)
					.into(imageView);
			container.addView(imageView);
			return imageView;
		}
	}
}
