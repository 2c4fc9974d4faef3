/*
 * A generic holder that lays a video preview out at a size shared by all instances. It hides the
 * image and description views and fills the preview from an IRole element's cover or first image.
 * The size is worked out once from the display width, and every preview load uses the shared
 * request options.
 */
package com.velvono.data.info.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velvono.data.Res;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.glide.GlideFactory;
import com.velvono.glide.ImageLoader;

public class VideoViewHolder<T> extends AbsViewHolder<T> {
    public static final Companion Companion = new Companion();
    /**
     * With a display width of 1080, the width is (int) 340.2 = 340 and the height is (int) (340 *
     * 0.621) = 211.
     */
    private static int mWidth = (int) (Res.INSTANCE.displayWidth() * 0.315);
    /**
     * Worked out once from mWidth when the class loads, so a later setMWidth does not update it.
     */
    private static int mHeight = (int) (mWidth * 0.621);
    private static RequestOptions mRequestOptions = ImageLoader.Companion.defaultOptions();
    
    @Override()
    public void bind(T element) {
        // The base binding runs first, so the visibility and size changes below take priority over
        // it.
        super.bind(element);
        ImageView mImgView = getMImgView();
        if (mImgView != null) {
            mImgView.setVisibility(View.GONE);
        }
        ImageView mPreview = getMPreview();
        if (mPreview != null) {
            ViewGroup.LayoutParams layoutParams = mPreview.getLayoutParams();
            // Only the existing layout params are changed, so a preview without them keeps its
            // size.
            if (layoutParams != null) {
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
            }
        }
        TextView mDes = getMDes();
        if (mDes != null) {
            mDes.setVisibility(View.GONE);
        }
        // Elements that are not IRole get the layout only, and no image is loaded for them.
        if (element instanceof IRole && getMPreview() != null) {
            IRole role = (IRole) element;
            // prefer the cover, otherwise use the first image
            if (role.getCover().length() != 0) {
                // With neither a cover nor an image the preview is cleared, so it keeps no
                // recycled picture.
                onLoadImgs(role.getCover(), getMPreview());
            } else if (role.getImgs().size() > 0) {
                onLoadImgs(role.getImgs().get(0), getMPreview());
            } else {
                GlideFactory.withContext(getMPreview().getContext()).clear(getMPreview());
            }
        }
    }
    
    @Override()
    public void onLoadAvater(String url, ImageView imageView) {
    }
    
    @Override()
    public void onLoadImgs(String url, ImageView imageView) {
        // Every holder uses the same static options, so setMRequestOptions changes them for all
        // holders from the next load on.
        ImageLoader.Companion.load(url, imageView, mRequestOptions);
    }
    
    public VideoViewHolder(View view) {
        super(view);
    }
    
    public static final class Companion {
        
        public final int getMWidth() {
            return VideoViewHolder.mWidth;
        }
        
        /**
         * This changes the size for every holder from its next bind on, and the height is left as
         * it was.
         */
        public final void setMWidth(int width) {
            VideoViewHolder.mWidth = width;
        }
        
        public final int getMHeight() {
            return VideoViewHolder.mHeight;
        }
        
        public final void setMHeight(int height) {
            VideoViewHolder.mHeight = height;
        }
        
        public final RequestOptions getMRequestOptions() {
            return VideoViewHolder.mRequestOptions;
        }
        
        public final void setMRequestOptions(RequestOptions options) {
            VideoViewHolder.mRequestOptions = options;
        }
        
        private Companion() {
            super();
        }
    }
}
