/*
 * Carries six unread-count integers, one per message kind, each with a plain getter and setter and
 * no cross-field logic. A total across kinds has to be summed by the caller.
 */
package com.telsator.shouyi.entity;

public class UnreadSystemMessageCountEntity extends BaseEntity {
	/**
	 * Each counter is an int that defaults to 0 until set, so a kind that was never filled reads
	 * as having no unread items.
	 */
	int unread_system_message_count;//未读系统信息数量 
	int unread_order_count;//未读订单信息数量 
	int unread_comment_count;//未读评论信息数量 
	int unread_praise_count;//未读点赞信息数量 
	int unread_want_count;//未读讨论信息数量 
	int unread_follow_count;//未读关注信息 

	public int getUnread_system_message_count() {
		return unread_system_message_count;
	}

	/**
	 * These setters accept any int, negatives included; no range check is done.
	 */
	public void setUnread_system_message_count(int unread_system_message_count) {
		this.unread_system_message_count = unread_system_message_count;
	}

	public int getUnread_order_count() {
		return unread_order_count;
	}

	public void setUnread_order_count(int unread_order_count) {
		this.unread_order_count = unread_order_count;
	}

	public int getUnread_comment_count() {
		return unread_comment_count;
	}

	public void setUnread_comment_count(int unread_comment_count) {
		this.unread_comment_count = unread_comment_count;
	}

	public int getUnread_praise_count() {
		return unread_praise_count;
	}

	public void setUnread_praise_count(int unread_praise_count) {
		this.unread_praise_count = unread_praise_count;
	}

	public int getUnread_want_count() {
		return unread_want_count;
	}

	public void setUnread_want_count(int unread_want_count) {
		this.unread_want_count = unread_want_count;
	}

	public int getUnread_follow_count() {
		return unread_follow_count;
	}

	public void setUnread_follow_count(int unread_follow_count) {
		this.unread_follow_count = unread_follow_count;
	}
}
