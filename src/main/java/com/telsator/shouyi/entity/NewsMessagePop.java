/*
 * Carries a pop-up instruction. is_pop says whether to show it, pop_type and pop_title describe
 * it, and two user id strings name the offering and owning sides. The boolean getter is named
 * is_pop(), and no field is checked on set.
 */
package com.telsator.shouyi.entity;

public class NewsMessagePop {
    boolean is_pop;
    String pop_type;
    String pop_title;
    String offer_uid;
    String owner_uid;

    public boolean is_pop() {
        return is_pop;
    }

    public void setIs_pop(boolean is_pop) {
        this.is_pop = is_pop;
    }

    public String getPop_type() {
        return pop_type;
    }

    public void setPop_type(String pop_type) {
        this.pop_type = pop_type;
    }

    public String getPop_title() {
        return pop_title;
    }

    public void setPop_title(String pop_title) {
        this.pop_title = pop_title;
    }

    public String getOffer_uid() {
        return offer_uid;
    }

    public void setOffer_uid(String offer_uid) {
        this.offer_uid = offer_uid;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = owner_uid;
    }
}
