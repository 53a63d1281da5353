// Local stand-in for the Pgyer update SDK's com.pgyersdk.update.UpdateManagerListener (not served by any
// registry here; the update service is not rebuilt).
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {
    void onNoUpdateAvailable();

    void onUpdateAvailable(AppBean appBean);

    void checkUpdateFailed(Exception e);
}
