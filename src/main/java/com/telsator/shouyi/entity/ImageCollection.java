/*
 * Groups up to three Image objects for one picture, by size: small, middle and large. Any of them
 * may be null because nothing fills defaults, and the class is Serializable so it can sit inside
 * the other serializable entities.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;

public class ImageCollection implements Serializable{
    private static final long serialVersionUID = 6954041046488778452L;
    private Image small;
    private Image middle;
    private Image large;

    public Image getSmall() {
        return small;
    }

    public void setSmall(Image small) {
        this.small = small;
    }

    public Image getMiddle() {
        return middle;
    }

    public void setMiddle(Image middle) {
        this.middle = middle;
    }

    public Image getLarge() {
        return large;
    }

    public void setLarge(Image large) {
        this.large = large;
    }
}
