/*
 * Holds one shared PersistentCookieStore. The synchronized getter builds it on first use, while
 * initPersistentCookieStore always replaces it, so callers holding an earlier instance keep the
 * old store.
 */
package com.cyromex.mayi.util;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

//* 存储cookie

public class PersistentCookieStoreUtil {
    private static PersistentCookieStore myCookieStore = null;

    public static void initPersistentCookieStore(Context context) {
        myCookieStore = new PersistentCookieStore(context);
    }

    /**
     * @param context
     * @return 存储cookie的实例
     */
    public synchronized static PersistentCookieStore getPersistentCookieStore(Context context) {
        if (myCookieStore == null) {
            myCookieStore = new PersistentCookieStore(context);
        }
        return myCookieStore;
    }

}
