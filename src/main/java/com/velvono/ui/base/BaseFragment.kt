package com.velvono.ui.base

import android.os.Bundle
import com.velvono.data.GlobeSetting
import com.velvono.ui.view.CoordinatorTabLayout
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

/**
 * Base of the app's fragments: Fragmentation's fragment (with `_mActivity` and the back hook
 * onBackPressedSupport) whose content can be wrapped by attachToSwipeBack, plus the status bar
 * padding of toolbars.
 */
open class BaseFragment : SwipeBackFragment() {

    /**
     * Top padding that keeps a toolbar below the status bar.
     */
    val toolbarPadding: Int
        get() = CoordinatorTabLayout.SystemView.getStatusBarHeight(activity)

    /**
     * The setting is read once per fragment, so a change applies only to fragments created after
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 滑动返回可在设置中关闭
        setSwipeBackEnable(GlobeSetting.mSlideBack.readValue())
    }

    /**
     * Called when an input panel bound to this fragment is closed by tapping outside it or sending.
     */
    open fun onSend() {
    }
}
