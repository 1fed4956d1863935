/*
 * Declares the app's custom push service permission name as a string constant.
 */
package com.hm.op.mf_app;

public final class Manifest {
  public static final class permission {
    /**
     * getui定义权限
     */
    public static final java.lang.String mf_app = "getui.permission.GetuiService.com.hm.op.mf_app";
  }
}
