package com.ixvirex.zhonglvzhongchou;

/**
 * Permission strings are matched exactly, so this value must equal the manifest declaration.
 */
public final class Manifest {
  public static final class permission {
    /** 
     * Required <code>com.ixvirex.zhonglvzhongchou.permission.JPUSH_MESSAGE</code> permission to
receive push message of JPush.
     */
    public static final String JPUSH_MESSAGE="com.ixvirex.zhonglvzhongchou.permission.JPUSH_MESSAGE";
  }
}
