/*
 * One article comment with its author, reply count, like state and replies. It is Serializable but
 * not a BaseEntity, so it carries no error fields.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.List;

/*
 * 文章评论
 */
public class ArticleCommentEntity implements Serializable {
	private static final long serialVersionUID = -833787972837467937L;
	String comment_id;
	String create_time;
	String content;
	UserEntity user;//评论人
	int comment_count;//回复数
	boolean praised;//是否赞过
	/**
	 * Replies are the same type, so the list nests, and any level may be null.
	 */
	List<ArticleCommentEntity> sub_comments;//回复列表

	public String getComment_id() {
		return comment_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}

	public UserEntity getUser() {
		return user;
	}

	public int getComment_count() {
		return comment_count;
	}

	public boolean isPraised() {
		return praised;
	}

	public List<ArticleCommentEntity> getSub_comments() {
		return sub_comments;
	}
}
