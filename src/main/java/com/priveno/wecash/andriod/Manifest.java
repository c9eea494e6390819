/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.priveno.wecash.andriod;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.priveno.wecash.andriod.permission.JPUSH_MESSAGE";
  }
}
