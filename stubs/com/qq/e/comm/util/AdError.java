// Stand-in for GDT's AdError (com.qq.e.comm.util): the error a failed ad load reports.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    /** The stand-in never fills an ad: runs the given no-ad report on the main looper. */
    public static void postNoAd(java.util.function.Consumer<AdError> report) {
        new Handler(Looper.getMainLooper()).post(() -> report.accept(new AdError(5004, "没有广告")));
    }
}
