/*
 * Stores one payment account record: an id, account string, name and platform string, each set and
 * read without checks.
 */
package com.telsator.shouyi.entity;

public class PaymentEntity extends BaseEntity {
    String payment_id;
    String account;
    String name;
    String platform;

    /**
     * Returns the same fixed text for every instance, naming the four fields rather than showing
     * their values.
     */
    public String toString(){
        return "payment_id,account,name,platform";
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
