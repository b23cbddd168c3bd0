/*
 * Holds one album: its display name, its images and a count field.
 */
package com.telsator.shouyi.pictures;

import java.util.List;

/**
 * 媒体库照片集合
 * */
public class ImageBucket {
	public int count = 0;//bucket数量

	public String bucketName;//名称，比如相机胶卷，相机等

	public List<ImageItem> imageList;//相册中存放的图片集合


}
