package com.ixvirex.zhonglvzhongchou;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
