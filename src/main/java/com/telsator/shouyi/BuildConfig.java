package com.telsator.shouyi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telsator.shouyi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "V1.2.0";
}
