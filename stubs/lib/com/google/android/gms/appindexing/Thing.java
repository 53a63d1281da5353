// Local stand-in for Google Play services' com.google.android.gms.appindexing.Thing (not served by any
// registry here; the App Indexing service is not rebuilt): the builder builds a Thing, nothing more.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    private String name;
    private Uri url;

    public static class Builder {
        private final Thing thing = new Thing();

        public Builder setName(String name) {
            thing.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            thing.url = url;
            return this;
        }

        public Thing build() {
            return thing;
        }
    }
}
