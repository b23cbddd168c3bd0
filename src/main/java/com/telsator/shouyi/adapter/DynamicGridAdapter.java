/*
 * Grid adapter over a list of image URLs, one cell per URL. Each cell is a square image view that
 * is created once, recycled, and loaded with its URL's image on every bind.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 商品图片九宫格适配器：每格一张正方形图片
 */
public class DynamicGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; the caller must notify the adapter after changing it.
	 */
	private ArrayList<String> imgUrls;

	public DynamicGridAdapter(Context context, ArrayList<String> imgUrls) {
		this.context = context;
		this.imgUrls = imgUrls;
	}

	@Override
	public int getCount() {
		return imgUrls.size();
	}

	@Override
	public String getItem(int position) {
		return imgUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Cells are built in code, not inflated. The scale type is set only on creation because a
		// recycled view already has it.
		if (convertView == null) {
			imageView = new SquareImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		// Loads on every bind, including recycled views, so a reused cell is pointed at the image
		// for its new position.
		ImageLoaderUtil.SetImgView(imgUrls.get(position), imageView);
		return imageView;
	}
}
