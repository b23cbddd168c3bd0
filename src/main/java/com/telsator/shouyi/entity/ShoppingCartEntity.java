/*
 * Holds one shopping-cart entry with a title, icon, count and goods list; cart entries are matched
 * by the goods_id of their first goods item.
 */
package com.telsator.shouyi.entity;

import java.util.ArrayList;

public class ShoppingCartEntity extends BaseEntity {
	String title;//名称
	ImageCollection icon;//图标
	int goods_count;//数量 

	@Override
	public boolean equals(Object obj) {
		// Equal only when the other object is a ShoppingCartEntity and the first goods items of
		// both share a goods_id. Count and title are ignored, so entries for goods g1 with counts
		// 1 and 3 match. Both goods lists must be non-empty, and the other's list must be
		// non-null.
		return obj instanceof ShoppingCartEntity && goods != null && goods.get(0).getGoods_id().equals(((ShoppingCartEntity) obj).getGoods().get(0).getGoods_id());
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ImageCollection getIcon() {
		return icon;
	}

	public void setIcon(ImageCollection icon) {
		this.icon = icon;
	}

	public int getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(int goods_count) {
		this.goods_count = goods_count;
	}

	public ArrayList<GoodListEntity> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<GoodListEntity> goods) {
		this.goods = goods;
	}

	ArrayList<GoodListEntity> goods;//购物车商品 

}
