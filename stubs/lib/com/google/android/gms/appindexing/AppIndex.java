// Local stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex (not served by any
// registry here; the App Indexing service is not rebuilt).
package com.google.android.gms.appindexing;

public class AppIndex {
    /** Names the App Indexing API for GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();
}
