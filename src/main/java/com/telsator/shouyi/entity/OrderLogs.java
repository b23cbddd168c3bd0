/*
 * One step in an order's history: who acted and whether it was the current user, when it happened,
 * a title and description, and an optional system notice.
 */
package com.telsator.shouyi.entity;

/*
 * 订单记录
 */
public class OrderLogs extends BaseEntity {
	UserEntity operator;//操作人
	boolean is_operator;//是否本人操作
	String create_time;
	String title;
	String desc;
	String notice;//系统提示

	public UserEntity getOperator() {
		return operator;
	}

	public boolean isIs_operator() {
		return is_operator;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getNotice() {
		return notice;
	}
}
