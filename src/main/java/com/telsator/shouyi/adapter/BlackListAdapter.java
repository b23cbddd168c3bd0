/*
 * RecyclerView adapter for blocked users: each row shows the nickname, the middle-size avatar or a
 * default image, and a remove control. Tapping remove does not change the list here; it posts a
 * BlackListEvent carrying the user id to the default EventBus for a subscriber to act on. Callers
 * manage the data with cleanDatas, setDatas and updateDatas, and each of them calls
 * notifyDataSetChanged so the whole list rebinds.
 */
package com.telsator.shouyi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.BlackListEvent;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.Item_BlackListAdapter> {
    /**
     * Starts as an empty list, so getItemCount returns 0 before any data is supplied.
     */
    private ArrayList<UserEntity> datas = new ArrayList<>();

    /**
     * 清空datas数据
     */
    public void cleanDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void setDatas(ArrayList<UserEntity> datas) {
        // Keeps the caller's list object itself, so later cleanDatas or updateDatas calls change
        // that same list.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void updateDatas(ArrayList<UserEntity> datas) {
        // A null or empty page is skipped but the list is still refreshed; for example, adding 3
        // users to 10 gives 13 rows.
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public Item_BlackListAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_black_list, parent, false);
        return new Item_BlackListAdapter(view);
    }

    @Override
    public void onBindViewHolder(Item_BlackListAdapter holder, int position) {

        holder.name_tv.setText(datas.get(position).getNickname());
        // 头像
        if (datas.get(position).getAvatar() != null && datas.get(position).getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(datas.get(position).getAvatar().getMiddle().getUrl(), holder.header_img_iv);
        } else {
            holder.header_img_iv.setImageResource(R.drawable.init_img);
        }
        // The uid is stored in the view's tag, so the click listener reads the id of whichever
        // user this row is bound to at click time rather than a captured position.
        holder.remove_tv.setTag(datas.get(position).getUid());
        holder.remove_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlackListEvent event = new BlackListEvent();
                // The event carries tag 273 and the user id taken from the clicked view's tag.
                event.setTag(273);
                event.setUserId(v.getTag().toString());
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the avatar, name and remove views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class Item_BlackListAdapter extends RecyclerView.ViewHolder {
        TextView name_tv, remove_tv;
        RoundedImageView header_img_iv;

        public Item_BlackListAdapter(View itemView) {
            super(itemView);
            header_img_iv = (RoundedImageView) itemView.findViewById(R.id.header_img_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            remove_tv = (TextView) itemView.findViewById(R.id.remove_tv);
        }

    }
}
