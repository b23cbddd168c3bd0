/*
 * Lists GoodsComment entries through a ViewHolder-based BaseAdapter. updateListView appends and
 * setDatas replaces, and both refresh the list. getView fills each row with the commenter's name,
 * the comment text with emoji rendered, the time, the comment count and an avatar. Tapping the
 * avatar opens the user's profile through UserInfo.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsator.android.emoji.EmojiParser;
import com.telsator.android.emoji.EmojiUtil;
import com.telsator.android.emoji.ParseEmojiMsgUtil;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.entity.GoodsComment;
import com.telsator.shouyi.entity.UserEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  推荐 的商品 的评价的适配器
 */
public class RecommendGoodsAdapter extends BaseAdapter{
	
	private Context context;
	
	private List<GoodsComment> comments = new ArrayList<GoodsComment>();
	
	private LayoutInflater inflater;
	
	public RecommendGoodsAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * 
	 * 追加 列表 数据
	 * 
	 * @param listform
	 */
	public void updateListView(List<GoodsComment> listform){
		// Only a non-null, non-empty list changes anything. An empty or null argument leaves the
		// current data in place and sends no refresh.
		boolean listOK = listform != null && listform.size() > 0;
		if(listOK){
			comments.addAll(listform);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取 列表 对象
	 */
	public List<GoodsComment> getDatas(){
		return comments;
	}
	
	
	/**
	 * 
	 * 列表 赋值
	 * 
	 * @param listform
	 */
	public void setDatas(List<GoodsComment> listform){
		// Cleared before the check, so a null or empty argument empties the data; the refresh
		// is sent either way.
		comments.clear();
		boolean listOK = listform != null && listform.size() > 0;
		if(listOK){
			comments.addAll(listform);
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			
			// Inflates with the parent so the layout params apply, but passes false so the list,
			// not the inflater, attaches the row.
			convertView  = inflater.inflate(R.layout.list_recommend_goods ,parent, false);
			holder = new ViewHolder();
			holder.person_name = (TextView)convertView.findViewById(R.id.person_name);
			holder.comment_content = (TextView)convertView.findViewById(R.id.comment_content);
			holder.create_time = (TextView)convertView.findViewById(R.id.create_time);
			holder.comment_num = (TextView)convertView.findViewById(R.id.comment_num);
			holder.cover = (RoundedImageView)convertView.findViewById(R.id.cover);
			// Keeps the holder on the view, so later reuses skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		final GoodsComment goodsComment = comments.get(position);
		// When the entry is null, nothing is rebound, and the reused row keeps whatever it showed
		// before.
		if(goodsComment != null){
			
			final UserEntity user = goodsComment.getUser();
			holder.person_name.setText(user.getNickname());
			// The content goes through three steps: EmojiUtil.toUnicode first, then
			// EmojiParser.parseEmoji, then ParseEmojiMsgUtil turns the result into a
			// SpannableString for the view.
			String read = EmojiUtil.toUnicode(goodsComment.getContent());
			EmojiParser emojiParser=EmojiParser.getInstance(context);
			String parserContent = emojiParser.parseEmoji(read);
			SpannableString expressionMessage = ParseEmojiMsgUtil.getExpressionString(context, parserContent);
			holder.comment_content.setText(expressionMessage);
			holder.create_time.setText(goodsComment.getCreate_time());
			// Concatenating with an empty string makes the count text. Passing an int directly to
			// setText would be read as a resource id.
			holder.comment_num.setText(goodsComment.getComment_count() + "");
			
			// With no avatar or no middle image the cover is reset to the default image and its
			// click listener is cleared.
			boolean userIsOK = user.getAvatar() != null && user.getAvatar().getMiddle() != null;
			if(userIsOK){
				String coverUrl = user.getAvatar().getMiddle().getUrl();
				if(!TextUtils.isEmpty(coverUrl)){
					// The listener is set again on every bind, so a reused row opens the profile
					// of its current user and not a former one.
					ImageLoaderUtil.SetImgView(coverUrl, holder.cover);
					holder.cover.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UserInfo(user.getUid());
						}
					});
				}else{
					holder.cover.setImageResource(R.drawable.init_img);
					holder.cover.setOnClickListener(null);
				}
			}else{
				holder.cover.setImageResource(R.drawable.init_img);
				holder.cover.setOnClickListener(null);
			}
		}
		return convertView;
	}
	
	
	/**
	 * Holds the row's views, found once at inflate time and stored as the view's tag.
	 */
	private class ViewHolder{
		TextView person_name;
		TextView comment_content;
		TextView create_time;
		TextView comment_num;
		RoundedImageView cover;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}
	
	
	/**
	 * Opens the UserInfo_ activity, passing the uid under the "userId" key in the extras.
	 */
	private void UserInfo(String uid){
		Bundle b = new Bundle();
		b.putString("userId", uid);
		
		Intent intent = new Intent(context ,UserInfo_.class);
		intent.putExtras(b);
		context.startActivity(intent);
	}
}
