package com.velvono.survive.fragment.tab_home;

import b.e.a.b_2;
import b.e.b.k;
import b.g_2;

import com.velvono.ui.fragment.comment.FavFragment;

import me.yokeyword.fragmentation.SupportFragment;

@g_2
final class HomePageFactory extends k implements b_2<Integer, SupportFragment> {
    public static final HomePageFactory INSTANCE = new HomePageFactory();

    HomePageFactory() {
        super(1);
    }

    public final SupportFragment createPage(int i) {
        // Any index other than 0 yields favourites, so out-of-range positions do not fail.
        return i != 0 ? new FavFragment() : HomeFragment.Companion3.newInstance();
    }

    @Override
    public SupportFragment invoke(Integer num) {
        return createPage(num.intValue());
    }
}
