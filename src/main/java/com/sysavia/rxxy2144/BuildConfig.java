package com.sysavia.rxxy2144;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
