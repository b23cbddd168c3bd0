/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.telsator.shouyi;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.telsator.shouyi.permission.JPUSH_MESSAGE";
  }
}
