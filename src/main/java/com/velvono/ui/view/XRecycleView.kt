package com.velvono.ui.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * The RecyclerView of role lists.
 */
class XRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * Rows change in place without the item animations.
     */
    fun disableAnimate() {
        // With a null animator, changed rows switch content without any animation.
        itemAnimator = null
    }
}
