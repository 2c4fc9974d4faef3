/*
 * Binds items exactly as AbsImageViewHolder does and loads the avatar through
 * ImageLoader.loadAvatar. onLoadImgs does nothing, so this holder never loads item images.
 */
package com.velvono.data.info.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.velvono.data.info.base.AbsImageViewHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.glide.ImageLoader;

public final class RoleHolder extends AbsImageViewHolder<IRole> {

    public RoleHolder(View view) {
        super(view);
    }

    @Override
    public void bind(IRole element) {
        super.bind(element);
    }

    @Override
    public void onLoadAvater(String url, ImageView imageView) {
        ImageLoader.Companion.loadAvatar(url, imageView);
    }

    @Override
    public void onLoadImgs(String url, ImageView imageView) {
    }
}
