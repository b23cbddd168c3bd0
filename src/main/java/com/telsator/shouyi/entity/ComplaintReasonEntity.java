/*
 * Pairs a complaint reason id with its title text, read and set through plain accessors with no
 * checks.
 */
package com.telsator.shouyi.entity;

public class ComplaintReasonEntity extends BaseEntity {

    String complaint_reason_id;
    String title;

    public String getComplaint_reason_id() {
        return complaint_reason_id;
    }

    public void setComplaint_reason_id(String complaint_reason_id) {
        this.complaint_reason_id = complaint_reason_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
