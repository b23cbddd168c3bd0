/*
 * Models one province as a serializable node with an area code, a name and a list of City entries,
 * forming the top of a province-to-city hierarchy.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {
    /**
     * A fixed serialization version: changing it makes streams written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7531153411186791345L;

    private String area_code;

    /**
     * 省名称
     */
    private String name;

    /**
     * 地级市列表
     */
    private ArrayList<City> cities;

    /**
     * Returns the stored list itself, so a caller that adds or removes cities changes this
     * province.
     */
    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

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
