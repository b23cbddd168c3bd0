/*
 * A one-method callback that passes a user's uid to careUser.
 */
package com.telsator.shouyi.interfaces;

public interface Interface_Info_Recommend {

    void careUser(String uid);
}
