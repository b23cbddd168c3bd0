/*
 * Serializable record of one image's id, thumbnail path and full path, plus a selection flag.
 */
package com.raltalia.pictures;

import java.io.Serializable;

/**
 * 单张图片信息
 * 
 */
public class ImageItem  implements Serializable{
	
	private static final long serialVersionUID = 443361320886954510L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
