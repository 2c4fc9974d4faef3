// Stand-in for GDT's InterstitialAD (com.qq.e.ads.interstitial): loads report no ad, so nothing is shown.
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) AdError.postNoAd(listener::onNoAD);
    }

    public void show() {
    }
}
