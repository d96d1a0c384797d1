/*
 * Declares the JPush message permission name as a compile-time string constant.
 */
package com.seldato.meiya;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.seldato.meiya.permission.JPUSH_MESSAGE";
  }
}
