/*
 * Binds an IRole item as AbsImageViewHolder does, but clears its content first and loads the
 * avatar through a shared, rounded, center-cropped Glide request. The corner radius,
 * transformation and request options are static. They are built once when the class loads and
 * exposed through Companion.
 */
package com.velvono.data.info.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.velvono.data.Res;
import com.velvono.data.info.base.AbsImageViewHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.glide.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public final class AdMandiViewHolder extends AbsImageViewHolder<IRole> {

    public static final Companion Companion = new Companion();

    /**
     * Read once from Res when the class loads. Setting it later through Companion does not rebuild
     * multi or request, so those must be replaced as well for a new radius to take effect.
     */
    private static int corner = Res.INSTANCE.corner();
    /**
     * Crops before rounding, so the rounded corners sit on the cropped bitmap's edges. A margin of
     * 0 with CornerType.ALL rounds all four corners.
     */
    private static MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(),
            new RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.ALL));
    private static RequestOptions request = new RequestOptions().transform(multi);

    public static final class Companion {

        private Companion() {
        }

        public final int getCorner() {
            return corner;
        }

        public final void setCorner(int corner) {
            AdMandiViewHolder.corner = corner;
        }

        public final MultiTransformation<Bitmap> getMulti() {
            return multi;
        }

        public final void setMulti(MultiTransformation<Bitmap> multi) {
            AdMandiViewHolder.multi = multi;
        }

        public final RequestOptions getRequest() {
            return request;
        }

        public final void setRequest(RequestOptions request) {
            AdMandiViewHolder.request = request;
        }
    }

    public AdMandiViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(IRole element) {
        // Empties the element's own content before binding, so the shared IRole object keeps the
        // empty content afterwards for any other holder or caller.
        element.setContent("");
        super.bind(element);
    }

    @Override
    public void onLoadAvater(String url, ImageView imageView) {
        ImageLoader.Companion.load(url, imageView, request);
    }

    @Override
    public void onLoadImgs(String url, ImageView imageView) {
        ImageLoader.Companion.load(url, imageView);
    }
}
