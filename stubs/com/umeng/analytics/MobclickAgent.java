// Stand-in for Umeng's MobclickAgent (com.umeng.analytics): analytics calls the app makes, which do nothing here.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
