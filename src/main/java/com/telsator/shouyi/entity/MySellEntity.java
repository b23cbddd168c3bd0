/*
 * Holds one order row with an order id, paid and goods prices as strings, the list of goods, a
 * type string, an ApplyBuyEntity want, shipping data, a double status, and review and removability
 * flags. equals and hashCode both use order_id, so instances work as keys in hash collections
 * while the id stays fixed.
 */
package com.telsator.shouyi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MySellEntity implements Serializable{
    /**
     * True only when obj is a MySellEntity and this non-null order_id equals the other's. For
     * example, two rows for order "o5" are equal whatever their prices, and a null order_id gives
     * false.
     */
    public boolean equals(Object obj){
        return obj instanceof MySellEntity &&
                this.order_id != null &&
                this.order_id.equals(((MySellEntity)obj).getOrder_id());
    }
    /**
     * A null id hashes to 0. Since a null-id instance never equals another object, the shared 0
     * only causes bucket collisions.
     */
    public int hashCode(){
        return order_id == null ? 0 : order_id.hashCode();
    }
    private static final long serialVersionUID = 9144525467215015203L;
    String  order_id;
    String pay_price;
    String  goods_price;
    /**
     * Serializing this object also serializes each GoodListEntity in the list, along with that
     * item's nested comments.
     */
    ArrayList<GoodListEntity> goods;
    String type;
    ApplyBuyEntity want;
    int shipping_type;
    double status;
    boolean is_buyer_review;
    boolean is_seller_review;
    boolean is_removable;
    ShippingAddress shipping_address;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public ArrayList<GoodListEntity> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodListEntity> goods) {
        this.goods = goods;
    }

    public double getStatus() {
        return status;
    }

    public void setStatus(double status) {
        this.status = status;
    }

    public ShippingAddress getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(ShippingAddress shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getType() {
        return type;
    }

    public ApplyBuyEntity getWant() {
        return want;
    }

    public int getShipping_type() {
        return shipping_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWant(ApplyBuyEntity want) {
        this.want = want;
    }

    public void setShipping_type(int shipping_type) {
        this.shipping_type = shipping_type;
    }

}
