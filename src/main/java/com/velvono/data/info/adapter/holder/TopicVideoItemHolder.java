/*
 * A game item holder that loads its avatar URL with a center crop and rounded top corners, using
 * request options shared by every instance. It loads no further images.
 */
package com.velvono.data.info.adapter.holder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.velvono.data.Res;
import com.velvono.glide.ImageLoader;

public class TopicVideoItemHolder extends BaseGameItemHolder {
    public static final Companion Companion = new Companion();
    /**
     * Read once when the class loads, and used only to build the transformation below.
     */
    private static int corner = Res.INSTANCE.corner();
    // center crop, then round only the top corners
    private static MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(),
            new RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.TOP));
    /**
     * Built once from multi, so changing the corner or multi through Companion later does not
     * change this request, and only setRequest changes what loads use.
     */
    private static RequestOptions request = new RequestOptions().transform(multi);
    
    @Override()
    public void onLoadAvater(String url, ImageView imageView) {
        // An empty URL starts no load and leaves the view as it was.
        if (url.length() > 0) {
            ImageLoader.Companion.load(url, imageView, request);
        }
    }
    
    @Override()
    public void onLoadImgs(String url, ImageView imageView) {
    }
    
    public TopicVideoItemHolder(View view) {
        super(view);
    }
    
    /**
     * Gives static access to the shared corner, transformation and request, so each change applies
     * to every holder.
     */
    public static final class Companion {
        
        public final int getCorner() {
            return TopicVideoItemHolder.corner;
        }
        
        public final void setCorner(int corner) {
            TopicVideoItemHolder.corner = corner;
        }
        
        public final MultiTransformation<Bitmap> getMulti() {
            return TopicVideoItemHolder.multi;
        }
        
        public final void setMulti(MultiTransformation<Bitmap> multi) {
            TopicVideoItemHolder.multi = multi;
        }
        
        public final RequestOptions getRequest() {
            return TopicVideoItemHolder.request;
        }
        
        public final void setRequest(RequestOptions request) {
            TopicVideoItemHolder.request = request;
        }
        
        private Companion() {
            super();
        }
    }
}
