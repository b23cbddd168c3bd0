/*
 * One title string with getter and setter; each instance holds a single entry, not a list.
 */
package com.telsator.shouyi.entity;

public class RefuseReasonList extends BaseEntity{
	String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
