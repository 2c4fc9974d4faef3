/*
 * A stateless callback that ignores its String argument, used as a default listener.
 */
package com.velvono.share

internal object EmptyStringAction : (String) -> Unit {
    override fun invoke(it: String) {
    }

}
