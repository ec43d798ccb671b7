/*
 * Declares an Android activity whose behavior all comes from FlutterActivity, adding nothing.
 */
package com.welberen.m.p.welberen;

import io.flutter.embedding.android.FlutterActivity;

/**
 * The empty body overrides nothing, so FlutterActivity's defaults apply unchanged.
 */
public class MainActivity extends FlutterActivity {
}
