/*
 * One tag placed on an image, positioned by the doubles top and left, which are proportions rather
 * than pixels. It also carries a direction flag, an official flag and a route. is_deviate_left()
 * and is_official() are named after the fields they return.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

/*
 * 图片上的标签
 */
public class ImageTagEntity implements Serializable {
	private static final long serialVersionUID = 2700393496685065119L;
	String tag_id;
	String tag_name;
	double top;//距中心的横向偏移（占比）
	double left;//距中心的纵向偏移（占比）
	boolean is_deviate_left;//标签朝左
	boolean is_official;//官方标签
	String app_route;

	public String getTag_id() {
		return tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public double getTop() {
		return top;
	}

	public double getLeft() {
		return left;
	}

	public boolean is_deviate_left() {
		return is_deviate_left;
	}

	public boolean is_official() {
		return is_official;
	}

	public String getApp_route() {
		return app_route;
	}
}
