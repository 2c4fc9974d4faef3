package com.velvono.ui.fragment.tab_topic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import b.e.b.g;
import b.e.b.j;
import b.g_2;

import com.velvono.data.Res;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.navigation.DoubleBackExit;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Topic tab with a single chat page.
 */
@g_2
public final class TabTopicFragment extends ViewPagerFragment {
    
    @g_2
    public static final class Companion {

        /**
         * Exactly one title is put in the arguments, so the pager shows one page, built by
         * TOPIC_PAGE_FACTORY.
         */
        public static TabTopicFragment newInstance() {
            TabTopicFragment tabTopicFragment = new TabTopicFragment();
            Bundle bundle = new Bundle();
            ViewPagerFragment.Companion companion = ViewPagerFragment.Companion;
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(Res.INSTANCE.str(com.velvono.common.R.string.title_chat));
            bundle.putStringArrayList(companion.getTitlesKey(), arrayList);
            tabTopicFragment.setArguments(bundle);
            return tabTopicFragment;
        }

        private Companion() {
        }

        public Companion(g gVar) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * The page index is ignored; every page is a chat topic fragment.
     */
    private kotlin.jvm.functions.Function1<? super Integer, ? extends SupportFragment> pageFactory = (b.e.a.b_2) TopicPageFactory.TOPIC_PAGE_FACTORY;
    private DoubleBackExit activityHelper = new DoubleBackExit();

    @Override
    public void setPageFactory(kotlin.jvm.functions.Function1<? super Integer, ? extends SupportFragment> pageFactory) {
        j.e(pageFactory, "<set-?>");
        this.pageFactory = pageFactory;
    }

    @Override
    public kotlin.jvm.functions.Function1<Integer, SupportFragment> getPageFactory() {
        return (kotlin.jvm.functions.Function1<Integer, SupportFragment>) this.pageFactory;
    }

    /**
     * Always consumes back, leaving exit handling to DoubleBackExit.
     */
    @Override
    public boolean onBackPressedSupport() {
        DoubleBackExit helper = this.activityHelper;
        FragmentActivity mActivity = this._mActivity;
        j.d(mActivity, "_mActivity");
        helper.handleBack(mActivity);
        return true;
    }
}
