/*
 * One delivery address with recipient, phone, region parts and street detail, plus whether it is
 * the default. It is Serializable, so it can be serialized inside an OrderEntity, and it is not a
 * BaseEntity, so it has no error fields.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

/*
 * 收货地址
 */
public class ShippingAddress implements Serializable {
	private static final long serialVersionUID = -2529835088021033931L;
	String address_id;
	String name;//收货人
	String phone;
	String province;
	String city;
	String district;
	String detail;//详细地址
	boolean is_default;//是否默认地址

	public String getAddress_id() {
		return address_id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getDetail() {
		return detail;
	}

	public boolean isIs_default() {
		return is_default;
	}
}
