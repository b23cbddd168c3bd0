/*
 * Shows the image URLs passed in the intent extra "img_src" as a swipeable full-screen pager. It
 * opens on the page given by "index" and keeps a "current/total" label in step with the visible
 * page. AndroidAnnotations binds the annotated views from the layout and then calls initView, so
 * the views are touched only once they are bound. The back button's click handler closes the
 * screen.
 */
package com.telsator.shouyi.pictures;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telsator.shouyi.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

// 显示图片界面
@EActivity(R.layout.images_show_main)
public class GalleryUrlActivity extends Activity {
	protected static final String TAG = "GalleryUrlActivity";
	@ViewById
	GalleryViewPager mViewPager;
	@ViewById
	TextView img_index;
	/**
	 * Stored so the page listener can rebuild the label without the URL list.
	 */
	private int img_size = 0; // 图片总数量

	@AfterViews
	public void  initView() {
		ArrayList<String> url = getIntent().getExtras().getStringArrayList(
				"img_src");
		int index = getIntent().getExtras().getInt("index"); // 点击显示第几张图片

		if (url != null) {
			img_size = url.size();
			UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, url);
			mViewPager.setOffscreenPageLimit(4);
			mViewPager.setAdapter(pagerAdapter);
			mViewPager.setCurrentItem(index);
			// Positions are zero-based while the label is one-based: index 2 of five URLs shows
			// "3/5".
			img_index.setText((index + 1) + "/" + img_size);
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {// 选择的页面索引
					img_index.setText((arg0 + 1) + "/" + img_size);
				}
			});
		}
	}

	@Click(R.id.up_back)
	public void OnClick(View v)	{
		switch (v.getId()) {
			case R.id.up_back:
				onBackPressed();
				finish();
				break;
		}

	}
}
