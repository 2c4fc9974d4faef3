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
    private Function1<? super Integer, ? extends SupportFragment> pageCreator = HomePageFactory.INSTANCE;
    private DoubleBackExit adHelper = new DoubleBackExit();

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
        FragmentActivity fragmentActivity = this._mActivity;
        Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "_mActivity");
        this.adHelper.handleBack(fragmentActivity);
        // Always consumes back, so the parent never handles it from this tab.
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
            String titlesKey = ViewPagerFragment.Companion.getTitlesKey();
            ArrayList<String> arrayList = new ArrayList<>();
            // Title order must match HomePageFactory: index 0 home, index 1 favourites.
            arrayList.add(Res.INSTANCE.str(com.velvono.survive.R.string.main_tab_home));
            arrayList.add(Res.INSTANCE.str(com.velvono.survive.R.string.setting_fav));
            bundle.putStringArrayList(titlesKey, arrayList);
            tabHomeFragment.setArguments(bundle);
            return tabHomeFragment;
        }
    }

    static {
        Reader forList2 = new Reader("renwu", "", "json/");
        forList2.setMEncoded(true);
        QueryReader.INSTANCE.register(forList2);
        renwuReader = forList2;
        Reader forList22 = new Reader("gift", "", "json/");
        forList22.setMEncoded(true);
        QueryReader.INSTANCE.register(forList22);
        giftReader = forList22;
        Reader forList23 = new Reader("wupin", "", "json/");
        forList23.setMEncoded(true);
        QueryReader.INSTANCE.register(forList23);
        wupinReader = forList23;
        Reader forList24 = new Reader("pifu", "", "json/");
        forList24.setMEncoded(true);
        QueryReader.INSTANCE.register(forList24);
        pifuReader = forList24;
    }
}
