/*
 * Carries an int count and a no_shock flag through plain accessors. There are no range checks, so
 * count can be zero or negative as set.
 */
package com.telsator.shouyi.entity;

public class Parameters extends BaseEntity {
    int count;
    boolean no_shock;

    public boolean isNo_shock() {
        return no_shock;
    }

    public void setNo_shock(boolean no_shock) {
        this.no_shock = no_shock;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
