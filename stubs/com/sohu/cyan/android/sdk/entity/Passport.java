// Stand-in for Changyan's Passport (com.sohu.cyan.android.sdk.entity): the author shown on a comment.
package com.sohu.cyan.android.sdk.entity;

public class Passport {
    public String isv_refer_id = "";
    public String nickname = "";
    public String img_url = "";
    public String profile_url = "";
}
