/*
 * Tagged message holding a news-center title and an owner uid. It does not extend BaseEvent, so it
 * keeps its own tag, which defaults to 0.
 */
package com.telsator.shouyi.event;

public class ApplyBuyChatEvent {
	//新消息中心消息
	public static final int NewsMessagePop = 0x0879;
	
	private int tag;
	//新消息中心
	private String newsMessageTitle = "";
	
	/**
	 * Starts as an empty string, so the getter returns "" rather than null when it is unset.
	 */
	private String owner_uid = "";
	
	public String getOwner_uid() {
		return owner_uid;
	}

	public void setOwner_uid(String owner_uid) {
		this.owner_uid = owner_uid;
	}

	public String getNewsMessageTitle() {
		return newsMessageTitle;
	}

	public void setNewsMessageTitle(String newsMessageTitle) {
		this.newsMessageTitle = newsMessageTitle;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
	
	
}
