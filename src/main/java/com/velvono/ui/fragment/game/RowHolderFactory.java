package com.velvono.ui.fragment.game;

import android.view.View;

import b.e.b.j;
import b.e.b.k;
import b.g_2;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

/**
 * Shared, stateless factory that wraps each inflated row view in a BaseGameItemHolder.
 */
@g_2
final class RowHolderFactory extends k implements b.e.a.b_2<View, AbsViewHolder<IRole>> {
    public static final RowHolderFactory CREATOR = new RowHolderFactory();

    RowHolderFactory() {
        super(1);
    }

    @Override
    public final AbsViewHolder<IRole> invoke(View view) {
        j.e(view, "it");
        return (AbsViewHolder) new BaseGameItemHolder(view);
    }
}
