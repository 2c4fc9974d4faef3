// Stand-in for Changyan's SubmitResp (com.sohu.cyan.android.sdk.http.response): the id of a submitted comment.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public long id;
}
