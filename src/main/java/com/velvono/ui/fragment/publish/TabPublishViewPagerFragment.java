/*
 * Hosts the pages of a publish item in a view pager and picks each page by position, using the
 * publish key from the fragment arguments. Position 1 shows the hot comments of the item's topic;
 * any other position shows the publish list for that key. A missing arguments bundle or key falls
 * back to an empty key. Back presses go to a DoubleBackExit helper and are always reported as
 * handled, and the created view is wrapped for swipe-back.
 */
package com.velvono.ui.fragment.publish;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvono.data.info.PublishItemInfo;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.comment.CommentHotFragment;
import com.velvono.ui.fragment.navigation.DoubleBackExit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import me.yokeyword.fragmentation.SupportFragment;

public class TabPublishViewPagerFragment extends ViewPagerFragment {
    
    public static final class Companion {
        
        public final String getPublishKeyArg() {
            return TabPublishViewPagerFragment.publishKeyArg();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Arguments key under which the caller stores the publish key. The page factory reads it back
     * each time it creates a page.
     */
    private static final String PUBLISH_KEY_ARG = "arg_publish_key";
    public static final Companion Companion = new Companion(null);
    /**
     * Maps a page position to the fragment shown there. It is set in the constructor and can be
     * replaced through setPageFactory.
     */
    private kotlin.jvm.functions.Function1<? super Integer, ? extends SupportFragment> pageFactory;
    private DoubleBackExit activityHelper;

    public static final String publishKeyArg() {
        return PUBLISH_KEY_ARG;
    }

    @Override
    public void setPageFactory(kotlin.jvm.functions.Function1<? super Integer, ? extends SupportFragment> pageFactory) {
        Intrinsics.checkParameterIsNotNull(pageFactory, "<set-?>");
        this.pageFactory = pageFactory;
    }

    @Override
    public kotlin.jvm.functions.Function1<Integer, SupportFragment> getPageFactory() {
        return (kotlin.jvm.functions.Function1<Integer, SupportFragment>) this.pageFactory;
    }

    public TabPublishViewPagerFragment() {
        // Declared as an inner class so it reads this fragment's arguments each time a page is
        // created. The arguments are usually set after the constructor runs, so they could not be
        // read at construction.
        final class PublishPageFactory extends Lambda<SupportFragment> implements Function1<Integer, SupportFragment> {
            // Page 1 shows the hot comments of the publish topic, every other page the publish list
            SupportFragment createPage(int position) {
                if (position != 1) {
                    PublishListFragment.PublishListFactory factory = PublishListFragment.PublishListFactory;
                    Bundle arguments = TabPublishViewPagerFragment.this.getArguments();
                    if (arguments != null) {
                        String publishKey = arguments.getString(TabPublishViewPagerFragment.Companion.getPublishKeyArg());
                        if (publishKey != null) {
                            // Example: position 0 with publish key K gives the publish list for K,
                            // and position 1 gives the hot comments of K's topic.
                            return factory.create(publishKey, null);
                        }
                    }
                    return factory.create("", null);
                }
                PublishItemInfo.Companion companion = PublishItemInfo.Companion;
                Bundle arguments = TabPublishViewPagerFragment.this.getArguments();
                if (arguments != null) {
                    String publishKey = arguments.getString(TabPublishViewPagerFragment.Companion.getPublishKeyArg());
                    if (publishKey != null) {
                        PublishItemInfo publishInfo = companion.newInstance(publishKey);
                        // The topic url keeps its default.
                        return CommentHotFragment.Factory.newInstance(publishInfo.getTopicKey(), publishInfo.getTopicTitle());
                    }
                }
                // Without a key, the hot comments page is still created, from an info built with
                // an empty key.
                PublishItemInfo emptyPublishInfo = companion.newInstance("");
                return CommentHotFragment.Factory.newInstance(emptyPublishInfo.getTopicKey(), emptyPublishInfo.getTopicTitle());
            }

            @Override
            public SupportFragment invoke(Integer position) {
                return createPage(position.intValue());
            }

            PublishPageFactory() {
                super(1);
            }
        }
        this.pageFactory = new PublishPageFactory();
        this.activityHelper = new DoubleBackExit();
    }

    @Override
    public boolean onBackPressedSupport() {
        FragmentActivity mActivity = this._mActivity;
        Intrinsics.checkExpressionValueIsNotNull(mActivity, "_mActivity");
        this.activityHelper.handleBack(mActivity);
        // Returning true stops the back press from reaching any further handling; the helper
        // decides what happens next.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The view from the base class is passed through attachToSwipeBack, and the result of that
        // call is what this method returns.
        return attachToSwipeBack(super.onCreateView(inflater, group, bundle));
    }
}
