package com.velvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.velvono.common.R

/**
 * A toolbar row: a left tab (tab_left), the title (toolbar_title) and a right tab (tab_right).
 * Children given in a layout sit between the title and the right tab. One from a layout takes no
 * room until init binds it.
 */
class ToolbarHint @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var mLeft: ToolbarTab? = null
    var mRight: ToolbarTab? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Built in code, the tabs are added now. Inflated from a layout, they wait for
        // onFinishInflate, so the layout's children end up between the title and the right tab.
        if (attrs == null) addTabs()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addTabs()
        // Hidden after inflation; only init makes it visible.
        visibility = View.GONE
    }

    private fun addTabs() {
        // mLeft marks the tabs as added, so calls from the constructor, onFinishInflate and init
        // add them only once.
        if (mLeft != null) return
        val tabSize = resources.getDimensionPixelSize(R.dimen.icon_big)
        mLeft = ToolbarTab(context).apply { id = R.id.tab_left }
        addView(mLeft, 0, LayoutParams(tabSize, tabSize))
        val title = TextView(context).apply {
            id = R.id.toolbar_title
            gravity = Gravity.CENTER
            setSingleLine()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }
        // Zero width with weight 1 makes the title take whatever room the two tabs leave.
        addView(title, 1, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        mRight = ToolbarTab(context).apply { id = R.id.tab_right }
        addView(mRight, LayoutParams(tabSize, tabSize))
    }

    /**
     * Shows each tab's icon and text; a tab without either stays empty. Both tabs report clicks
     * to listener.
     */
    fun init(leftText: String = "", rightText: String = "", leftDrawable: Int = 0, rightDrawable: Int = 0,
             listener: View.OnClickListener? = null) {
        addTabs()
        visibility = View.VISIBLE
        initTab(mLeft, leftText, leftDrawable, listener)
        initTab(mRight, rightText, rightDrawable, listener)
    }

    private fun initTab(tab: ToolbarTab?, text: String, drawable: Int, listener: View.OnClickListener?) {
        tab ?: return
        tab.setLabel(text)
        // Drawable 0 is the no-icon value. Such a tab goes through initialise(true) instead of
        // init.
        if (drawable == 0) tab.initialise(true) else tab.init(drawable)
        // A null listener removes any earlier click listener from the tab.
        tab.setOnClickListener(listener)
    }
}
