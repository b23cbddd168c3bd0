/*
 * One support contact for listing: a name, an icon address, and a contact value whose use depends
 * on the type string.
 */
package com.telsator.shouyi.entity;

/*
 * 客服联系方式
 */
public class CustomerServiceContactEntity extends BaseEntity {
	String name;
	String contact;//联系方式
	String icon;//图标地址
	String type;//phone 为电话

	public String getName() {
		return name;
	}

	public String getContact() {
		return contact;
	}

	public String getIcon() {
		return icon;
	}

	public String getType() {
		return type;
	}
}
