/*
 * A final subclass of UserInfo_EvaluatesAdapter that is created only by getInstance_, which makes
 * a new adapter on each call; rebind replaces the stored context_ and runs init_ again.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class UserInfo_EvaluatesAdapter_
    extends UserInfo_EvaluatesAdapter
{

    private android.content.Context context_;

    private UserInfo_EvaluatesAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static UserInfo_EvaluatesAdapter_ getInstance_(Context context) {
        return new UserInfo_EvaluatesAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
