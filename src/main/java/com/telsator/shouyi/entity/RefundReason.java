/*
 * A single refund-reason entry: one title string with its getter and setter.
 */
package com.telsator.shouyi.entity;

public class RefundReason extends BaseEntity{
	  String title;//标题 

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
