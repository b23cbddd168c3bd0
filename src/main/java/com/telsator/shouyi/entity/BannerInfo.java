/*
 * One banner: an image address and the route to follow when it is tapped.
 */
package com.telsator.shouyi.entity;

public class BannerInfo extends BaseEntity {
	String image;//图片地址
	String app_route;//点击后的路由

	public String getImage() {
		return image;
	}

	public String getApp_route() {
		return app_route;
	}
}
