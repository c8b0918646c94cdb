/*
 * Holds one constant: the name of a custom app permission.
 */
package com.syvevex.giant;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.valrovo.wjtx.mi.permission.MIPUSH_RECEIVE";
  }
}
