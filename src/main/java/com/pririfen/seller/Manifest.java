/*
 * Holds the custom permission names declared for this app's push message receivers.
 */
package com.pririfen.seller;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.pririfen.seller.permission.JPUSH_MESSAGE";
    /**
     * Permission for MiPush
     */
    public static final String MIPUSH_RECEIVE = "com.pririfen.seller.permission.MIPUSH_RECEIVE";
  }
}
