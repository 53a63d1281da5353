// Local stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (not served
// by any registry here). The service is not rebuilt: the builder builds a client, nothing more.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
