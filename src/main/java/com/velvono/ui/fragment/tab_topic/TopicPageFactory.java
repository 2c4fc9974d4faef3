/*
 * Shared page factory for the topic tab. For any position it returns a new TopicFragment for the
 * chat topic, passing mask 3 so that both the default key and the default title are used.
 */
package com.velvono.ui.fragment.tab_topic;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TopicPageFactory extends Lambda<TopicFragment> implements Function1<Integer, TopicFragment> {
    public static final TopicPageFactory TOPIC_PAGE_FACTORY = new TopicPageFactory();

    TopicPageFactory() {
        super(1);
    }

    public final TopicFragment createTopicPage(int position) {
        return TopicFragment.Companion.newInstance$default(TopicFragment.Companion, null, null, 3, null);
    }

    @Override
    public TopicFragment invoke(Integer position) {
        return createTopicPage(position.intValue());
    }
}
