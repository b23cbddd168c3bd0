/*
 * Shows one collected topic as a list row and reports taps on its selection icon. bind fills the
 * text fields, shows the cover only when a middle-size cover exists and shows the video badge only
 * when a video exists. In edit mode it also shows a selection icon, on or off depending on whether
 * the topic id is in idList. A tap does not change idList; it posts a MyCollectEvent with the
 * topic id on the default EventBus. The views are assigned by Item_MyCollectAdapter_ after
 * inflation, so bind needs an instance built through it.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.TopicEntity;
import com.telsator.shouyi.event.MyCollectEvent;
import com.cyromex.mayi.util.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_mycollect)
public class Item_MyCollectAdapter extends LinearLayout {
	private static final String TAG = "Item_Info_HomeAdapter";
	
	@ViewById
	LinearLayout info_home_layout;
	// 标题
	@ViewById
	TextView title_tv;
	// 内容
	@ViewById
	TextView content_tv;
	// 话题中图片
	@ViewById
	ImageView topic_img_iv;
	// 视频标识
	@ViewById
	ImageView video_img_iv;
	// 发表时间
	@ViewById
	TextView time_tv;
	// 浏览数
	@ViewById
	TextView browse_num_tv;
	// 评论数
	@ViewById
	TextView discus_num_tv;
	// 偶像列表统一距离
	@ViewById
	View top_line_v;

	// 判断是选中取消还是选中
	@ViewById
	ImageView item_select_img_iv;

	public Item_MyCollectAdapter(Context context) {
		super(context);
	}

	// topic_id
	private String topic_id;

	public void bind(TopicEntity topicEntity, boolean isEdit,
			ArrayList<String> idList, int position) {
		topic_id = topicEntity.getTopic_id();

		// Only the first row (position 0) shows the top divider; every other position hides it.
		if (position == 0) {
			top_line_v.setVisibility(VISIBLE);
		} else {
			top_line_v.setVisibility(GONE);
		}
		title_tv.setText(topicEntity.getTitle());
		content_tv.setText(topicEntity.getSummary());
		// Concatenating with "" hands setText text, so a numeric value is shown as digits rather
		// than taken as a string resource id.
		time_tv.setText(topicEntity.getLatest_response_time() + "");
		browse_num_tv.setText(topicEntity.getView_count() + "");
		discus_num_tv.setText(topicEntity.getComment_count() + "");

		// Both the cover and its middle size must be non-null; otherwise the image view is hidden
		// so an earlier picture is not left showing.
		if(topicEntity.getCover()!=null&&topicEntity.getCover().getMiddle()!=null){
			topic_img_iv.setVisibility(VISIBLE);
			ImageLoaderUtil.SetImgView(topicEntity.getCover().getMiddle().getUrl(), topic_img_iv);
		}else{
			topic_img_iv.setVisibility(GONE);
		}
		
		if(topicEntity.getVideo()!=null){
			video_img_iv.setVisibility(VISIBLE);
		}else{
			video_img_iv.setVisibility(GONE);
		}
		
		
		// 根据是否为编辑状态，显示不同的
		if (isEdit) {
			
			item_select_img_iv.setVisibility(VISIBLE);
			// idList holds the ids of the selected topics and is only read here, never changed.
			if (idList.contains(topicEntity.getTopic_id())) {
				item_select_img_iv.setImageResource(R.drawable.comment_ni_ming_on);
			}else {
				item_select_img_iv.setImageResource(R.drawable.comment_ni_ming_off);
			}
			
		} else {
			item_select_img_iv.setVisibility(GONE);
		}
		
		//点击事件
		//设置tag
		item_select_img_iv.setTag(topicEntity.getTopic_id());
		// 选择点击事件
		item_select_img_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyCollectEvent myCollectEvent=new MyCollectEvent();
				myCollectEvent.setTag(MyCollectEvent.SelectedItem);
				myCollectEvent.setTopic_id(v.getTag().toString());
				// A subscriber to MyCollectEvent handles the SelectedItem tag and the topic id.
				EventBus.getDefault().post(myCollectEvent);
			}
		});
		
	}
	
}
