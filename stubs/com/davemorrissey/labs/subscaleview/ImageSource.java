// Stand-in for SubsamplingScaleImageView's ImageSource (com.davemorrissey.labs.subscaleview): only the members the app calls.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;

/** The image to show: a bitmap at hand. */
public final class ImageSource {
    private final Bitmap mBitmap;

    private ImageSource(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) throw new NullPointerException("Bitmap must not be null");
        return new ImageSource(bitmap);
    }

    Bitmap decode(Context context) {
        return mBitmap;
    }
}
