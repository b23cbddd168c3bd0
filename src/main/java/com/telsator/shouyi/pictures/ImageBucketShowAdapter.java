/*
 * Adapter for the album picker list. Each row shows an album's name, its image count taken from
 * imageList.size(), and its first image as the cover, loaded by Glide at 150x150. The caller owns
 * the album list, and the adapter reads it without copying.
 */
package com.telsator.shouyi.pictures;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsator.shouyi.R;

import java.util.List;

/**
 * 选择图片时切换相册的列表：封面（相册第一张图）、相册名、张数
 */
public class ImageBucketShowAdapter extends BaseAdapter {

	private Context context;
	private List<ImageBucket> dataList;

	public ImageBucketShowAdapter(Context context, List<ImageBucket> list) {
		this.context = context;
		this.dataList = list;
	}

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

	/**
	 * Rows are recycled: a new row is inflated only when convertView is null, and the Holder in
	 * its tag caches the three child views.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_image_bucket, null);
			holder.bucket_cover_iv = (ImageView) convertView.findViewById(R.id.bucket_cover_iv);
			holder.bucket_name_tv = (TextView) convertView.findViewById(R.id.bucket_name_tv);
			holder.bucket_count_tv = (TextView) convertView.findViewById(R.id.bucket_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket bucket = dataList.get(position);
		holder.bucket_name_tv.setText(bucket.bucketName);
		// 合并出来的“相机胶卷”没有设置 count，张数按图片列表算
		holder.bucket_count_tv.setText(bucket.imageList.size() + "张");
		// 列出的相册都至少有一张图，第一张（最新的）做封面
		Glide.with(context)
				.load(bucket.imageList.get(0).imagePath)
				.placeholder(R.drawable.init_img)
				.error(R.drawable.init_img)
				.override(150, 150)
				.into(holder.bucket_cover_iv);
		return convertView;
	}

	class Holder {
		private ImageView bucket_cover_iv;
		private TextView bucket_name_tv;
		private TextView bucket_count_tv;
	}
}
