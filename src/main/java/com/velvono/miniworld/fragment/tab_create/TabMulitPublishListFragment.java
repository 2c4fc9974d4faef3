package com.velvono.miniworld.fragment.tab_create;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import b.e.b.g;
import b.e.b.j;
import b.e.b.k;
import b.g_2;

import com.velvono.data.info.PublishItemInfo;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.navigation.DoubleBackExit;
import com.velvono.ui.fragment.publish.PublishListFragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import me.yokeyword.fragmentation.SupportFragment;

@g_2
public final class TabMulitPublishListFragment extends ViewPagerFragment {
    public static final TabMulitPublishListCompanion Companion2 = new TabMulitPublishListCompanion(null);
    private static final String publishKeyArg = "arg_publish_key";
    private ArrayList<String> publishKeys = new ArrayList<>();
    /**
     * Reads publishKeys when a page is built, so keys must be set in onCreate before the pager
     * asks for pages.
     */
    private Function1<? super Integer, ? extends SupportFragment> pageCreator = new PublishFragmentFactory();
    private DoubleBackExit adHelper = new DoubleBackExit();

    // Builds the page for a position from the publish key stored at that position
    @g_2
    private final class PublishFragmentFactory extends k implements b.e.a.b_2 {
        PublishFragmentFactory() {
            super(1);
        }

        public final PublishListFragment createPage(int pos) {
            PublishListFragment.PublishListFactory publishListFactory = PublishListFragment.PublishListFactory;
            // Throws IndexOutOfBoundsException if the pager asks for more pages than there are
            // keys.
            Object obj = TabMulitPublishListFragment.this.getPublishKeys().get(pos);
            j.d(obj, "mPublishKeys.get(pos)");
            return publishListFactory.create((String) obj, null);
        }

        @Override
        public Object invoke(Object obj) {
            return createPage(((Number) obj).intValue());
        }
    }

    @Override
    public void setPageFactory(Function1<? super Integer, ? extends SupportFragment> pageFactory) {
        j.e(pageFactory, "<set-?>");
        this.pageCreator = pageFactory;
    }

    public final ArrayList<String> getPublishKeys() {
        return this.publishKeys;
    }

    @Override
    public Function1<Integer, SupportFragment> getPageFactory() {
        return (Function1<Integer, SupportFragment>) this.pageCreator;
    }

    @Override
    public boolean onBackPressedSupport() {
        // When double-back exit is enabled the back press is consumed here and never reaches the
        // parent.
        if (this.adHelper.isExitEnabled()) {
            DoubleBackExit doubleBackExit = this.adHelper;
            FragmentActivity fragmentActivity = this._mActivity;
            j.d(fragmentActivity, "_mActivity");
            doubleBackExit.handleBack(fragmentActivity);
            return true;
        }
        return super.onBackPressedSupport();
    }

    @g_2
    public static final class TabMulitPublishListCompanion {
        private TabMulitPublishListCompanion() {
        }

        public TabMulitPublishListCompanion(g marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArrayList<String> arrayList = new ArrayList<>();
        Bundle arguments = getArguments();
        ArrayList<String> keys;
        // Missing arguments or a missing key list both fall back to an empty list, giving a pager
        // with no pages.
        if (arguments == null || (keys = arguments.getStringArrayList(publishKeyArg)) == null) {
            keys = new ArrayList<>();
        }
        this.publishKeys = keys;
        for (String next : this.publishKeys) {
            PublishItemInfo.Companion companion = PublishItemInfo.Companion;
            j.d(next, "key");
            // One title per key, in the same order, so title i labels the page built from key i.
            arrayList.add(companion.newInstance(next).getTopicTitle());
        }
        // Titles are written back into the arguments under the base class's titles key; with no
        // arguments no titles are stored.
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            arguments2.putStringArrayList(ViewPagerFragment.Companion.getTitlesKey(), arrayList);
        }
    }
}
