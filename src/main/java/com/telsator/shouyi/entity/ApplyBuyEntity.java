/*
 * Holds one wanted-to-buy post with its poster, images, price range, status and grab-order state,
 * including the log of who grabbed it. It is Serializable with a fixed serialVersionUID, so it can
 * pass between screens as a whole. That requires every nested type, such as UserEntity and
 * HoldingLogsEntity, to be Serializable as well.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 求购
 */
public class ApplyBuyEntity implements Serializable {
	private static final long serialVersionUID = 4756884092277249134L;
	String want_id;
	String title;//标题
	String desc;//描述
	String latest_response_time;
	UserEntity user;//发布人
	ArrayList<ImageCollection> images;
	ImageCollection cover;//封面
	/**
	 * Prices and fees are strings kept as received. Parse them before comparing or adding; for
	 * example, min_price "50" and max_price "200" give a range width of 150.
	 */
	String min_price;//最低价
	String max_price;//最高价
	String sale_price;//成交价
	String shipping_fee;//邮费
	int status;//状态
	boolean is_owner;//是否自己发布
	boolean is_holder;//是否已抢单
	CategoryEntity category;
	LocationEntity location;
	int max_holding_count;//最多抢单人数
	int holding_count;//已抢单人数
	ArrayList<HoldingLogsEntity> holding_logs;//抢单记录

	public String getWant_id() {
		return want_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getLatest_response_time() {
		return latest_response_time;
	}

	public UserEntity getUser() {
		return user;
	}

	public ArrayList<ImageCollection> getImages() {
		return images;
	}

	public ImageCollection getCover() {
		return cover;
	}

	public String getMin_price() {
		return min_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public String getSale_price() {
		return sale_price;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * is_owner() and isIs_owner() read the same field, so either accessor gives the same answer.
	 */
	public boolean is_owner() {
		return is_owner;
	}

	public boolean isIs_owner() {
		return is_owner;
	}

	public boolean isIs_holder() {
		return is_holder;
	}

	public CategoryEntity getCategory() {
		return category;
	}

	public LocationEntity getLocation() {
		return location;
	}

	public int getMax_holding_count() {
		return max_holding_count;
	}

	public int getHolding_count() {
		return holding_count;
	}

	public ArrayList<HoldingLogsEntity> getHolding_logs() {
		return holding_logs;
	}
}
