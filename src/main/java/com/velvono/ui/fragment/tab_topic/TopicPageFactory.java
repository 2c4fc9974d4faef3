package com.velvono.ui.fragment.tab_topic;

import b.e.a.b_2;
import b.e.b.k;
import b.g_2;

/**
 * Shared factory that builds a chat TopicFragment for any page index.
 */
@g_2
final class TopicPageFactory extends k implements b_2 {
    public static final TopicPageFactory TOPIC_PAGE_FACTORY = new TopicPageFactory();

    TopicPageFactory() {
        super(1);
    }

    public final TopicFragment createTopicPage(int i) {
        // Mask 3 sets both default bits, so the chat key and title replace the nulls.
        return TopicFragment.Companion.newInstance$default(TopicFragment.Companion, null, null, 3, null);
    }

    @Override
    public Object invoke(Object o) {
        return createTopicPage(((Number) o).intValue());
    }
}
