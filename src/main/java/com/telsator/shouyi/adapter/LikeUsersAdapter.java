/*
 * Shows each liking user's avatar in a CircularImage, keeping a ViewHolder in the row tag so that
 * findViewById runs only once per inflated row.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.entity.UserEntity;
import com.cyromex.mayi.ui.CircularImage;
import com.cyromex.mayi.util.ImageLoaderUtil;

public class LikeUsersAdapter<T> extends MyBaseAdapter<UserEntity> {
	public LikeUsersAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.like_users, parent, false);
			viewHolder.pic = (CircularImage) convertView.findViewById(R.id.pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // Loads the middle-size avatar URL; a null avatar or a null middle size in this chain
        // throws here.
        ImageLoaderUtil.SetImgView(datas.get(position).getAvatar().getMiddle().getUrl(), viewHolder.pic);
		return convertView;
	}

	class ViewHolder {
		CircularImage pic;
	}

}
