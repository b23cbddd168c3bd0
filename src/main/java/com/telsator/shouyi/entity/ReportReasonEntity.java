/*
 * Holds one report reason's title, with an explicit no-argument constructor and title accessors.
 */
package com.telsator.shouyi.entity;

public class ReportReasonEntity extends BaseEntity {
	String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ReportReasonEntity() {
	}

}
