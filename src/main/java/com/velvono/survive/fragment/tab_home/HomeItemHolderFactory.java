/*
 * Builds a BaseGameItemHolder around an inflated item view. HomeFragment registers this singleton
 * as the holder factory for SELF_2 rows, so each such row is bound by the shared game item holder.
 */
package com.velvono.survive.fragment.tab_home;

import android.view.View;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HomeItemHolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>> {
    public static final HomeItemHolderFactory INSTANCE = new HomeItemHolderFactory();

    HomeItemHolderFactory() {
        super(1);
    }

    @Override
    public final AbsViewHolder<IRole> invoke(View view) {
        // A null view fails here before any holder is created.
        Intrinsics.checkParameterIsNotNull(view, "it");
        return (AbsViewHolder) new BaseGameItemHolder(view);
    }
}
