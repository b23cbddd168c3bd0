/*
 * Image picker over every media-store image, shown in one grid. initData must run before initView,
 * because the grid adapter reads dataList. Taps flip ImageItem.isSelected and add or remove the
 * item in selectList, whose order gives the badge numbers. The cap counts paths already in
 * BitmapUtil.drr plus this screen's picks. OK appends the picked paths to drr and returns
 * RESULT_OK.
 */
package com.telsator.shouyi.pictures;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.CommConfig;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片：显示媒体库中的全部图片（最新的在前），点击选中/取消；
 * “完成”把选中的图片按选择顺序加到 BitmapUtil.drr 后面，连同已选的最多 CommConfig.UplodIMG_SIZE 张
 */
public class PictureActivity extends BaseActivity {

	private MyMultipleTopBar topBar;
	private GridView gridview;

	/**
	 * Holds the album grouping used only to fill dataList.
	 */
	AlbumHelper helper;
	List<ImageItem> dataList = new ArrayList<ImageItem>();
	/**
	 * Picked items in tap order; a badge number is an item's index here plus one.
	 */
	ArrayList<ImageItem> selectList = new ArrayList<ImageItem>();
	PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		initData();
		initView();
	}

	private void initData() {
		helper = new AlbumHelper();
		helper.init(getApplicationContext());
		// true forces a fresh media-store read on every open, so the ImageItem objects and their
		// isSelected flags start unset.
		List<ImageBucket> bucketList = helper.getImagesBucketList(true);
		// 所有相册的图片合在一起显示
		for (int i = 0; i < bucketList.size(); i++) {
			// Albums are concatenated in album order, so the grid shows one album after another,
			// each newest first.
			dataList.addAll(bucketList.get(i).imageList);
		}
	}

	private void initView() {
		topBar = (MyMultipleTopBar) findViewById(R.id.topBar);
		topBar.setTopBarTitleText("相册");
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {
				OK();
			}

			@Override
			public void titleClick() {
			}
		});
		setSureNum();

		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new PictureAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handlerImgSelected(position);
			}
		});
	}

	/**
	 * 选中或取消一张；发布页已有的图片也算在上限里
	 */
	private void handlerImgSelected(int position) {
		ImageItem imageItem = dataList.get(position);
		// A second tap deselects. Removing from selectList shifts later items down, so their badge
		// numbers drop by one.
		if (imageItem.isSelected) {
			imageItem.isSelected = false;
			selectList.remove(imageItem);
		} else if (BitmapUtil.drr.size() + selectList.size() < CommConfig.UplodIMG_SIZE) {
			imageItem.isSelected = true;
			selectList.add(imageItem);
		} else {
			ToastUtils.show(context, CommConfig.SELECT_IMG_NUM);
			return;
		}
		// 取消一张会改变后面各张的序号，全部重画
		adapter.notifyDataSetChanged();
		setSureNum();
	}

	private void setSureNum() {
		if (selectList.size() > 0) {
			// The "完成" button shows the pick count in brackets, for example "完成(2)".
			topBar.right_text.setText("完成(" + selectList.size() + ")");
		} else {
			topBar.right_text.setText("完成");
		}
	}

	/**
	 * Leaving with no picks still returns RESULT_OK and adds nothing.
	 */
	private void OK() {
		for (int i = 0; i < selectList.size(); i++) {
			BitmapUtil.drr.add(selectList.get(i).imagePath);
		}
		setResult(RESULT_OK);
		finish();
	}

	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.item_image_grid, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.selected = (TextView) convertView.findViewById(R.id.isselected);
				holder.text = convertView.findViewById(R.id.item_image_grid_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ImageItem imageItem = dataList.get(position);
			Glide.with(PictureActivity.this)
					.load(imageItem.imagePath)
					.placeholder(R.drawable.init_img)
					.error(R.drawable.init_img)
					.override(150, 150)
					.into(holder.imageView);
			// Both branches set the background, text and overlay, so a recycled cell never keeps
			// another image's selection look.
			if (imageItem.isSelected) {
				holder.selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_shallow_red_bg));
				// 选择的先后序号，从 1 开始
				holder.selected.setText(String.valueOf(selectList.indexOf(imageItem) + 1));
				holder.text.setVisibility(View.VISIBLE);
			} else {
				holder.selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_stroke_transparent_white_bg));
				holder.selected.setText("");
				holder.text.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	class Holder {
		private ImageView imageView;
		private TextView selected;
		private View text;
	}
}
