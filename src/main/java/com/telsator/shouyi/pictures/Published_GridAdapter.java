/*
 * Grid adapter over BitmapUtil.drr that adds one "add" cell while drr is below
 * CommConfig.UplodIMG_SIZE. It reads drr on every call and caches nothing. The owning screen only
 * needs to call notifyDataSetChanged after drr changes. The add cell is the one whose position
 * equals drr.size().
 */
package com.telsator.shouyi.pictures;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telsator.shouyi.R;
import com.telsator.shouyi.configs.CommConfig;

/**
 * 发布页的已选图片网格：BitmapUtil.drr 中的图片，未满 CommConfig.UplodIMG_SIZE 张时最后一格是添加按钮
 * （位置等于 drr.size()，GridViewBaseActivity / GridViewShowBaseActivity 点它弹出拍照/相册选择）
 */
public class Published_GridAdapter extends BaseAdapter {

	private Context context;

	public Published_GridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// 已满时不再显示添加按钮
		if (BitmapUtil.drr.size() < CommConfig.UplodIMG_SIZE) {
			// For example, 2 paths give 3 cells: indexes 0 and 1 are images and 2 is the add
			// button.
			return BitmapUtil.drr.size() + 1;
		}
		return BitmapUtil.drr.size();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no path, so it returns null.
		return position < BitmapUtil.drr.size() ? BitmapUtil.drr.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_published_grida, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == BitmapUtil.drr.size()) {
			// 添加按钮
			Glide.clear(holder.image);
			holder.image.setImageResource(R.drawable.add_photos_add);
		} else {
			Glide.with(context)
					.load(BitmapUtil.drr.get(position))
					.placeholder(R.drawable.init_img)
					.error(R.drawable.init_img)
					.override(200, 200)
					.centerCrop()
					.into(holder.image);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
	}
}
