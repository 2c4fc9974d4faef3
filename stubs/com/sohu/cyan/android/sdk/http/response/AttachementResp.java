// Stand-in for Changyan's AttachementResp (com.sohu.cyan.android.sdk.http.response): an uploaded file's loadable url.
package com.sohu.cyan.android.sdk.http.response;

public class AttachementResp {
    public String url = "";
}
