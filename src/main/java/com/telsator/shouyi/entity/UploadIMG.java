/*
 * Wraps one uploaded Image in its data field, with a getter and setter.
 */
package com.telsator.shouyi.entity;

public class UploadIMG extends BaseEntity {
    Image data;

    public Image getData() {
        return data;
    }

    public void setData(Image data) {
        this.data = data;
    }
}
