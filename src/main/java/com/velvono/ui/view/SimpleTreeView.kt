/*
 * Draws a tree of BaseGameChildInfo nodes as item views with absolute positions inside a parent
 * ViewGroup, one row per tree level, with line views joining siblings to their parent and
 * children. showBrothers measures a row of siblings, draws each one with a TreeItem and recurses
 * into its children, which share the parent's width and start one row lower. measureWidth sets the
 * position flags and sizes that TreeItem reads, so it runs before updateView. Calling showHeadLine
 * first draws a short centred line on top and moves the first row below it.
 */
package com.velvono.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameChildInfo
import com.velvono.data.info.BaseGameInfo
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.zyyoona7.lib.b

class SimpleTreeView(var mParent: ViewGroup?) {
    inner class TreeItem(var mBaseGameInfo:BaseGameChildInfo) {


        var mView: View? = null
        var mUp: View? = null
        var mLeft: View? = null
        var mRight: View? = null
        var mBottom: View? = null
        var mImage: ImageView? = null
        var mName: TextView? = null
        var mCount: TextView? = null

        fun inVisible(vararg views: View?) {
            views.forEach { v ->
                v?.apply {
                    visibility = View.INVISIBLE
                }
            }
        }

        fun visible(vararg views: View?) {
            views.forEach { v ->
                v?.apply {
                    visibility = View.VISIBLE
                }
            }
        }

        fun updateLine() {
            val info = mBaseGameInfo
            inVisible(mUp, mBottom, mLeft, mRight)
            // A lone sibling is both begin and end, so it shows no side line and only the up line;
            // in a row of three, the first shows right, the last left and the middle both.
            if (info.isBegin && !info.isEnd) visible(mRight)
            if (info.isEnd && !info.isBegin) visible(mLeft)
            if (info.isMiddle) {
                visible(mRight, mLeft)
            }
            if (info.isBegin || info.isEnd || info.isMiddle) {
                visible(mUp)
            }
            if (info.hasChild) {
                visible(mBottom)
            }

        }


        fun updateView(startY: Int) {
            if (mParent == null || mParent?.context == null) return
            // Views are inflated only on the first call; a later call on the same TreeItem returns
            // at once and does not add the view again.
            if (mImage == null) {
                mView = LayoutInflater.from(mParent!!.context).inflate(R.layout.item_tree, null, false)
                mUp = mView?.let { it.findViewById<View>(R.id.up) as View }
                mLeft = mView?.let { it.findViewById<View>(R.id.left) as View }
                mRight = mView?.let { it.findViewById<View>(R.id.right) as View }
                mBottom = mView?.let { it.findViewById<View>(R.id.bottom) as View }
                mImage = mView?.let { it.findViewById<View>(R.id.img) as ImageView }
                mName = mView?.let { it.findViewById<View>(R.id.name) as TextView }
                mCount = mView?.let { it.findViewById<View>(R.id.count) as TextView }
            } else return
            mParent!!.addView(mView)

            // Width, height and x come from measureWidth; y is the row's startY.
            mView?.layoutParams = AbsoluteLayout.LayoutParams(
                mBaseGameInfo.mWidth,
                mBaseGameInfo.mHeight,
                mBaseGameInfo.mStartX,
                startY
            )

            mBaseGameInfo.apply {
                b("tree item${name} ${isBegin} ${isMiddle}  ${isEnd} $mWidth $mHeight $mStartX $startY")
            }

            mImage?.let { onLoadAvater(mBaseGameInfo.cover, it) }
            mName?.text = mBaseGameInfo.name
            mCount?.text = mBaseGameInfo.count
            updateLine()
            mView?.setOnClickListener {
                FragmentNavigator.start(GameDetailViewPagerFragment.newInstance(mBaseGameInfo as BaseGameInfo))
            }
        }
    }

    var mDefaultStartY = 0
    var mItemHeight = Res.imgMiddle() + Res.padding6() * 4
    val MAX_FLOOR = 4
    var mDefaultParentWidth = Res.displayWidth() - Res.listPadding() * 2

    /**
     * Loads a cover URL into the given ImageView; the default does nothing, so callers assign it
     * before showBrothers.
     */
    var onLoadAvater: ((String, ImageView) -> Unit) = { _, _ -> }

    /**
     * 分析同辈
     */
    fun showBrothers(elements: ArrayList<BaseGameChildInfo>, availableWidth: Int = mDefaultParentWidth, startX: Int = 0, startY: Int = mDefaultStartY) {
        // The integer quotient counts the whole item heights above startY; once it exceeds
        // MAX_FLOOR, deeper rows are not drawn.
        if (startY / mItemHeight > MAX_FLOOR) return
        if (elements.size == 0) return
        measureWidth(elements, availableWidth, startX)
        elements.forEach { e ->

            TreeItem(e).updateView(startY)
            // The children split this node's width, starting at its x, one row further down.
            showBrothers(e.childsInfo,
                    e.mWidth,
                    e.mStartX,
                    startY + e.mHeight)
        }
    }

    fun measureWidth(brothers: ArrayList<BaseGameChildInfo>, availableWidth: Int, startX: Int) {
        val lastIndex = brothers.size - 1
        var allChildsCount = 0
        brothers.forEachIndexed { i, bro ->
            var count = bro.childsCount
            if (i == 0) bro.isBegin = true
            if (i == lastIndex) bro.isEnd = true
            if (i > 0 && i < lastIndex) bro.isMiddle = true
            bro.hasChild = count > 0
           if(count == 0) count = 1
            allChildsCount += count
        }

        var sum = startX
        brothers.forEach { bro ->
            var count = bro.childsCount
            if(count == 0) count = 1
            // A leaf counts as 1 so it still gets room: with a width of 900 and child counts 2, 0
            // and 1, the shares are 2, 1 and 1 of 4, giving widths 450, 225 and 225 at offsets 0,
            // 450 and 675 from startX. Integer division can leave a few pixels unused at the
            // right.
            bro.mWidth = availableWidth * count / allChildsCount
            bro.mHeight = mItemHeight
            bro.mStartX = sum
            sum += bro.mWidth
        }
    }

    /**
     * 顶部居中的短竖线
     */
    fun showHeadLine() {

        val view = View(mParent!!.context)
        mParent?.addView(view)
        view.setBackgroundColor(Res.color(R.color.colorInActive))
        val width = Res.dimen2px(R.dimen.tree_stroke_bold)
        val height = Res.padding6()
        // Centres the line in the default width, e.g. (1000 - 4) / 2 = 498.
        val left = (mDefaultParentWidth - width) / 2
        view.layoutParams = AbsoluteLayout.LayoutParams(width, height, left, 0)
        // The default startY of showBrothers is read on each call, so the first row starts below
        // this line only if showHeadLine has already run.
        mDefaultStartY = Res.padding6()

    }
}
