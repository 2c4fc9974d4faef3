// Stand-in for GDT's SplashAD (com.qq.e.ads.splash): fills no ad, so each splash reports onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener, int fetchDelay) {
        AdError.postNoAd(listener::onNoAD);
    }
}
