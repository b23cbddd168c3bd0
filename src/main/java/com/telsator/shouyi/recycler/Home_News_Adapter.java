/*
 * Binds GoodListEntity items to feed rows and sends like requests for them. A row tap goes through
 * the row's holder to the RecycleItemClickListener given at construction. A tap on the like button
 * runs zan, which posts to the server and, on success, broadcasts a MainActivityEvent carrying
 * UpdateListTag and the row position so the list owner can refresh. Stable ids are enabled, with
 * each id equal to its position.
 */
package com.telsator.shouyi.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.MyRequestParams;
import com.joooonho.SelectableRoundedImageView;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

public class Home_News_Adapter extends RecyclerView.Adapter<Home_News_Adapter.Item_Home_News_View> {
    private static final String TAG = "Home_News_Adapter";
    /**
     * Only updateDatas and clearDatas change this list here. getDatas returns this same live list,
     * so callers that edit it must trigger a notify themselves.
     */
    private ArrayList<GoodListEntity> datas = new ArrayList<>();
    /**
     * Handed to each row holder this adapter creates, so clicks reach this adapter's listener.
     */
    private RecycleItemClickListener itemClickListener;

    private Context context;
    /**
     * Copied into every like event so the receiver can tell which list sent it; it stays 0 until
     * setUpdateListTag is called.
     */
    private int UpdateListTag = 0;

    public Home_News_Adapter(RecycleItemClickListener clickListener, Context context) {
        this.context = context;
        itemClickListener = clickListener;
        this.setHasStableIds(true);
    }

    public void setUpdateListTag(int tag) {
        UpdateListTag = tag;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot, not the item in it.
        return position;
    }

    public ArrayList<GoodListEntity> getDatas() {
        return datas;
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Merges a page into the list: entries equal to any incoming item (by GoodListEntity.equals)
     * are removed, then every incoming item is appended. For example, [A,B,C] with input [B,D]
     * becomes [A,C,B,D]. A null or empty input changes nothing and fires no refresh.
     */
    public void updateDatas(ArrayList<GoodListEntity> datas) {
        if (datas != null && datas.size() > 0) {
            this.datas.removeAll(datas);
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public Item_Home_News_View onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_new_adapter, viewGroup, false);
        Item_Home_News_View holder = new Item_Home_News_View(view);
        // The holder keeps its own reference because it is a static nested class and cannot reach
        // the adapter's fields.
        holder.itemClickListener = itemClickListener;
        return holder;
    }

    @Override
    public void onViewRecycled(Item_Home_News_View holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(Item_Home_News_View viewHolder, int i) {
        if (datas.get(i) == null) {
            return;
        }
        // An image loads only when the cover has a middle-size image. Otherwise the placeholder is
        // set, so a reused row does not keep an old picture.
        if (datas.get(i).getCover() != null && datas.get(i).getCover().getMiddle() != null) {

            viewHolder.good_img_iv.setMaxWidth(ProjectApplication.getApp().getScreenWidth());
            viewHolder.good_img_iv.setMaxHeight(ProjectApplication.getApp().getScreenHeight());
            ImageLoaderUtil.SetImgView(datas.get(i).getCover().getMiddle().getUrl(), viewHolder.good_img_iv);
        } else {
            viewHolder.good_img_iv.setImageResource(R.drawable.init_img);
        }

        BuYao_ImgHandlerUtil.setImgView(datas.get(i).getUser().getAvatar(), viewHolder.header_img_iv);

        if (datas.get(i).is_video()) {
            viewHolder.video_play_iv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.video_play_iv.setVisibility(View.GONE);
        }
        // Prefixing an empty string turns the count into text. Passing the int alone would pick
        // TextView.setText(int), which treats it as a string resource id.
        viewHolder.comment_num_tv.setText("" + datas.get(i).getComment_count());
        viewHolder.zan_num_tv.setText("" + datas.get(i).getCollect_count());
        viewHolder.good_content_tv.setText(datas.get(i).getDesc());
        viewHolder.sender_name_tv.setText(datas.get(i).getUser().getNickname());


        // Collected items show the selected praise icon and hide the like button. Others show the
        // button, tagged with the goods id and position joined by '#'; for example, id 42 at row 3
        // gives "42#3".
        if (datas.get(i).isCollected()) {
            viewHolder.home_page_news_praise_iv.setImageResource(R.drawable.home_page_news_praise_sel);
            viewHolder.zan_img_iv.setVisibility(View.GONE);
        } else {
            viewHolder.home_page_news_praise_iv.setImageResource(R.drawable.home_page_news_praise_nor);
            viewHolder.zan_img_iv.setVisibility(View.VISIBLE);
            viewHolder.zan_img_iv.setTag(datas.get(i).getGoods_id() + "#" + i);
            viewHolder.zan_img_iv.setOnClickListener(viewOnClickListener);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Every like button shares this listener. It splits the "id#position" tag, hides the button at
     * once so it can't be tapped again while the request runs, and passes the parsed id, position
     * and view to zan.
     */
    View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tags[] = view.getTag().toString().split("#");
            view.setVisibility(View.GONE);
            zan(tags[0], Integer.valueOf(tags[1]), view);
        }
    };

    public static class Item_Home_News_View extends RecyclerView.ViewHolder implements View.OnClickListener {
        SelectableRoundedImageView good_img_iv;
        ImageView video_play_iv;
        ImageView zan_img_iv, home_page_news_praise_iv;
        RecycleItemClickListener itemClickListener;

        //用户头像
        RoundedImageView header_img_iv;
        //用户昵称
        TextView sender_name_tv;
        //商品内容
        TextView good_content_tv;

        //点赞数量
        TextView zan_num_tv;
        //评论数量
        TextView comment_num_tv;

        public Item_Home_News_View(View itemView) {
            super(itemView);
            good_img_iv = (SelectableRoundedImageView) itemView.findViewById(R.id.good_img_iv);
            video_play_iv = (ImageView) itemView.findViewById(R.id.video_play_iv);
            zan_img_iv = (ImageView) itemView.findViewById(R.id.zan_img_iv);
            home_page_news_praise_iv = (ImageView) itemView.findViewById(R.id.home_page_news_praise_iv);
            header_img_iv = (RoundedImageView) itemView.findViewById(R.id.header_img_iv);
            sender_name_tv = (TextView) itemView.findViewById(R.id.sender_name_tv);
            good_content_tv = (TextView) itemView.findViewById(R.id.good_content_tv);
            zan_num_tv = (TextView) itemView.findViewById(R.id.zan_num_tv);
            comment_num_tv = (TextView) itemView.findViewById(R.id.comment_num_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition is the position the user currently sees, which can differ from the
            // adapter position while updates are pending.
            itemClickListener.onItemClick(view, this.getLayoutPosition());
        }
    }

    /**
     * 点赞
     */

    private void zan(final String sz_good_id, final int position, final View view) {
        // Builds the like endpoint as URL_SH.like + goods id + "/collect.json"; for id "42" the
        // path ends in "42/collect.json". The request is sent with the cookie-carrying POST helper
        // and the shared default parameters.
        StringBuilder stringBuilder = new StringBuilder().append(URL_SH.like).append(sz_good_id).
                append("/collect.json");
        RequestParams params = MyRequestParams.getMyParams();
        AsyncHttpUtil.post_cookie(context, stringBuilder.toString(), params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity baseEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                if (baseEntity != null) {
                    // Error code 0 means success. The adapter does not edit its own list; it posts
                    // an event with the list tag, position and like style, and leaves the list
                    // owner to update the item.
                    if (baseEntity.getError_code() == 0) {
                        view.setVisibility(View.GONE);

                        MainActivityEvent event = new MainActivityEvent();
                        event.setTag(UpdateListTag);
                        event.setPosition(position);
                        event.setUpdate_list_style(MainActivityEvent.UpdateStyle_Zan);
                        EventBus.getDefault().post(event);
                    } else {
                        ToastUtils.show(context, baseEntity.getError_description());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }
}
