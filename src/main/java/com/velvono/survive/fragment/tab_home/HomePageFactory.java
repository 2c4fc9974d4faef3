/*
 * Maps a pager position to its page and serves as TabHomeFragment's default page factory, matching
 * its two titles: position 0 is a new HomeFragment and every other position a new FavFragment.
 */
package com.velvono.survive.fragment.tab_home;

import com.velvono.ui.fragment.comment.FavFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import me.yokeyword.fragmentation.SupportFragment;

final class HomePageFactory extends Lambda<SupportFragment> implements Function1<Integer, SupportFragment> {
    public static final HomePageFactory INSTANCE = new HomePageFactory();

    HomePageFactory() {
        super(1);
    }

    public final SupportFragment createPage(int position) {
        // Any position except 0 gives FavFragment, so 1 and also 5 both return favourites.
        return position != 0 ? new FavFragment() : HomeFragment.Companion.newInstance();
    }

    @Override
    public SupportFragment invoke(Integer position) {
        return createPage(position.intValue());
    }
}
