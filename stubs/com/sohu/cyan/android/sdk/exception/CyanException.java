// Stand-in for Changyan's CyanException (com.sohu.cyan.android.sdk.exception): a failed request's code and message.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    public int error_code;
    public String error_msg = "";
}
