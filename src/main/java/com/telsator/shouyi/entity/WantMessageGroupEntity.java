/*
 * Holds one summary row for a want message group: id, name, latest response time, icon,
 * description, route and price, with plain getters and setters.
 */
package com.telsator.shouyi.entity;

public class WantMessageGroupEntity extends BaseEntity {
	String want_id;//想要的 ID 
	String name;//标题 
	/**
	 * The time is kept as a string, so sorting groups by it compares strings unless the caller
	 * parses it.
	 */
	String latest_response_time;//最新回复时间 
	ImageCollection icon;//图标 
	String desc;
	String app_route;
	/**
	 * price is a string, returned exactly as set, with no formatting or parsing.
	 */
	String price;

	public String getWant_id() {
		return want_id;
	}

	public void setWant_id(String want_id) {
		this.want_id = want_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatest_response_time() {
		return latest_response_time;
	}

	public void setLatest_response_time(String latest_response_time) {
		this.latest_response_time = latest_response_time;
	}

	public ImageCollection getIcon() {
		return icon;
	}

	public void setIcon(ImageCollection icon) {
		this.icon = icon;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getApp_route() {
		return app_route;
	}

	public void setApp_route(String app_route) {
		this.app_route = app_route;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
