package com.syvevex.giant;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
