/*
 * Holds one entry of a featured section: a display name, an image set, and an app_route string
 * stored as given with no parsing or validation here.
 */
package com.telsator.shouyi.entity;

public class HotSectionEntity extends BaseEntity {
    String name;
    ImageCollection image;
    String app_route;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageCollection getImage() {
        return image;
    }

    public void setImage(ImageCollection image) {
        this.image = image;
    }

    public String getApp_route() {
        return app_route;
    }

    public void setApp_route(String app_route) {
        this.app_route = app_route;
    }
}
