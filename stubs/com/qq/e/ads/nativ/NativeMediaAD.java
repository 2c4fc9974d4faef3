// Stand-in for GDT's NativeMediaAD (com.qq.e.ads.nativ): fills no ad, so each load reports onNoAD.
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeMediaAD {
    private final NativeMediaADListener listener;

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> ads);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeMediaADData data);

        void onADError(NativeMediaADData data, AdError error);

        void onADVideoLoaded(NativeMediaADData data);

        void onADExposure(NativeMediaADData data);

        void onADClicked(NativeMediaADData data);
    }

    public NativeMediaAD(Activity activity, String appId, String posId, NativeMediaADListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        AdError.postNoAd(listener::onNoAD);
    }

    /**
     * Ignored; the real SDK uses this policy to decide whether app downloads ask for confirmation.
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }
}
