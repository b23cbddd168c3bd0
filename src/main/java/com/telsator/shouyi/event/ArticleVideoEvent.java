/*
 * Event for article and video comment screens: the tag selects a comment refresh, a reply or a
 * sort change, and the string fields carry the reply target and the chosen sort.
 */
package com.telsator.shouyi.event;

public class ArticleVideoEvent extends BaseEvent {
	//更新评论
	public static final int RefreshCommentList = 0x0125;
	//设置评论
	public static final int ReplyComm = 0x0163;
	//修改排序
	public static final int ChangeSortby = 0x0172;

	private String replyId = "";
	private String replyerName = "";
	private String sortby = "";

	
	public String getSortby() {
		return sortby;
	}

	public void setSortby(String sortby) {
		this.sortby = sortby;
	}
	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getReplyerName() {
		return replyerName;
	}

	public void setReplyerName(String replyerName) {
		this.replyerName = replyerName;
	}

	public String getSortby_tx() {
		return sortby_tx;
	}

	public void setSortby_tx(String sortby_tx) {
		this.sortby_tx = sortby_tx;
	}

	/**
	 * Display label paired with sortby. It starts as the newest-to-oldest text even though sortby
	 * starts empty.
	 */
	private String sortby_tx = "由新到旧";
}
