/*
 * Holds an album's name, a separate count field and its images.
 */
package com.raltalia.pictures;

import java.util.List;

/**
 * 封装相册信息
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
