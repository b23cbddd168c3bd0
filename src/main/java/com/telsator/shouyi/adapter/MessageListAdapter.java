/*
 * Drives the message list. Position 0 is a header with five entry points (notice, praise, follow,
 * chat, order) and their unread badges, and each later position shows one BannerInfo through an
 * Item_SystemNews row. getCount adds one for the header, and getView shifts later positions down
 * by one when reading datas. The chat count comes from the unread_chat_news_num preference, and
 * the other four counts come from the entity passed to setUnreadSystemMessageCountEntity. Tapping
 * an entry opens its screen and clears the matching "have news" flag in
 * ProjectApplication.myPrefs.
 */
package com.telsator.shouyi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.MyBaseAdapter;
import com.telsator.shouyi.activity.news.CareNews_;
import com.telsator.shouyi.activity.news.ChatNews_;
import com.telsator.shouyi.activity.news.NoticeNews_;
import com.telsator.shouyi.activity.news.OrderNews_;
import com.telsator.shouyi.activity.news.ZanNews_;
import com.telsator.shouyi.adapter.item.Item_SystemNews;
import com.telsator.shouyi.adapter.item.Item_SystemNews_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.BannerInfo;
import com.telsator.shouyi.entity.UnreadSystemMessageCountEntity;
import com.cyromex.mayi.util.LogUtil;

import org.androidannotations.annotations.EBean;

@EBean
public class MessageListAdapter extends MyBaseAdapter<BannerInfo> implements View.OnClickListener {

    public LayoutInflater inflater;
    private static final String TAG = "MessageListAdapter";

    /**
     * Null until it is set, and while it is null only the chat badge can appear. The setter does
     * not refresh the list, so new counts show on the next getView of the header.
     */
    private UnreadSystemMessageCountEntity unreadSystemMessageCountEntity = null;

    public MessageListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setUnreadSystemMessageCountEntity(UnreadSystemMessageCountEntity unreadSystemMessageCountEntity) {
        this.unreadSystemMessageCountEntity = unreadSystemMessageCountEntity;
    }

    @Override
    public int getCount() {
        // For example, three banners give a count of four: position 0 is the header and positions
        // 1 to 3 are banners 0 to 2. A null datas would throw here.
        return datas.size() + 1;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View currentView = null;
        Item_SystemNews systemNew;
        LogUtil.e("SystemNewAdapter", "position  :" + position);
        // The header is inflated anew on every call and convertView is ignored, so each badge
        // starts from the layout's own visibility and a hidden badge needs no reset.
        if (position < 1) {
            currentView = inflater.inflate(R.layout.item_system_new_top, null);

            // All five entry layouts share this adapter's onClick, which tells them apart by view
            // id.
            currentView.findViewById(R.id.message_notice_layout).setOnClickListener(this);
            currentView.findViewById(R.id.message_zan_layout).setOnClickListener(this);
            currentView.findViewById(R.id.message_care_layout).setOnClickListener(this);
            currentView.findViewById(R.id.message_chat_layout).setOnClickListener(this);
            currentView.findViewById(R.id.message_order_layout).setOnClickListener(this);


            TextView message_notice_tv = (TextView) currentView.findViewById(R.id.message_notice_tv);
            TextView message_zan_tv = (TextView) currentView.findViewById(R.id.message_zan_tv);
            TextView message_care_tv = (TextView) currentView.findViewById(R.id.message_care_tv);
            TextView message_chat_tv = (TextView) currentView.findViewById(R.id.message_chat_tv);
            TextView message_order_tv = (TextView) currentView.findViewById(R.id.message_order_tv);
            LinearLayout message_title_layout = (LinearLayout) currentView.findViewById(R.id.message_title_layout);


            // The badge is shown only when the stored count is above zero; a zero count leaves it
            // as the layout defines it.
            if(ProjectApplication.myPrefs.unread_chat_news_num().get() > 0){
                message_chat_tv.setVisibility(View.VISIBLE);
                message_chat_tv.setText("" + String.valueOf(ProjectApplication.myPrefs.unread_chat_news_num().get()));
            }


            // Each of the four counts shows its badge only when it is positive.
            if (unreadSystemMessageCountEntity != null) {
                if (unreadSystemMessageCountEntity.getUnread_system_message_count() > 0) {
                    message_notice_tv.setVisibility(View.VISIBLE);
                    message_notice_tv.setText("" + unreadSystemMessageCountEntity.getUnread_system_message_count());
                }
                if (unreadSystemMessageCountEntity.getUnread_follow_count() > 0) {
                    message_care_tv.setVisibility(View.VISIBLE);
                    message_care_tv.setText("" + unreadSystemMessageCountEntity.getUnread_follow_count());
                }
                if (unreadSystemMessageCountEntity.getUnread_order_count() > 0) {
                    message_order_tv.setVisibility(View.VISIBLE);
                    message_order_tv.setText("" + unreadSystemMessageCountEntity.getUnread_order_count());
                }
                if (unreadSystemMessageCountEntity.getUnread_praise_count() > 0) {
                    message_zan_tv.setVisibility(View.VISIBLE);
                    message_zan_tv.setText("" + unreadSystemMessageCountEntity.getUnread_praise_count());
                }
            }

            // The title row needs at least two banners: with one banner it stays hidden, and with
            // two it shows.
            if (datas != null && datas.size() > 1) {
                message_title_layout.setVisibility(View.VISIBLE);
            } else {
                message_title_layout.setVisibility(View.GONE);
            }

        } else {
            if (convertView == null) {
                systemNew = Item_SystemNews_.build(context);
                currentView = systemNew;
            } else {
                // A recycled view may be the header, which is not an Item_SystemNews, so a new row
                // is built instead of casting.
                if (convertView instanceof Item_SystemNews) {
                    systemNew = (Item_SystemNews) convertView;
                    currentView = convertView;
                } else {
                    systemNew = Item_SystemNews_.build(context);
                    currentView = systemNew;
                }
            }
            // Banner rows are offset by the header, so position 1 binds datas.get(0).
            systemNew.bind(datas.get(position - 1));
        }
        return currentView;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five entry layouts fall through and do nothing.
        switch (v.getId()) {
            case R.id.message_notice_layout:
                startActivtiy(NoticeNews_.class);
                // Each flag is cleared after its screen is started; the unread counts are not
                // touched here.
                ProjectApplication.myPrefs.have_system_msg_news().put(false);
                break;
            case R.id.message_zan_layout:
                startActivtiy(ZanNews_.class);
                ProjectApplication.myPrefs.have_zan_news().put(false);
                break;
            case R.id.message_care_layout:
                startActivtiy(CareNews_.class);
                ProjectApplication.myPrefs.have_unread_follow_news().put(false);
                break;
            case R.id.message_chat_layout:
                startActivtiy(ChatNews_.class);
                ProjectApplication.myPrefs.have_msg_tab_chat_news().put(false);
                break;
            case R.id.message_order_layout:
                startActivtiy(OrderNews_.class);
                ProjectApplication.myPrefs.have_order_news().put(false);
                break;
        }
    }


    /**
     * Starts the given activity class from the adapter's context with a plain Intent that has no
     * extras.
     */
    private <T> void startActivtiy(Class<T> t) {
        Intent intent = new Intent(context, t);
        context.startActivity(intent);
    }


}
