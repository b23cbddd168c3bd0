/*
 * Serializable city record holding an area code, a name, a dialling code and the list of its
 * areas. Area is also Serializable, so a City and its areas serialize together in one piece.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Serializable {

	private static final long	serialVersionUID	= 8922271691643967423L;
	private String 				area_code;
	private String 				name;
	private String 				diallingCode;
	/**
	 * Starts null. The list is stored and returned as the same object, not copied.
	 */
	private ArrayList<Area> 	areas;
	
	public String getArea_code() {
		return area_code;
	}
	public String getName() {
		return name;
	}
	public String getDiallingCode() {
		return diallingCode;
	}
	public ArrayList<Area> getAreas() {
		return areas;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDiallingCode(String diallingCode) {
		this.diallingCode = diallingCode;
	}
	public void setAreas(ArrayList<Area> areas) {
		this.areas = areas;
	}
	

}
