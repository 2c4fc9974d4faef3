// Stand-in for GDT's BannerView (com.qq.e.ads.banner): an empty view whose loads report no ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /**
     * Ignored here; the real banner shows a close button when asked.
     */
    public void setShowClose(boolean show) {
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) AdError.postNoAd(listener::onNoAD);
    }
}
