package com.seldato.meiya;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
