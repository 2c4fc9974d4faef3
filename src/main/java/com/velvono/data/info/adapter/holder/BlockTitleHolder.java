/*
 * A holder for a block title that shows the name as HTML and a small avatar image, looking its
 * views up lazily on the first bind.
 */
package com.velvono.data.info.adapter.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.common.R;
import com.velvono.data.info.BlockTitleInfo;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.glide.GlideFactory;
import com.velvono.glide.ImageLoader;

public final class BlockTitleHolder extends AbsViewHolder<BlockTitleInfo> {
    
    @Override()
    public void bind(BlockTitleInfo element) {
        // The lookup happens once per holder, and only the name view is tested because both views
        // are set together.
        if (getMName() == null) {
            setMName(itemView.findViewById(R.id.name));
            setMImgView(itemView.findViewById(R.id.img));
        }
        TextView mName = getMName();
        if (mName != null) {
            // Html.fromHtml renders any markup inside the name rather than showing it as literal
            // text.
            mName.setText(Html.fromHtml(element.getName()));
        }
        // An empty cover clears the image view, so a recycled holder drops the picture it showed before.
        if (element.getCover().length() > 0 && getMImgView() != null) {
            onLoadAvater(element.getCover(), getMImgView());
        } else if (getMImgView() != null) {
            GlideFactory.withContext(getMImgView().getContext()).clear(getMImgView());
        }
    }
    
    /**
     * Left empty, because this holder loads only its avatar.
     */
    @Override()
    public void onLoadImgs(String url, ImageView imageView) {
    }
    
    @Override()
    public void onLoadAvater(String url, ImageView imageView) {
        ImageLoader.Companion.loadAvatar(url, imageView);
    }
    
    public BlockTitleHolder(View view) {
        super(view);
    }
}
