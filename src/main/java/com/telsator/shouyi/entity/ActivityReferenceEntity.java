/*
 * Describes one navigation entry: a name, an icon image set, a route string and whether the entry
 * is a video.
 */
package com.telsator.shouyi.entity;

public class ActivityReferenceEntity extends BaseEntity {
	boolean is_video;
	String name;
	ImageCollection icon;
	String app_route;
	/**
	 * Returns false until setIs_video(true) is called, since a boolean field starts false.
	 */
	public boolean is_video() {
		return is_video;
	}
	public void setIs_video(boolean is_video) {
		this.is_video = is_video;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ImageCollection getIcon() {
		return icon;
	}
	public void setIcon(ImageCollection icon) {
		this.icon = icon;
	}
	public String getApp_route() {
		return app_route;
	}
	public void setApp_route(String app_route) {
		this.app_route = app_route;
	}
	
	

}
