// Stand-in for SubsamplingScaleImageView's ImageSource (com.davemorrissey.labs.subscaleview): only the members the app calls.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Where an image comes from: a bitmap at hand, an asset, or a file/content uri. */
public final class ImageSource {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Bitmap mBitmap;
    private final Uri mUri;

    private ImageSource(Bitmap bitmap, Uri uri) {
        mBitmap = bitmap;
        mUri = uri;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) throw new NullPointerException("Bitmap must not be null");
        return new ImageSource(bitmap, null);
    }

    public static ImageSource asset(String assetName) {
        return uri(ASSET_PREFIX + assetName);
    }

    /** A plain path counts as a file. */
    public static ImageSource uri(String uri) {
        if (!uri.contains("://")) uri = "file://" + (uri.startsWith("/") ? uri : "/" + uri);
        return new ImageSource(null, Uri.parse(uri));
    }

    /** Decodes the image, or returns null when it can't be read. */
    Bitmap decode(Context context) {
        if (mBitmap != null) return mBitmap;
        String s = mUri.toString();
        try (InputStream in = s.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(Uri.decode(s.substring(ASSET_PREFIX.length())))
                : context.getContentResolver().openInputStream(mUri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
