package com.sollanor.oa;

public final class Manifest {
  public static final class permission {
    /**
     * Permission used by the Getui push service.
     */
    public static final java.lang.String getuiServicePermission = "getui.permission.GetuiService.com.sollanor.oa";
  }
}
