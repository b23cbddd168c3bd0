/*
 * One media image with an id, thumbnail path, file path and selection flag. equals compares only
 * imageId, so list lookups match separate objects that share an id.
 */
package com.telsator.shouyi.pictures;

import java.io.Serializable;

/**
 * 图片实体类
 * */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 443361320886954510L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;

	public boolean isSelected = false;

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ImageItem))	{
			return false;
		}
		ImageItem imageItem = (ImageItem) o;

		return imageId.equals(imageItem.imageId);
	}
}
