/*
 * One courier company, as held in OrderEntity.logistics, with its id, name, icon and phone; all
 * values are read-only.
 */
package com.telsator.shouyi.entity;

/*
 * 快递公司
 */
public class ExpressCompany extends BaseEntity {
	String logistics_id;
	String name;
	ImageCollection icon;
	String phone;

	public String getLogistics_id() {
		return logistics_id;
	}

	public String getName() {
		return name;
	}

	public ImageCollection getIcon() {
		return icon;
	}

	public String getPhone() {
		return phone;
	}
}
