// Stand-in for Umeng's OnlineConfigAgent (com.umeng.onlineconfig): online parameters kept in the SharedPreferences file Umeng.deleteUmengCache clears.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("onlineconfig_agent_online_setting_" + context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The stored value of a parameter, or null when it was never received. */
    public String getConfigParams(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? null : value.toString();
    }

    /** Nothing to fetch: tells the listener, on the main thread, the parameters now stored. */
    public void updateOnlineConfig(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            JSONObject data = new JSONObject();
            for (Map.Entry<String, ?> e : prefs(app).getAll().entrySet()) {
                try {
                    data.put(e.getKey(), String.valueOf(e.getValue()));
                } catch (Exception ignored) {
                }
            }
            listener.onDataReceived(data);
        });
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }
}
