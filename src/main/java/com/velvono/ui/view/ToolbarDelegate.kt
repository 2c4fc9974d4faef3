/*
 * Keeps the text, drawable and click callback for each side of a ToolbarHint and pushes them into
 * it through initToolBar, which reads the fields at call time. The initBackAble variants set a
 * back arrow on the left and pop or finish the activity when it is clicked. initMainToolbar
 * attaches comment and topic-search tab binders. Call bind before any other method, because every
 * call works through mBar.
 */
package com.velvono.ui.view

import android.view.View
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationTab
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.share.CommentTabBinder
import com.velvono.ui.fragment.comment.SearchFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

class ToolbarDelegate {
    /**
     * While this is null, the setup calls do nothing and the getters return null.
     */
    var mBar: ToolbarHint? = null

    var mToolBarLeftDrawable: Int = R.drawable.ic_arrow
    var mToolbarLeftText: String = ""
    var mToolBarRightDrawable: Int = 0
    var mToolbarRightText: String = ""

    var onClickLeft: () -> Unit = {}
    var onClickRight: () -> Unit = {}

    fun bind(bar: ToolbarHint): ToolbarDelegate {
        mBar = bar
        return this
    }

    fun getLeft(): BottomNavigationTab? {
        return mBar?.mLeft
    }

    fun getRight(): BottomNavigationTab? {
        return mBar?.mRight
    }

    fun getTitleView(): TextView? {
        return mBar?.findViewById<TextView>(R.id.toolbar_title)
    }

    fun title(title: String): ToolbarDelegate {
        val view = mBar?.findViewById<TextView>(R.id.toolbar_title)
        view?.text = title
        return this
    }

    fun initBackAbleToolbar(
        activity: SupportActivity, rightDrawable: Int = 0,
        rightText: String = "", finishActivity: Boolean = false
    ) {
        mToolBarLeftDrawable = R.drawable.ic_arrow
        mToolbarLeftText = ""
        // The finishActivity flag picks finishing the whole activity over popping the top
        // fragment.
        onClickLeft = {
            if (finishActivity)
                activity.finish()
            else
                activity.pop()
        }
        mToolBarRightDrawable = rightDrawable
        mToolbarRightText = rightText
        initToolBar()
    }


    fun initBackAbleToolbar(
        fragment: SupportFragment, rightDrawable: Int = 0,
        rightText: String = ""
    ) {
        mToolBarLeftDrawable = R.drawable.ic_arrow
        mToolbarLeftText = ""
        // If the fragment is not attached to a SupportActivity, the left click does nothing.
        onClickLeft = { (fragment.activity as? SupportActivity)?.pop() }
        mToolBarRightDrawable = rightDrawable
        mToolbarRightText = rightText
        initToolBar()
    }

    /**
     * Needs a bound bar with non-null mLeft and mRight, and a current fragment with a context;
     * otherwise the !! operators throw. If there is no current fragment, only the plain setup
     * runs.
     */
    fun initMainToolbar() {
        initToolBar()
        val fragment = FragmentNavigator.getCurrentFragment()
        if (fragment != null) {
            CommentTabBinder
                .bindComment(fragment.context!!, RequestCode.NOTIFY_COMMENT_ID, mBar!!.mLeft!!)
            CommentTabBinder
                .bindSearchTopic(fragment.context!!, RequestCode.TOPIC_SEARCH_KEY, mBar!!.mRight!!) {

                    // The search tab opens SearchFragment on top of the current fragment.
                    fragment.start(
                        SearchFragment.newInstance(RequestCode.TOPIC_SEARCH_KEY)
                    )
                }
        }
    }

    fun initToolBar() {
        mBar?.init(
            leftText = mToolbarLeftText,
            rightText = mToolbarRightText,
            leftDrawable = mToolBarLeftDrawable,
            rightDrawable = mToolBarRightDrawable, listener = object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // onClickLeft and onClickRight are read on each click, so setting them after
                    // init still works; other view ids are ignored.
                    when (view!!.id) {
                        R.id.tab_left -> onClickLeft()
                        R.id.tab_right -> onClickRight()
                    }
                }
            })
    }

}
