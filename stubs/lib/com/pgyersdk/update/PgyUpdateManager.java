// Local stand-in for the Pgyer update SDK's com.pgyersdk.update.PgyUpdateManager (not served by any
// registry here). The update service is not rebuilt and cannot be reached: register() reports that no
// update is available, and downLoadApk does nothing.
package com.pgyersdk.update;

public class PgyUpdateManager {
    public static void downLoadApk(String downloadUrl) {
    }

    public static class Builder {
        private UpdateManagerListener listener;

        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.listener = listener;
            return this;
        }

        public void register() {
            if (listener != null) listener.onNoUpdateAvailable();
        }
    }
}
