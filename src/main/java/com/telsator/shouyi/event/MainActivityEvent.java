/*
 * Main-screen message carrying one tag plus whichever payload that tag needs: a news title, list
 * style, good id, position, share entity, drag-layout touch mode or filter type. It does not
 * extend BaseEvent, so it declares its own tag and accessors. Nothing ties a field to a tag or
 * checks any value. A sender fills only the fields its tag uses, and every other field keeps its
 * default of an empty string, 0, false or null.
 */
package com.telsator.shouyi.event;

import com.telsator.shouyi.entity.SnsShareEntity;

public class MainActivityEvent {
	// 修改了个人信息
	public static final int UserInfoUpdateListTag = 0x0110;
	//淘货
	public static final int UpdateTaoHuoList = 0x0425;
	// 未使用共价悬赏
	public static final int TakeUnusedShare = 0x0115;
	//视频共享
	public static final int ShareVideo = 0x0391;
	// 未使用共价悬赏弹出框
	public static final int TakeUnusedUpdateListTag = 0x0174;
	//设置精选视频排序
	public static final int ChoicedVideoUpdateListTag = 0x0178;
	//搜索标签更新
	public static final int UpdateSearchLabelListTag = 0x0554;
	//跳转到圈子
	public static final int UserInfo_Share = 0x0553;
	// 新消息中心消息
	public static final int NewsMessagePop = 0x0479;
	//关注人更新样式
	public static final int UpdateStyle_Care = 0x0091;
	//赞了，更新列表样式
	public static final int UpdateStyle_Zan = 0x0134;
	//刷新新闻
	public static final int RefreshNews = 0x0791;
	//刷新我
	public static final int RefreshMe = 0x0184;
	/**
	 * Empty rather than null when it is not set. NewsMessagePop here is 0x0479, while
	 * ApplyBuyChatEvent uses 0x0879 for its constant of the same name.
	 */
	private String newsMessageTitle = "";
	//更新样式
	public int update_list_style;
	//打开的是精吃
	private String good_id = "";
	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}
	private int position;
	
	/**
	 * Null until setSnsShareEntity is called; no default entity is created.
	 */
	private SnsShareEntity snsShareEntity;
	/**
	 * update_list_style is public, so it can be read or written directly as well as through these
	 * accessors.
	 */
	public int getUpdate_list_style() {
		return update_list_style;
	}

	public void setUpdate_list_style(int update_list_style) {
		this.update_list_style = update_list_style;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public SnsShareEntity getSnsShareEntity() {
		return snsShareEntity;
	}

	public void setSnsShareEntity(SnsShareEntity snsShareEntity) {
		this.snsShareEntity = snsShareEntity;
	}

	public String getNewsMessageTitle() {
		return newsMessageTitle;
	}

	public void setNewsMessageTitle(String newsMessageTitle) {
		this.newsMessageTitle = newsMessageTitle;
	}

	private boolean dragLayoutTouchMode;

	public boolean isDragLayoutTouchMode() {
		return dragLayoutTouchMode;
	}

	public void setDragLayoutTouchMode(boolean dragLayoutTouchMode) {
		this.dragLayoutTouchMode = dragLayoutTouchMode;
	}
	
	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	/**
	 * Defaults to 0, which cannot be told apart from an explicit 0.
	 */
	private int filterType;

	private int tag;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
	
	
}
