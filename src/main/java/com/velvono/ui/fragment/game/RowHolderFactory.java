/*
 * Singleton creator for game row view holders: given an inflated row view, it wraps the view in a
 * BaseGameItemHolder. GameListRowFragment registers this creator for GAME_ITEM_ROW.
 */
package com.velvono.ui.fragment.game;

import android.view.View;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RowHolderFactory extends Lambda<AbsViewHolder<IRole>> implements Function1<View, AbsViewHolder<IRole>> {
    public static final RowHolderFactory CREATOR = new RowHolderFactory();

    RowHolderFactory() {
        super(1);
    }

    @Override
    public final AbsViewHolder<IRole> invoke(View view) {
        // A null view throws here, before any holder is built.
        Intrinsics.checkParameterIsNotNull(view, "it");
        return (AbsViewHolder) new BaseGameItemHolder(view);
    }
}
