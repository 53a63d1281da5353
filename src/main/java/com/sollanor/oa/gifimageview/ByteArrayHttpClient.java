package com.sollanor.oa.gifimageview;

import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET a URL into a byte array
 */
public class ByteArrayHttpClient {
  private static final String TAG = "ByteArrayHttpClient";

  /**
   * Returns the response body, or null when the request fails or the status is not 2xx.
   */
  public static byte[] get(String url) {
    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
      return response.isSuccessful() ? response.body().bytes() : null;
    } catch (IOException e) {
      Log.e(TAG, "download failed: " + url, e);
      return null;
    }
  }
}
