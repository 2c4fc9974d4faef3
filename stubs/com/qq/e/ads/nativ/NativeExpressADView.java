// Stand-in for GDT's NativeExpressADView (com.qq.e.ads.nativ): an express ad's view; the stand-in never makes one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty here; the real view renders and then reports success or failure.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
