/*
 * A one-method callback that hands a single String to its implementer.
 */
package com.telsator.shouyi.interfaces;

/**
 * 可提现显示数据监听
 */
public interface GetCashShowIterFace {
    void getCashShow(String DJcash);
}
