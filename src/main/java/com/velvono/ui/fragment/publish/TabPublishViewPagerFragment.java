package com.velvono.ui.fragment.publish;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.e.b.g;
import b.e.b.j;
import b.e.b.k;
import b.g_2;

import com.velvono.data.info.PublishItemInfo;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.comment.CommentHotFragment;
import com.velvono.ui.fragment.navigation.DoubleBackExit;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Publish tab with two kinds of page, both driven by the publish key passed in the arguments under
 * PUBLISH_KEY_ARG.
 */
@g_2
public class TabPublishViewPagerFragment extends ViewPagerFragment {
    
    @g_2
    public static final class Companion {
        
        public final String getPublishKeyArg() {
            return TabPublishViewPagerFragment.publishKeyArg();
        }

        private Companion() {
        }

        public Companion(g gVar) {
            this();
        }
    }

    private static final String PUBLISH_KEY_ARG = "arg_publish_key";
    public static final Companion Companion = new Companion(null);
    private kotlin.jvm.functions.Function1<? super Integer, ? extends SupportFragment> pageFactory;
    private DoubleBackExit activityHelper;

    public static final String publishKeyArg() {
        return PUBLISH_KEY_ARG;
    }

    @Override
    public void setPageFactory(kotlin.jvm.functions.Function1<? super Integer, ? extends SupportFragment> pageFactory) {
        j.e(pageFactory, "<set-?>");
        this.pageFactory = pageFactory;
    }

    @Override
    public kotlin.jvm.functions.Function1<Integer, SupportFragment> getPageFactory() {
        return (kotlin.jvm.functions.Function1<Integer, SupportFragment>) this.pageFactory;
    }

    public TabPublishViewPagerFragment() {
        @g_2
        final class PublishPageFactory extends k implements b.e.a.b_2 {
            // Page 1 shows the hot comments of the publish topic, every other page the publish list
            SupportFragment createPage(int i) {
                RoleFragment create;
                // Any index other than 1, including 0 and values past the page count, gets the
                // publish list.
                if (i != 1) {
                    PublishListFragment.PublishListFactory factory = PublishListFragment.PublishListFactory;
                    Bundle arguments = TabPublishViewPagerFragment.this.getArguments();
                    if (arguments != null) {
                        String string = arguments.getString(TabPublishViewPagerFragment.Companion.getPublishKeyArg());
                        if (string != null) {
                            create = factory.create(string, null);
                            return (SupportFragment) create;
                        }
                    }
                    // With no arguments or no key, the page is still built, using an empty key, so
                    // the pager never receives null.
                    create = factory.create("", null);
                    return (SupportFragment) create;
                }
                PublishItemInfo.Companion companion = PublishItemInfo.Companion;
                Bundle arguments2 = TabPublishViewPagerFragment.this.getArguments();
                if (arguments2 != null) {
                    String string2 = arguments2.getString(TabPublishViewPagerFragment.Companion.getPublishKeyArg());
                    if (string2 != null) {
                        PublishItemInfo newInstance = companion.newInstance(string2);
                        // The topic url keeps its default.
                        create = CommentHotFragment.Factory.newInstance(newInstance.getTopicKey(), newInstance.getTopicTitle());
                        return (SupportFragment) create;
                    }
                }
                // With no key, topic key and title come from an empty publish key.
                PublishItemInfo newInstance2 = companion.newInstance("");
                String topicKey = newInstance2.getTopicKey();
                String topicTitle = newInstance2.getTopicTitle();

                create = CommentHotFragment.Factory.newInstance(topicKey, topicTitle);
                return (SupportFragment) create;
            }

            @Override
            public Object invoke(Object o) {
                return createPage(((Number) o).intValue());
            }

            PublishPageFactory() {
                super(1);
            }
        }
        this.pageFactory = new PublishPageFactory();
        this.activityHelper = new DoubleBackExit();
    }

    /**
     * Returning true always consumes back; DoubleBackExit decides whether this press leaves the
     * activity.
     */
    @Override
    public boolean onBackPressedSupport() {
        DoubleBackExit helper = this.activityHelper;
        FragmentActivity mActivity = this._mActivity;
        j.d(mActivity, "_mActivity");
        helper.handleBack(mActivity);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        j.e(inflater, "inflater");
        // The pager view is wrapped before it is returned, so callers get the wrapped view, not
        // the bare pager.
        return attachToSwipeBack(super.onCreateView(inflater, group, bundle));
    }
}
