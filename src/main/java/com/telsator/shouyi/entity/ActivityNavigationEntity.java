/*
 * Holds a route string and the list of ActivityReferenceEntity items it leads to, read and set
 * through plain accessors with no checks.
 */
package com.telsator.shouyi.entity;

import java.util.ArrayList;

public class ActivityNavigationEntity extends BaseEntity {
	String app_route;
	
	ArrayList<ActivityReferenceEntity> activity_references;

	public String getApp_route() {
		return app_route;
	}

	public void setApp_route(String app_route) {
		this.app_route = app_route;
	}

	

	public ArrayList<ActivityReferenceEntity> getActivity_references() {
		return activity_references;
	}

	public void setActivity_references(
			ArrayList<ActivityReferenceEntity> activity_references) {
		this.activity_references = activity_references;
	}
	
	
}
