/*
 * Holds the banner items in a list.
 */
package com.telsator.shouyi.entity;

import java.util.ArrayList;

public class BannerList {
	/**
	 * Starts as an empty list, so getList never returns null unless setList(null) is called.
	 */
	ArrayList<BannerInfo>list = new ArrayList<BannerInfo>();

	public ArrayList<BannerInfo> getList() {
		return list;
	}

	public void setList(ArrayList<BannerInfo> list) {
		this.list = list;
	}
	
}
