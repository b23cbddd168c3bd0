/*
 * Pairs a name and a refund_service_id with a list of RefundReason entries, all set and read
 * through plain accessors.
 */
package com.telsator.shouyi.entity;

import java.util.ArrayList;

public class QuitType extends BaseEntity {
    String name;
    String refund_service_id;
    /**
     * reasons stays null until setReasons is called, so callers have to check it before iterating.
     */
    ArrayList<RefundReason> reasons;
    public String getRefund_service_id() {
        return refund_service_id;
    }

    public void setRefund_service_id(String refund_service_id) {
        this.refund_service_id = refund_service_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RefundReason> getReasons() {
        return reasons;
    }

    public void setReasons(ArrayList<RefundReason> reasons) {
        this.reasons = reasons;
    }
}
