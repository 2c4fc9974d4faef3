// Stand-in for Changyan's AccountInfo (com.sohu.cyan.android.sdk.entity): the signed-in user set by setAccountInfo.
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {
    public String isv_refer_id = "";
    public String nickname = "";
    public String img_url = "";
    public String profile_url = "";
    public long user_id;
}
