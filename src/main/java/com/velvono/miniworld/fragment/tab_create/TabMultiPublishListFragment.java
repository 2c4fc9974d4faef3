/*
 * Shows one tabbed page per publish key passed in the fragment arguments. onCreate reads the key
 * list from the arguments, derives one title per key from its PublishItemInfo topic title, and
 * writes those titles back into the same arguments under the ViewPagerFragment titles key. The
 * default page factory turns a pager position into a PublishListFragment for the key stored at
 * that position, so publishKeys must be filled by onCreate before any page is built. Back presses
 * are consumed by the double-back exit helper only while it is enabled.
 */
package com.velvono.miniworld.fragment.tab_create;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvono.data.info.PublishItemInfo;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.navigation.DoubleBackExit;
import com.velvono.ui.fragment.publish.PublishListFragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import me.yokeyword.fragmentation.SupportFragment;

public final class TabMultiPublishListFragment extends ViewPagerFragment {
    public static final TabMultiPublishListCompanion Companion = new TabMultiPublishListCompanion(null);
    private static final String publishKeyArg = "arg_publish_key";
    private ArrayList<String> publishKeys = new ArrayList<>();
    /**
     * Defaults to the key-based factory below; setPageFactory replaces it, after which publishKeys
     * no longer decides the pages.
     */
    private Function1<? super Integer, ? extends SupportFragment> pageCreator = new PublishFragmentFactory();
    private DoubleBackExit exitHelper = new DoubleBackExit();

    // Builds the page for a position from the publish key stored at that position
    private final class PublishFragmentFactory extends Lambda<PublishListFragment> implements Function1<Integer, PublishListFragment> {
        PublishFragmentFactory() {
            super(1);
        }

        /**
         * pos must lie in 0..size-1 of publishKeys or get throws IndexOutOfBoundsException; with
         * keys ["a", "b"], pos 1 builds the list for "b".
         */
        public final PublishListFragment createPage(int pos) {
            String publishKey = TabMultiPublishListFragment.this.getPublishKeys().get(pos);
            Intrinsics.checkExpressionValueIsNotNull(publishKey, "mPublishKeys.get(pos)");
            return PublishListFragment.PublishListFactory.create(publishKey, null);
        }

        @Override
        public PublishListFragment invoke(Integer pos) {
            return createPage(pos.intValue());
        }
    }

    @Override
    public void setPageFactory(Function1<? super Integer, ? extends SupportFragment> pageFactory) {
        Intrinsics.checkParameterIsNotNull(pageFactory, "<set-?>");
        this.pageCreator = pageFactory;
    }

    public final ArrayList<String> getPublishKeys() {
        return this.publishKeys;
    }

    @Override
    public Function1<Integer, SupportFragment> getPageFactory() {
        // Unchecked cast: the stored factory is declared with wildcards, and callers get it as
        // Integer to SupportFragment.
        return (Function1<Integer, SupportFragment>) this.pageCreator;
    }

    @Override
    public boolean onBackPressedSupport() {
        // When enabled, the helper handles the press and true stops it from reaching the default
        // handling; otherwise the superclass decides.
        if (this.exitHelper.isExitEnabled()) {
            FragmentActivity fragmentActivity = this._mActivity;
            Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "_mActivity");
            this.exitHelper.handleBack(fragmentActivity);
            return true;
        }
        return super.onBackPressedSupport();
    }

    public static final class TabMultiPublishListCompanion {
        private TabMultiPublishListCompanion() {
        }

        public TabMultiPublishListCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = new ArrayList<>();
        Bundle arguments = getArguments();
        ArrayList<String> keys;
        // Missing arguments or a missing key list both fall back to an empty list, which leaves
        // zero keys and zero titles.
        if (arguments == null || (keys = arguments.getStringArrayList(publishKeyArg)) == null) {
            keys = new ArrayList<>();
        }
        this.publishKeys = keys;
        for (String key : this.publishKeys) {
            Intrinsics.checkExpressionValueIsNotNull(key, "key");
            // Titles are added in key order, so title i always belongs to the page built for
            // position i.
            titles.add(PublishItemInfo.Companion.newInstance(key).getTopicTitle());
        }
        // Titles are stored only when arguments exist; with null arguments no titles are written.
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            arguments2.putStringArrayList(ViewPagerFragment.Companion.getTitlesKey(), titles);
        }
    }
}
