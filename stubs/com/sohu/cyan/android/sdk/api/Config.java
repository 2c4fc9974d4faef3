// Stand-in for Changyan's Config (com.sohu.cyan.android.sdk.api): register options; the app keeps the defaults.
package com.sohu.cyan.android.sdk.api;

public class Config {
}
