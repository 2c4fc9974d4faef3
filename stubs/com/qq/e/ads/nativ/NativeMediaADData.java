// Stand-in for GDT's NativeMediaADData (com.qq.e.ads.nativ): one native ad as the app reads it; the stand-in never makes one.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeMediaADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getAdPatternType();

    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    void preLoadVideo();

    void bindView(MediaView view, boolean useDefaultController);

    void play();

    void onExposured(View view);

    void onClicked(View view);
}
