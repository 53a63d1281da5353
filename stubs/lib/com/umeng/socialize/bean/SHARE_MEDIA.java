// Local stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served by any
// registry here; the share service is not rebuilt).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
