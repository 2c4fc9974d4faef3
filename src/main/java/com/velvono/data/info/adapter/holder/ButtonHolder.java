/*
 * Shows an item's name, parsed as HTML, in a single text view. Avatars are loaded through
 * ImageLoader.loadAvatar, and item images are not loaded.
 */
package com.velvono.data.info.adapter.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.common.R;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.glide.ImageLoader;

@SuppressWarnings({"UnnecessaryVariable"})
public final class ButtonHolder extends AbsViewHolder<IRole> {

    public ButtonHolder(View view) {
        super(view);
    }

    @Override
    public void bind(IRole element) {
        // The views are looked up on the first bind only. If the layout has no R.id.name view, the
        // lookup repeats on every bind and no text is set.
        if (getMName() == null) {
            setMName(itemView.findViewById(R.id.name));
            setMImgView(itemView.findViewById(R.id.img));
        }
        TextView mName = getMName();
        if (mName != null) {
            mName.setText(Html.fromHtml(element.getName()));
        }
    }

    @Override
    public void onLoadAvater(String url, ImageView imageView) {
        ImageLoader.Companion.loadAvatar(url, imageView);
    }

    @Override
    public void onLoadImgs(String url, ImageView imageView) {
    }
}
