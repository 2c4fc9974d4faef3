// Stand-in for Changyan's CyanRequestListener (com.sohu.cyan.android.sdk.http): answers to a request, given on the main thread.
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {
    void onRequestSucceeded(T resp);

    void onRequestFailed(CyanException e);
}
