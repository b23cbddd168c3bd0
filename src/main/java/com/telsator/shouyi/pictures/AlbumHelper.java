/*
 * Reads every image row from the media store, newest first, and groups the rows into albums keyed
 * by bucket id. init must run first, because it sets the ContentResolver that
 * buildImagesBucketList queries. getImagesBucketList builds the groups once and reuses them unless
 * a refresh is asked for. The map's insertion order decides the album order.
 */
package com.telsator.shouyi.pictures;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取媒体库里的图片，按相册（bucket）分组
 */
public class AlbumHelper {
	final String TAG = "AlbumHelper";

	private ContentResolver cr;

	/**
	 * 相册 id -> 相册，按相册中最新图片的先后排列
	 */
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();

	/**
	 * 是否已读取过媒体库
	 */
	private boolean hasBuildImagesBucketList = false;

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * 从媒体库读取全部图片（最新的在前），按相册分组
	 */
	private void buildImagesBucketList() {
		// Cleared first so a rebuild never appends to albums from an earlier read.
		bucketList.clear();
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// 没有媒体库（查询返回 null）时相册为空
		if (cur != null) {
			try {
				int idColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				int bucketIdColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// Rows come newest first, so a bucket enters the map on its newest image. For
				// example, rows A(X), B(Y), C(X) give X=[A,C] and then Y=[B].
				while (cur.moveToNext()) {
					String bucketId = cur.getString(bucketIdColumn);
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cur.getString(bucketNameColumn);
						bucket.imageList = new ArrayList<ImageItem>();
						bucketList.put(bucketId, bucket);
					}
					ImageItem imageItem = new ImageItem();
					imageItem.imageId = cur.getString(idColumn);
					imageItem.imagePath = cur.getString(dataColumn);
					bucket.imageList.add(imageItem);
					// count is kept in step with imageList.size() for buckets built here.
					bucket.count++;
				}
			} finally {
				cur.close();
			}
		}
		// Set even when the query returned null, so an empty result is cached like any other.
		hasBuildImagesBucketList = true;
	}

	/**
	 * 得到图片相册列表
	 *
	 * @param refresh true：重新读取媒体库；false：已读取过时用上次的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list is returned each call, so callers can reorder or trim it without touching the
		// map. The ImageBucket objects inside are still shared.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
