/*
 * One image: its address, size, the tags drawn on it and its upload code. Width and height are
 * strings, so parse them before use; for example, "800" by "600" gives a 4:3 ratio.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Image implements Serializable {
	private static final long serialVersionUID = -7118620567104991685L;
	String url;
	String width;
	String height;
	ArrayList<ImageTagEntity> tags;//图片标签
	String code;//上传后返回的图片编码

	public String getUrl() {
		return url;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public ArrayList<ImageTagEntity> getTags() {
		return tags;
	}

	public String getCode() {
		return code;
	}
}
