/*
 * Accepts any URL that contains the tt.ixigua.com text anywhere.
 */
package com.velvono.ui.diamon

object IxiguaUrlFilter : (String) -> Boolean {
    override fun invoke(url: String): Boolean {
        return url.contains("tt.ixigua.com")
    }
}
