// Local stand-in for the Pgyer update SDK's com.pgyersdk.update.javabean.AppBean (not served by any
// registry here; the update service is not rebuilt, so no update is ever described by one).
package com.pgyersdk.update.javabean;

public class AppBean {
    private String versionCode;
    private String versionName;
    private String downloadURL;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
