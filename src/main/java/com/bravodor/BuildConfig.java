package com.bravodor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
