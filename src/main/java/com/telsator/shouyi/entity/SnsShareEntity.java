/*
 * Content for a social share: title, text, image address and link address. It is read-only and
 * Serializable, so TopicEntity can carry it.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

/*
 * 分享内容
 */
public class SnsShareEntity implements Serializable {
	private static final long serialVersionUID = 6923357486139028461L;
	String title;
	String text;
	String image_url;
	String link_url;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getLink_url() {
		return link_url;
	}
}
