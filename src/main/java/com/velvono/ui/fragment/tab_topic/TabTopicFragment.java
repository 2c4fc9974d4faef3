/*
 * Tab that hosts chat topic pages in a view pager. newInstance stores a one-entry titles list,
 * holding the chat title, in the arguments under the pager's titles key. Each page comes from the
 * page factory, which by default builds a chat TopicFragment. Back presses go to a DoubleBackExit
 * helper and are always reported as handled.
 */
package com.velvono.ui.fragment.tab_topic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvono.data.Res;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.navigation.DoubleBackExit;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.fragmentation.SupportFragment;

public final class TabTopicFragment extends ViewPagerFragment {
    
    public static final class Companion {

        public static TabTopicFragment newInstance() {
            TabTopicFragment tabTopicFragment = new TabTopicFragment();
            Bundle bundle = new Bundle();
            ArrayList<String> titles = new ArrayList<>();
            titles.add(Res.INSTANCE.str(com.velvono.common.R.string.title_chat));
            bundle.putStringArrayList(ViewPagerFragment.Companion.getTitlesKey(), titles);
            tabTopicFragment.setArguments(bundle);
            return tabTopicFragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * Defaults to the shared factory, which returns a chat topic page for any position.
     * setPageFactory can replace it.
     */
    private kotlin.jvm.functions.Function1<? super Integer, ? extends SupportFragment> pageFactory = TopicPageFactory.TOPIC_PAGE_FACTORY;
    private DoubleBackExit activityHelper = new DoubleBackExit();

    @Override
    public void setPageFactory(kotlin.jvm.functions.Function1<? super Integer, ? extends SupportFragment> pageFactory) {
        Intrinsics.checkParameterIsNotNull(pageFactory, "<set-?>");
        this.pageFactory = pageFactory;
    }

    @Override
    public kotlin.jvm.functions.Function1<Integer, SupportFragment> getPageFactory() {
        return (kotlin.jvm.functions.Function1<Integer, SupportFragment>) this.pageFactory;
    }

    @Override
    public boolean onBackPressedSupport() {
        FragmentActivity mActivity = this._mActivity;
        Intrinsics.checkExpressionValueIsNotNull(mActivity, "_mActivity");
        this.activityHelper.handleBack(mActivity);
        // Returning true consumes the back press here instead of passing it on.
        return true;
    }
}
