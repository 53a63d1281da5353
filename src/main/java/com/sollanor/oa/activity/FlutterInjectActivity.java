package com.sollanor.oa.activity;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Hosts the Flutter project pages; ProjectFragment opens it on a page's route.
 */
public class FlutterInjectActivity extends FlutterActivity {
}
