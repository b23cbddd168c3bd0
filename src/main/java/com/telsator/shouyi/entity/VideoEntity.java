/*
 * A video address and its length as a millisecond string; for example, "90000" is 90 s, shown as
 * 1:30.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

public class VideoEntity implements Serializable {
	private static final long serialVersionUID = 7312413771390586017L;
	String url;
	String video_time;//时长，毫秒

	public String getUrl() {
		return url;
	}

	public String getVideo_time() {
		return video_time;
	}
}
