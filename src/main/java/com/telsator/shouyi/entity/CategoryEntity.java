/*
 * Serializable record of one category: its id and text, two image sets, a route, its sections and
 * child categories, collected and sub-category flags, and viewing-progress figures. Children are
 * further CategoryEntity objects, so one instance can carry a whole tree. Serializing it writes
 * every nested node, section and image set, and all of them must be serializable too. The class
 * has no equals or hashCode, so lists find instances by reference only.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryEntity implements Serializable{

	private static final long	serialVersionUID	= 2493659027603990877L;
	private String				category_id, name;
	private String				desc;
	private ImageCollection		image, icon;
	private String				app_route;
	private ArrayList<Section> sections;
	
	/**
	 * Each child may hold its own sub_categories, so a tree of any depth is allowed. The field
	 * starts null, not empty, so callers must check it before iterating.
	 */
	private ArrayList<CategoryEntity>sub_categories;
	
	boolean collected;
	boolean is_sub_category;
	
	/**
	 * These numeric fields start at 0 until set, so an unset progress cannot be told apart from a
	 * real zero.
	 */
	private int latest_viewed_section_id ;
	private double total_score;
	private double obtain_score;
	private double schedule; // 已看完章节信息（0~1）,即百分数
	
	public ArrayList<CategoryEntity> getSub_categories() {
		return sub_categories;
	}

	public void setSub_categories(ArrayList<CategoryEntity> sub_categories) {
		this.sub_categories = sub_categories;
	}

	// 本地使用
	private long search_history_time;

	/**
	 * Leaves every field at its default: null references, 0 numbers and false flags.
	 */
	public CategoryEntity() {
		
	}

	/**
	 * Sets only the id and name; the lists, images and scores keep their defaults.
	 */
	public CategoryEntity(String category_id, String name) {
		this.category_id = category_id;
		this.name = name;
	}

	

	

	public String getDesc() {
		return desc;
	}

	public int getLatest_viewed_section_id() {
		return latest_viewed_section_id;
	}

	public double getTotal_score() {
		return total_score;
	}

	public double getObtain_score() {
		return obtain_score;
	}

	public double getSchedule() {
		return schedule;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setLatest_viewed_section_id(int latest_viewed_section_id) {
		this.latest_viewed_section_id = latest_viewed_section_id;
	}

	public void setTotal_score(double total_score) {
		this.total_score = total_score;
	}

	public void setObtain_score(double obtain_score) {
		this.obtain_score = obtain_score;
	}

	public void setSchedule(double schedule) {
		this.schedule = schedule;
	}

	public long getSearch_history_time() {
		return search_history_time;
	}

	public void setSearch_history_time(long search_history_time) {
		this.search_history_time = search_history_time;
	}

	public ImageCollection getIcon() {
		return icon;
	}

	public void setIcon(ImageCollection icon) {
		this.icon = icon;
	}
	
	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ImageCollection getImage() {
		return image;
	}

	public void setImage(ImageCollection image) {
		this.image = image;
	}

	public String getApp_route() {
		return app_route;
	}

	public void setApp_route(String app_route) {
		this.app_route = app_route;
	}

	public ArrayList<Section> getSections() {
		return sections;
	}
	public void setSections(ArrayList<Section> sections) {
		this.sections = sections;
	}
	
	public boolean isCollected() {
		return collected;
	}
	public void setCollected(boolean collected) {
		this.collected = collected;
	}
	
	
	public boolean isIs_sub_category() {
		return is_sub_category;
	}

	public void setIs_sub_category(boolean is_sub_category) {
		this.is_sub_category = is_sub_category;
	}

	/**
	 * Prints every field except sub_categories, so a printed tree shows only its top node.
	 * Sections and the image sets print through their own toString.
	 */
	@Override
	public String toString() {
		return "Category [category_id=" + category_id + ", name=" + name + ", desc=" + desc + ", image=" + image
				+ ", icon=" + icon + ", app_route=" + app_route + ", sections=" + sections + ", collected=" + collected
				+ ", is_sub_category=" + is_sub_category + ", latest_viewed_section_id=" + latest_viewed_section_id
				+ ", total_score=" + total_score + ", obtain_score=" + obtain_score + ", schedule=" + schedule
				+ ", search_history_time=" + search_history_time + "]";
	}

	

	

	

}
