/*
 * The place of a post: province, city, district and coordinates. Longitude and latitude are boxed
 * Double, so they are null when absent, and unboxing a null to double throws NullPointerException.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

public class LocationEntity implements Serializable {
	private static final long serialVersionUID = -8103955564857983401L;
	String province;
	String city;
	String district;
	Double longitude;
	Double latitude;

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getLatitude() {
		return latitude;
	}
}
