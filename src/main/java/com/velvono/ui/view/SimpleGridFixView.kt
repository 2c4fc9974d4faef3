package com.velvono.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.AbsoluteLayout
import com.velvono.common.R
import com.velvono.data.Res

/**
 * Flows views of their own size in an AbsoluteLayout, left to right in rows, keeping the bound
 * last button after them. Views that report their layouts are placed again once measured.
 */
class SimpleGridFixView {

    interface onLayoutDone {
        /**
         * addView sets this to relayout, so a child can ask to be placed again after its size
         * changes.
         */
        var onLayoutDone: () -> Unit
    }

    var mParentViewGroup: AbsoluteLayout? = null
    var mLastBtn: View? = null
    var mGap = Res.dimen2px(R.dimen.dp_2)

    fun bindParent(viewGroup: AbsoluteLayout?) {
        mParentViewGroup = viewGroup
        // A removed view leaves no gap.
        viewGroup?.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {}
            override fun onChildViewRemoved(parent: View?, child: View?) = relayout()
        })
    }

    fun bindLastBtn(btn: View?) {
        mLastBtn = btn
        // Relayout at once so the existing children are placed around the new button.
        relayout()
    }

    /**
     * Adds the view before the last button.
     */
    fun addView(view: View) {
        val parent = mParentViewGroup ?: return
        // -1 when no button is bound or the button is not in the parent. The view is then added
        // last.
        val btnIndex = mLastBtn?.let { parent.indexOfChild(it) } ?: -1
        val lp = AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0)
        if (btnIndex >= 0) parent.addView(view, btnIndex, lp) else parent.addView(view, lp)
        // Set after adding, so the callback reflows the whole parent and not just this view.
        if (view is onLayoutDone) view.onLayoutDone = { relayout() }
        relayout()
    }

    /**
     * Places the visible children; a position is set only when it changed, so the layout pass it
     * starts ends.
     */
    fun relayout() {
        val parent = mParentViewGroup ?: return
        // Before the first layout the width is 0. The display width less the list padding on both
        // sides is used instead.
        val width = if (parent.width > 0) parent.width else Res.displayWidth() - Res.listPadding() * 2
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as? AbsoluteLayout.LayoutParams ?: continue
            // Only x > 0 wraps, so a child wider than the row still sits alone at x 0. For
            // example, with width 320, children 100 wide and gap 4, x runs 0, 104, 208; the fourth
            // child would end at 412, so it starts a new row.
            if (x > 0 && x + child.measuredWidth > width) {
                x = 0
                y += rowHeight + mGap
                rowHeight = 0
            }
            if (lp.x != x || lp.y != y) {
                lp.x = x
                lp.y = y
                child.layoutParams = lp
            }
            // Unmeasured children report 0, so they pile up at one point until a later relayout.
            x += child.measuredWidth + mGap
            rowHeight = Math.max(rowHeight, child.measuredHeight)
        }
    }
}
