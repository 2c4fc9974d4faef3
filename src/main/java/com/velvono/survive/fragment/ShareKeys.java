/*
 * Holds constant string keys in a singleton; only the share key is exposed, and
 * HomeRoleClickListener uses it to open the shared publish list.
 */
package com.velvono.survive.fragment;

public final class ShareKeys {
    public static final ShareKeys INSTANCE = new ShareKeys();
    private static final String killKey = "make_kill";
    private static final String giftKey = "make_gift";
    private static final String shareKey = "make_share";
    private static final String tagKey = "A";

    private ShareKeys() {
    }

    public final String getShareKey() {
        return shareKey;
    }
}
