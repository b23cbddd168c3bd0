/*
 * Event carrying an apply id, an appeal object type and a user id. Each starts as an empty string
 * rather than null, so a receiver can test it with isEmpty() without a null check.
 */
package com.telsator.shouyi.event;

public class NoticeNewsEvent extends BaseEvent {
	//私聊
	public static final int Chat = 0x0121;

	private String applyId = "";
	private String appeal_obj_type = "";
	private String userId = "";

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getAppeal_obj_type() {
		return appeal_obj_type;
	}

	public void setAppeal_obj_type(String appeal_obj_type) {
		this.appeal_obj_type = appeal_obj_type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
