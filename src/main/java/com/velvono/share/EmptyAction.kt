/*
 * A stateless no-argument callback that does nothing, used as a default.
 */
package com.velvono.share

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }

}
