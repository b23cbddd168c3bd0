/*
 * Serializable pair of an area code and a name, the leaf level held in City's areas list.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

public class Area implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable as long as the field set stays
	 * compatible.
	 */
	private static final long	serialVersionUID	= -3788486034006311529L;
	private String 				area_code;
	private String 				name;

	public String getArea_code() {
		return area_code;
	}
	public String getName() {
		return name;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public void setName(String name) {
		this.name = name;
	}
	

}
