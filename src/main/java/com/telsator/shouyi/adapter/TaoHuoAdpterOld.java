/*
 * Lists goods posts. Each row shows the price, the seller's nickname, fan count and rank, the
 * description, a status marker, the latest response time, counts of views, collects and comments,
 * the seller's avatar and a grid of the post's pictures. updateListView appends goods and
 * clearData drops them. getView fills a freshly inflated or recycled row and builds a
 * DynamicGridAdapter over the pictures' middle-size URLs. Tapping a grid cell opens
 * GalleryUrlActivity_ at that picture.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.Image;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.pictures.GalleryUrlActivity_;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class TaoHuoAdpterOld extends BaseAdapter {

	/**
	 * Refers only to the grid adapter built by the latest getView call; each row's GridView keeps
	 * its own instance through setAdapter.
	 */
	private DynamicGridAdapter dyAdapter;
	private LayoutInflater inflater;
	/**
	 * Backing list for getCount, getItem and getView.
	 */
	private ArrayList<GoodListEntity> list = new ArrayList<GoodListEntity>();
	private Context context;

	public TaoHuoAdpterOld(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Clears the goods and notifies the list view at once.
	 */
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends and redraws; a null or empty list is ignored and triggers no redraw.
	 */
	public void updateListView(List<GoodListEntity> data) {
		if (data == null || data.size() <= 0) {
			return;
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Returns the backing list itself, so changes made through it reach this adapter without
	 * notifyDataSetChanged.
	 */
	public ArrayList<GoodListEntity> getGoods() {
		return list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up only when nothing can be recycled; otherwise the holder
		// in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_taohuo_old,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			viewHolder.personal_name = (TextView) convertView
					.findViewById(R.id.personal_name);
			viewHolder.fans_num = (TextView) convertView
					.findViewById(R.id.fans_num);
			viewHolder.personal_name = (TextView) convertView
					.findViewById(R.id.personal_name);
			viewHolder.xinyu_num = (TextView) convertView
					.findViewById(R.id.xinyu_num);
			viewHolder.goods_desc_tv = (TextView) convertView
					.findViewById(R.id.goods_desc_tv);
			viewHolder.area_tv = (TextView) convertView
					.findViewById(R.id.area_tv);
			viewHolder.create_time_tv = (TextView) convertView
					.findViewById(R.id.create_time_tv);
			viewHolder.browse_num = (TextView) convertView
					.findViewById(R.id.browse_num);
			viewHolder.support_num = (TextView) convertView
					.findViewById(R.id.support_num);
			viewHolder.comment_num = (TextView) convertView
					.findViewById(R.id.comment_num);
			viewHolder.personal_imge = (RoundedImageView) convertView
					.findViewById(R.id.personal_imge);
			viewHolder.noScrollgridview = (GridView) convertView
					.findViewById(R.id.noScrollgridview);
			viewHolder.jieyuan_iv = (ImageView) convertView
					.findViewById(R.id.jieyuan_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodListEntity item = list.get(position);
		if (item != null) {
			UserEntity user = item.getUser();
			// The price is prefixed with a fullwidth yen sign. The counts below are joined with ""
			// so that setText always gets text and never a bare int, which it would read as a
			// resource id.
			viewHolder.goods_price.setText("￥" + item.getSale_price());
			viewHolder.personal_name.setText(user.getNickname());
			viewHolder.fans_num.setText(user.getFans_count() + "");
			viewHolder.xinyu_num.setText(user.getRank() + "");
			viewHolder.goods_desc_tv.setText(item.getDesc() + "");

			// The marker shows for any status other than 1 and hides only for exactly 1.
			if (item.getStatus() != 1) {
				viewHolder.jieyuan_iv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.jieyuan_iv.setVisibility(View.GONE);
			}
			viewHolder.create_time_tv
					.setText(item.getLatest_response_time());
			viewHolder.browse_num.setText(item.getView_count() + "");
			viewHolder.support_num.setText(item.getCollect_count() + "");
			viewHolder.comment_num.setText(item.getComment_count() + "");
			// The avatar is set only when collection, middle image and URL all exist; otherwise it
			// is left empty.
			viewHolder.personal_imge.setImageDrawable(null);
			// Clearing comes before the lookup because rows are recycled: without it, a user with
			// no avatar would show the picture from the row this view last held.
			ImageCollection imCollection = user.getAvatar();
			if (imCollection != null) {
				Image image = imCollection.getMiddle();
				if (image != null) {
					String imgUrl = image.getUrl();
					if (!TextUtils.isEmpty(imgUrl)) {
						ImageLoaderUtil.SetImgView(imgUrl,
								viewHolder.personal_imge);
					}
				}
			}

			// Each bind builds a new URL list and grid adapter. The click listener captures this
			// row's imgUrls, so the gallery always gets this post's pictures.
			final List<ImageCollection> images = item.getImages();
			if (images != null && images.size() > 0) {
				final ArrayList<String> imgUrls = new ArrayList<String>();
				viewHolder.noScrollgridview.setVisibility(View.VISIBLE);
				for (int i = 0; i < images.size(); i++) {
					// Takes the middle size of each picture, in the same order as the post's
					// images.
					imgUrls.add(images.get(i).getMiddle().getUrl());
				}
				dyAdapter = new DynamicGridAdapter(context, imgUrls);
				viewHolder.noScrollgridview.setAdapter(dyAdapter);
				viewHolder.noScrollgridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								Intent intent = new Intent(context,
										GalleryUrlActivity_.class);
								Bundle bundle = new Bundle();
								bundle.putInt("index", position);
								bundle.putStringArrayList("img_src", imgUrls);
								intent.putExtras(bundle);
								context.startActivity(intent);
							}
						});
			} else {
				// The grid is hidden when the post has no pictures, so a recycled row does not
				// keep the previous post's grid.
				viewHolder.noScrollgridview.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Caches each row's child views so recycling avoids repeated lookups.
	 */
	class ViewHolder {
		TextView goods_price;
		TextView personal_name;
		TextView fans_num;
		TextView xinyu_num;
		TextView goods_desc_tv;
		ImageView jieyuan_iv;
		TextView area_tv;
		TextView create_time_tv;
		TextView browse_num;
		TextView support_num;
		TextView comment_num;
		GridView noScrollgridview;
		RoundedImageView personal_imge;
	}

	@Override
	public long getItemId(int arg0) {
		// The id equals the position, so it does not stay tied to a good once rows change.
		return arg0;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}
}
