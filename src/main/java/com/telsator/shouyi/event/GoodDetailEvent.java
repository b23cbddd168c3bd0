/*
 * Event for goods-detail comments: the tag chooses a list refresh or a reply, and replyId and
 * replyerName name the comment being answered. Both default to empty strings.
 */
package com.telsator.shouyi.event;

public class GoodDetailEvent extends BaseEvent {
	//更新评论
	public static final int UpdateCommList = 0x0122;
	//设置评论
	public static final int ReplyComm = 0x0133;

	private String replyId = "";
	private String replyerName = "";
	

	public String getReplyerName() {
		return replyerName;
	}

	public void setReplyerName(String replyerName) {
		this.replyerName = replyerName;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

}
