/*
 * Reuses VideoViewHolder's binding for an article item, then hides the video_duration view when
 * the layout has one. Layouts without that view are left as bound.
 */
package com.velvono.data.info.adapter.holder;

import android.view.View;

import com.velvono.common.R;
import com.velvono.data.info.base.IRole;

public final class ArticleViewHolder extends VideoViewHolder<IRole> {

    public ArticleViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(IRole element) {
        super.bind(element);
        View duration = itemView.findViewById(R.id.video_duration);
        if (duration != null) {
            duration.setVisibility(View.GONE);
        }
    }
}
