package com.evmevex.mindeye.android;

public final class BuildConfig {
  public final static boolean DEBUG = true;

}
