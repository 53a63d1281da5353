/*
 * Downloads the bytes at a URL on a background thread, returning null when the URL is null or
 * memory runs out.
 */
package com.sollanor.oa.gifimageview;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Download picture through URL
 */
public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {
  private static final String TAG = "GifDataDownloader";

  @Override
  protected byte[] doInBackground(String... params) {
    return download(params);
  }

  protected byte[] download(String... params) {
    String url = params[0];
    if (url == null) {
      return null;
    }
    try {
      return ByteArrayHttpClient.get(url);
    } catch (OutOfMemoryError e) {
      Log.e(TAG, "GifDecode OOM: " + url, e);
      return null;
    }
  }
}
