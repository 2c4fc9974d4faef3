// Stand-in for Changyan's Attachment (com.sohu.cyan.android.sdk.entity): a comment's attached file.
package com.sohu.cyan.android.sdk.entity;

public class Attachment {
    public String url = "";
}
