/*
 * Shows one topic, identified by a key and a title passed in its arguments. The companion builds
 * the fragment and stores both values, and newInstance$default can substitute the chat topic's key
 * and title. Once the activity is created, the fragment copies the arguments into its own
 * TopicPresenter, registers the topic with the item factory and starts a refresh. This order means
 * the presenter holds its key and title before the refresh begins.
 */
package com.velvono.ui.fragment.tab_topic;

import android.os.Bundle;

import com.velvono.data.RequestCode;
import com.velvono.data.Res;
import com.velvono.share.HandBookHelper;
import com.velvono.ui.base.RoleContracts;
import com.velvono.ui.base.RoleFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TopicFragment extends RoleFragment implements RoleContracts.RoleView {
    
    public static final class Companion {

        // Bits 1 and 2 of defaults select the chat topic key and title in place of the given values
        public static TopicFragment newInstance$default(Companion companion, String topicKey, String topicTitle, int defaults, Object marker) {
            // Example: defaults 3 sets both bits (3 & 1 is 1, 3 & 2 is 2), so both given values
            // are replaced. Defaults 0 keeps both, and the checks in newInstance then reject a
            // null key or title.
            if ((defaults & 1) != 0) {
                topicKey = RequestCode.INSTANCE.getTOPIC_CHAT();
            }

            if ((defaults & 2) != 0) {
                topicTitle = Res.INSTANCE.str(com.velvono.common.R.string.title_chat);
            }

            return companion.newInstance(topicKey, topicTitle);
        }

        public final TopicFragment newInstance(String topicKey, String topicTitle) {
            Intrinsics.checkParameterIsNotNull(topicKey, "topicKey");
            Intrinsics.checkParameterIsNotNull(topicTitle, "topicTitle");
            TopicFragment fragment = new TopicFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getTopicKeyArg(), topicKey);
            bundle.putString(getTopicTitleArg(), topicTitle);
            fragment.setArguments(bundle);
            return fragment;
        }

        public final String getTopicKeyArg() {
            return TopicFragment.keyArg();
        }

        public final String getTopicTitleArg() {
            return TopicFragment.titleArg();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final String keyArg() {
        return topicKeyArg;
    }

    public static final String titleArg() {
        return topicTitleArg;
    }

    private TopicPresenter presenter;
    /**
     * Argument keys for the topic key and title. newInstance writes them, and onActivityCreated
     * reads them.
     */
    private static String topicKeyArg = "ARG_TOPIC_KEY";
    private static String topicTitleArg = "ARG_TOPIC_TITLE";
    public static final Companion Companion = new Companion(null);

    @Override
    public TopicPresenter getPresenter() {
        return this.presenter;
    }

    {
        // Each fragment gets its own presenter, created before any lifecycle callback runs.
        this.presenter = new TopicPresenter();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        TopicPresenter keyPresenter = getPresenter();
        Bundle arguments = this.getArguments();
        String topicKey;
        // Missing arguments or a missing key fall back to an empty string, so the presenter setter
        // never receives null.
        if (arguments == null || (topicKey = arguments.getString(topicKeyArg)) == null) {
            topicKey = "";
        }
        keyPresenter.setTopicKey(topicKey);

        TopicPresenter titlePresenter = getPresenter();
        Bundle titleArguments = this.getArguments();
        String topicTitle;
        if (titleArguments == null || (topicTitle = titleArguments.getString(topicTitleArg)) == null) {
            topicTitle = "";
        }
        titlePresenter.setTopicTitle(topicTitle);

        // The presenter values and the factory registration are both in place before startRefresh
        // is called.
        HandBookHelper.INSTANCE.registTopic(this.getMFactory());
        this.startRefresh();
    }
}
