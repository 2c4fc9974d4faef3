// Stand-in for GDT's AbstractBannerADListener (com.qq.e.ads.banner): the callbacks the app implements.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
