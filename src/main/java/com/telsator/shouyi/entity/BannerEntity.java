/*
 * Wraps a BannerList in its data field, which stays null until setData is called.
 */
package com.telsator.shouyi.entity;

public class BannerEntity extends BaseEntity {
	BannerList data;

	public BannerList getData() {
		return data;
	}

	public void setData(BannerList data) {
		this.data = data;
	}

}
