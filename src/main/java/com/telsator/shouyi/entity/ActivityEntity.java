/*
 * Carries one activity as parsed data: its id, name, description, images and tags, today's post
 * figures with some posting users, its articles, a top-show flag and share data, each read and
 * written through plain accessors. Two instances are equal when activity_id, name and desc all
 * match, whatever the lists and counts hold. hashCode mixes exactly those three fields, so equals
 * and hashCode stay consistent in hash-based collections.
 */
package com.telsator.shouyi.entity;

import java.util.ArrayList;

public class ActivityEntity extends BaseEntity {
	
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String app_route;
    String  activity_id, name;
    String desc;
    ArrayList<ImageCollection>  images;
    ArrayList<ImageTagEntity>  image_tags;
    int post_count_today;
    ArrayList<UserEntity>  post_users;  
    int post_user_count;
    ArrayList<ActivityArticleEntity> activity_articles;
    boolean is_top_show;  
    SnsShareEntity sns_share_entity;
    @Override
	public boolean equals(Object o) {
		if(this == o)
			return true;
		// instanceof also accepts subclasses. Each of the three fields is compared null-safely:
		// two nulls match, but a null against a value does not.
		if(o instanceof ActivityEntity){
			ActivityEntity entity = (ActivityEntity) o;
			return (activity_id == null ? entity.activity_id == null : activity_id.equals(entity.activity_id))
					&& (name == null ? entity.name == null : name.equals(entity.name))
					&& (desc == null ? entity.desc == null : desc.equals(entity.desc));
		}
		
		return false;
	}
    @Override
    public int hashCode() {
    	final int prime = 31;
		// Folds the three fields with multiplier 31, counting a null as 0. For example, id null,
		// name "a" (hash 97) and desc null give 0, then 31*0+97 = 97, then 31*97+0 = 3007.
		int result = activity_id == null ? 0 : activity_id.hashCode();
		result = prime * result + (name == null ? 0 : name.hashCode());
		result = prime * result + (desc == null ? 0 : desc.hashCode());
		return result;
    }
	public String getApp_route() {
		return app_route;
	}
	public void setApp_route(String app_route) {
		this.app_route = app_route;
	}
	
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * Returns the stored list itself, so a caller that edits it changes this entity; the same
	 * holds for every list getter here.
	 */
	public ArrayList<ImageCollection> getImages() {
		return images;
	}
	public void setImages(ArrayList<ImageCollection> images) {
		this.images = images;
	}
	
	public ArrayList<ImageTagEntity> getImage_tags() {
		return image_tags;
	}
	public void setImage_tags(ArrayList<ImageTagEntity> image_tags) {
		this.image_tags = image_tags;
	}
	public int getPost_count_today() {
		return post_count_today;
	}
	public void setPost_count_today(int post_count_today) {
		this.post_count_today = post_count_today;
	}
	public ArrayList<UserEntity> getPost_users() {
		return post_users;
	}
	public void setPost_users(ArrayList<UserEntity> post_users) {
		this.post_users = post_users;
	}
	
	public int getPost_user_count() {
		return post_user_count;
	}
	public void setPost_user_count(int post_user_count) {
		this.post_user_count = post_user_count;
	}
	public ArrayList<ActivityArticleEntity> getActivity_articles() {
		return activity_articles;
	}
	public void setActivity_articles(
			ArrayList<ActivityArticleEntity> activity_articles) {
		this.activity_articles = activity_articles;
	}
	public boolean is_top_show() {
		return is_top_show;
	}
	public void setIs_top_show(boolean is_top_show) {
		this.is_top_show = is_top_show;
	}
	public SnsShareEntity getSns_share_entity() {
		return sns_share_entity;
	}
	public void setSns_share_entity(SnsShareEntity sns_share_entity) {
		this.sns_share_entity = sns_share_entity;
	}

	
	
}
