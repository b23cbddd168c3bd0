/*
 * Represents one evaluation of an order, holding the author, text, images, product and service
 * star values, a combined score, an anonymity flag, review and reply flags, a praise type, and a
 * list of nested evaluations of the same type. Equality uses order_evaluate_id alone. Nothing here
 * derives comprehensive_score from the two star values, because all three are set separately.
 */
package com.telsator.shouyi.entity;

import java.util.ArrayList;

public class OrderEvaluateEntity extends BaseEntity {
    /**
     * Reads the same field as isIs_anonymous(), so either getter gives the same answer.
     */
    public boolean is_anonymous() {
        return is_anonymous;
    }

    public int getPraise_type() {
        return praise_type;
    }

    public void setPraise_type(int praise_type) {
        this.praise_type = praise_type;
    }

    public boolean is_seller_review() {
        return is_seller_review;
    }

    public void setIs_seller_review(boolean is_seller_review) {
        this.is_seller_review = is_seller_review;
    }

    public boolean is_seller_reply() {
        return is_seller_reply;
    }

    public void setIs_seller_reply(boolean is_seller_reply) {
        this.is_seller_reply = is_seller_reply;
    }

    public boolean is_buyer_review() {
        return is_buyer_review;
    }

    public void setIs_buyer_review(boolean is_buyer_review) {
        this.is_buyer_review = is_buyer_review;
    }

    boolean is_seller_review;
    boolean is_seller_reply;
    /**
     * praise_type is an int code stored as given, and its values are not interpreted in this
     * class.
     */
    int praise_type;
    boolean is_buyer_review;
    /**
     * True only when obj is an OrderEvaluateEntity and this non-null order_evaluate_id equals the
     * other's. A null id always gives false.
     */
    public boolean equals(Object obj){
        return obj instanceof OrderEvaluateEntity &&
                this.order_evaluate_id != null &&
                this.order_evaluate_id.equals(((OrderEvaluateEntity)obj).getOrder_evaluate_id());
    }
    OrderEntity order;
    String order_evaluate_id;
    String create_time;
    String content;
    UserEntity user;

    /**
     * Nested evaluations form a tree, and evaluate_count is stored separately, so it need not
     * equal sub_evaluates.size().
     */
    ArrayList<OrderEvaluateEntity> sub_evaluates;
    ArrayList<ImageCollection> images;
    int evaluate_count;
    boolean is_anonymous;
    /**
     * Star values are doubles with no range check, so fractions such as 4.5 or out-of-range
     * numbers pass through unchanged.
     */
    double product_star;
    double service_star;
    double comprehensive_score;

    public OrderEntity getOrder() {
        return order;
    }

    public void setOrder(OrderEntity order) {
        this.order = order;
    }

    public String getOrder_evaluate_id() {
        return order_evaluate_id;
    }

    public void setOrder_evaluate_id(String order_evaluate_id) {
        this.order_evaluate_id = order_evaluate_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public ArrayList<OrderEvaluateEntity> getSub_evaluates() {
        return sub_evaluates;
    }

    public void setSub_evaluates(ArrayList<OrderEvaluateEntity> sub_evaluates) {
        this.sub_evaluates = sub_evaluates;
    }

    public ArrayList<ImageCollection> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageCollection> images) {
        this.images = images;
    }

    public int getEvaluate_count() {
        return evaluate_count;
    }

    public void setEvaluate_count(int evaluate_count) {
        this.evaluate_count = evaluate_count;
    }

    public boolean isIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(boolean is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public double getProduct_star() {
        return product_star;
    }

    public void setProduct_star(double product_star) {
        this.product_star = product_star;
    }

    public double getService_star() {
        return service_star;
    }

    public void setService_star(double service_star) {
        this.service_star = service_star;
    }

    public double getComprehensive_score() {
        return comprehensive_score;
    }

    public void setComprehensive_score(double comprehensive_score) {
        this.comprehensive_score = comprehensive_score;
    }

}
