/*
 * Carries one log row made of a sale price and shipping fee as strings, an int shipping type, a
 * creation time string and the related user. The package-private fields are read and written
 * through plain accessors with no checks.
 */
package com.telsator.shouyi.entity;

public class HoldingLogsEntity extends BaseEntity {
    String sale_price;
    String shipping_fee;
    String create_time;
    int shipping_type;
    UserEntity user;

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public int getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(int shipping_type) {
        this.shipping_type = shipping_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
