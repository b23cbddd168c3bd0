/*
 * Holds one grouped message entry tied to an order: a display name, icon, description, latest
 * response time string, price string and app_route. Equality keys on order_id, so two entries for
 * the same order count as equal in list lookups whatever their other fields hold.
 */
package com.telsator.shouyi.entity;

public class OrderMessageGroupEntity extends BaseEntity {
    /**
     * True only when obj is an OrderMessageGroupEntity and this non-null order_id equals the
     * other's. A null order_id always gives false.
     */
    public boolean equals(Object obj){
        return obj instanceof OrderMessageGroupEntity &&
                this.order_id != null &&
                this.order_id.equals(((OrderMessageGroupEntity)obj).getOrder_id());
    }
    String app_route;

    String latest_response_time;
    ImageCollection icon;
    String desc;
    String name;

    String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageCollection getIcon() {
        return icon;
    }

    public void setIcon(ImageCollection icon) {
        this.icon = icon;
    }

    public String getLatest_response_time() {
        return latest_response_time;
    }

    public void setLatest_response_time(String latest_response_time) {
        this.latest_response_time = latest_response_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getApp_route() {
        return app_route;
    }

    public void setApp_route(String app_route) {
        this.app_route = app_route;
    }

    /**
     * The price is a string, like the other amounts in these entities, and nothing here parses it.
     */
    String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
