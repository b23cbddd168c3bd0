/*
 * A bare tag id and name, without any position on an image.
 */
package com.telsator.shouyi.entity;

/*
 * 热门、历史标签
 */
public class ImageTagsEntity extends BaseEntity {
	String tag_id;
	String tag_name;

	public String getTag_id() {
		return tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}
}
