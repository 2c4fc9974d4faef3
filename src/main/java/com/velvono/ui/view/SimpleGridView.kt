/*
 * Lays out image views in an AbsoluteLayout as a grid, sizing each cell from the display width,
 * gap, paddings and mRate, and hiding children beyond the url count. bindParent must come first;
 * otherwise addImgs does nothing.
 */
package com.velvono.ui.view

import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Res
import kotlin.math.floor

class SimpleGridView {
    var mParentViewGroup: AbsoluteLayout? = null
    var mFixedRow = -1
    var mRate = 1f
    var mGap = Res.dimen2px(R.dimen.dp_2)
    var mParentPadding = Res.listPadding()
    var mPaddingLeft = 0
    var mPaddingRight = 0

    fun addImgs(urls: ArrayList<String>) {
        val viewGroup = mParentViewGroup ?: return
        val childCount = viewGroup.childCount
        // Make sure there are enough image views to hold every url
        if (childCount <= urls.size) {
            for (i in childCount..urls.size) {
                viewGroup.addView(ImageView(viewGroup.context))
            }
        }

        // Despite its name, this is the number of columns per row.
        val rowCount = getRowCount(urls.size).toFloat()
        val totalWidth = displayWidth() + mGap - mPaddingLeft - mPaddingRight
        // E.g. display width 1000, gap 4, no side padding, 3 columns: 1004 / 3 - 4 ≈ 330, placed
        // at x 0, 334 and 668.
        val mWidth = totalWidth.toFloat() / rowCount - mGap
        for (i in urls.indices) {
            val img = viewGroup.getChildAt(i) as ImageView
            val lp = img.layoutParams as AbsoluteLayout.LayoutParams
            lp.width = mWidth.toInt()
            // mRate is height over width, so 1f gives square cells.
            lp.height = (lp.width * mRate).toInt()
            val column = i % rowCount.toInt()
            // With 3 columns, index 4 lands at column 1, row 1.
            val row = floor(i / rowCount.toDouble()).toInt()
            lp.x = lp.width * column + column * mGap + mPaddingLeft
            lp.y = lp.height * row + row * mGap
            img.scaleType = ImageView.ScaleType.CENTER_CROP
            img.visibility = View.VISIBLE
        }
        for (i in urls.size until childCount) {
            viewGroup.getChildAt(i).visibility = View.GONE
        }
    }
    fun bindParent(viewGroup: AbsoluteLayout?) {
        mParentViewGroup = viewGroup
    }
    fun getImg(i:Int):ImageView {
        return mParentViewGroup?.getChildAt(i) as ImageView
    }

    fun getRowCount(size: Int): Int {
        // A positive mFixedRow overrides the size rule; four images make a 2 by 2 grid.
        if (mFixedRow > 0) return mFixedRow
        return when (size) {
            1 -> 1
            2 -> 2
            4 -> 2
            else -> 3
        }
    }

    fun displayWidth(): Int = Res.displayWidth() - mParentPadding * 2
}
