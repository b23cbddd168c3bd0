/*
 * One article or video topic with its text, HTML content, counts, collected state, cover and share
 * data. The video field tells the two apart.
 */
package com.telsator.shouyi.entity;

/*
 * 话题（文章、视频）
 */
public class TopicEntity extends BaseEntity {
	String topic_id;
	String title;
	String summary;//摘要
	String content_html;//内容
	String create_time;
	String latest_response_time;
	/**
	 * view_count and comment_count are ints that stay 0 when the input leaves them out.
	 */
	int view_count;//浏览数
	int comment_count;//评论数
	boolean collected;//是否收藏
	ImageCollection cover;
	VideoEntity video;//视频，文章为空
	SnsShareEntity sns_share_entity;

	public String getTopic_id() {
		return topic_id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getContent_html() {
		return content_html;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getLatest_response_time() {
		return latest_response_time;
	}

	public int getView_count() {
		return view_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public boolean isCollected() {
		return collected;
	}

	public ImageCollection getCover() {
		return cover;
	}

	public VideoEntity getVideo() {
		return video;
	}

	public SnsShareEntity getSns_share_entity() {
		return sns_share_entity;
	}
}
