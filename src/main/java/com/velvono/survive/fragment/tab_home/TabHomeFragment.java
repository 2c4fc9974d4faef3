/*
 * Two-tab home pager whose titles come from string resources and whose pages come from
 * HomePageFactory. Every back press goes to the double-back exit helper. The static initializer
 * creates four encoded readers named renwu, gift, wupin and pifu, registers each with QueryReader
 * and keeps it in a static field, once, when the class is loaded.
 */
package com.velvono.survive.fragment.tab_home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvono.data.Res;
import com.velvono.data.info.QueryReader;
import com.velvono.data.info.Reader;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.navigation.DoubleBackExit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.fragmentation.SupportFragment;

public final class TabHomeFragment extends ViewPagerFragment {
    public static final TabHomeFragmentFactory Companion = new TabHomeFragmentFactory(null);
    private static Reader giftReader;
    private static Reader pifuReader;
    private static Reader renwuReader;
    private static Reader wupinReader;
    /**
     * Defaults to HomePageFactory; the title list built in newInstance has to match its two
     * positions.
     */
    private Function1<? super Integer, ? extends SupportFragment> pageCreator = HomePageFactory.INSTANCE;
    private DoubleBackExit exitHelper = new DoubleBackExit();

    @Override
    public void setPageFactory(Function1<? super Integer, ? extends SupportFragment> pageFactory) {
        Intrinsics.checkParameterIsNotNull(pageFactory, "<set-?>");
        this.pageCreator = pageFactory;
    }

    @Override
    public Function1<Integer, SupportFragment> getPageFactory() {
        return (Function1<Integer, SupportFragment>) this.pageCreator;
    }

    @Override
    public boolean onBackPressedSupport() {
        // No enabled check here, unlike the multi-publish tab: the helper gets every press and
        // true keeps it from the default handling.
        FragmentActivity fragmentActivity = this._mActivity;
        Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "_mActivity");
        this.exitHelper.handleBack(fragmentActivity);
        return true;
    }

    public static final class TabHomeFragmentFactory {
        private TabHomeFragmentFactory() {
        }

        public TabHomeFragmentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final TabHomeFragment newInstance() {
            TabHomeFragment tabHomeFragment = new TabHomeFragment();
            Bundle bundle = new Bundle();
            // Title order matches HomePageFactory positions: index 0 home, index 1 favourites.
            String titlesKey = ViewPagerFragment.Companion.getTitlesKey();
            ArrayList<String> titles = new ArrayList<>();
            titles.add(Res.INSTANCE.str(com.velvono.survive.R.string.main_tab_home));
            titles.add(Res.INSTANCE.str(com.velvono.survive.R.string.setting_fav));
            bundle.putStringArrayList(titlesKey, titles);
            tabHomeFragment.setArguments(bundle);
            return tabHomeFragment;
        }
    }

    static {
        // Runs once when the class loads, so the four readers are registered with QueryReader
        // before any TabHomeFragment exists.
        Reader renwu = new Reader("renwu", "", "json/");
        renwu.setMEncoded(true);
        QueryReader.INSTANCE.register(renwu);
        renwuReader = renwu;
        Reader gift = new Reader("gift", "", "json/");
        gift.setMEncoded(true);
        QueryReader.INSTANCE.register(gift);
        giftReader = gift;
        Reader wupin = new Reader("wupin", "", "json/");
        wupin.setMEncoded(true);
        QueryReader.INSTANCE.register(wupin);
        wupinReader = wupin;
        Reader pifu = new Reader("pifu", "", "json/");
        pifu.setMEncoded(true);
        QueryReader.INSTANCE.register(pifu);
        pifuReader = pifu;
    }
}
