// Stand-in for Umeng's UmengOnlineConfigureListener (com.umeng.onlineconfig): told when online parameters are updated.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
