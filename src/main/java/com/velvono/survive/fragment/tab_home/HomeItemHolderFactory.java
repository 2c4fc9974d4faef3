package com.velvono.survive.fragment.tab_home;

import android.view.View;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;
import b.g_2;

import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;

@g_2
final class HomeItemHolderFactory extends k implements b_2<View, AbsViewHolder<IRole>> {
    public static final HomeItemHolderFactory INSTANCE = new HomeItemHolderFactory();

    HomeItemHolderFactory() {
        super(1);
    }

    @Override
    public final AbsViewHolder<IRole> invoke(View view) {
        j.e(view, "it");
        return (AbsViewHolder) new BaseGameItemHolder(view);
    }
}
