/*
 * A bottom-navigation tab view that inflates its own layout, shows an optional text or oval badge,
 * and shrinks or restores its label as it is unselected or selected. The overridden init fills the
 * base class's view fields from the layout and computes labelScale before handing off to the base
 * setup. The public init, initActive and showNotify then set the icon, colors and badge, and
 * finish with initialise. select and unSelect animate the label between full size and labelScale.
 */
package com.velvono.ui.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BadgeTextView
import com.ashokvarma.bottomnavigation.BottomNavigationTab
import com.ashokvarma.bottomnavigation.ShapeBadgeItem
import com.ashokvarma.bottomnavigation.TextBadgeItem
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.glide.ImageLoader

class ToolbarTab : BottomNavigationTab {

    /**
     * Ratio of inactive to active label size, set in init and used by unSelect as the shrink
     * factor.
     */
    internal var labelScale: Float = 0.toFloat()

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
    }

    override fun init() {
        paddingTopActive = resources.getDimension(R.dimen.fixed_height_top_padding_active).toInt()
        paddingTopInActive = resources.getDimension(R.dimen.fixed_height_top_padding_inactive).toInt()

        // The layout is inflated with attachToRoot true, so its children become this tab's
        // children and the lookups below fill base-class fields.
        val view = LayoutInflater.from(context).inflate(R.layout.view_toolbar_tab, this, true)

        containerView = view.findViewById<View>(R.id.fixed_bottom_navigation_container)
        labelView = view.findViewById<TextView>(R.id.fixed_bottom_navigation_title)!!
        iconView = view.findViewById<ImageView>(R.id.fixed_bottom_navigation_icon)!!
        iconContainerView = view.findViewById<FrameLayout>(R.id.fixed_bottom_navigation_icon_container)!!
        badgeView = view.findViewById<BadgeTextView>(R.id.fixed_bottom_navigation_badge)!!

        // For example, an inactive size of 12 and an active size of 14 give about 0.857.
        labelScale = resources.getDimension(R.dimen.fixed_label_inactive) / resources.getDimension(R.dimen.fixed_label_active)

        // Runs last, so the base setup sees the paddings and views assigned above.
        super.init()
    }


    /**
     * An iconRes of 0 returns at once and leaves the tab unconfigured. A text badge is bound only
     * for a non-empty hint.
     */
    fun init(iconRes: Int, hint: String = "") {
        if (iconRes == 0) {
            return
        }

        val colorInActive = Res.color(R.color.colorActionInActive)
        val colorActive = Res.color(R.color.colorActionActive)

        setIcon(Res.drawable(iconRes))
        setActiveColor(colorInActive)
        setInactiveColor(colorActive)

        if (hint.length > 0) {
            TextBadgeItem()
                .setText(hint)
                .bindToBottomTab(this)
        }

        initialise(true)
    }

    fun initActive(iconRes: Int, hint: String = "") {
        if (iconRes == 0) {
            return
        }

        // Both colors come from the same resource, so the tab keeps one color whether selected or
        // not.
        val colorInActive = Res.color(R.color.colorActive)
        val colorActive = Res.color(R.color.colorActive)

        setIcon(Res.drawable(iconRes))
        setActiveColor(colorInActive)
        setInactiveColor(colorActive)

        if (hint.isNotEmpty()) {
            TextBadgeItem()
                .setText(hint)
                .bindToBottomTab(this)
        }

        // Passes false to initialise, where init passes true.
        initialise(false)
    }

    /**
     * Left empty, so this class applies no layout params to the icon in the no-title case.
     */
    override fun setNoTitleIconParams(layoutParams: FrameLayout.LayoutParams) {
    }

    override fun setNoTitleIconContainerParams(layoutParams: FrameLayout.LayoutParams) {
    }


    /**
     * When showShape is true, a new oval badge is bound and shown. When it is false, any current
     * badge is hidden.
     */
    fun showNotify(showShape: Boolean, url: String?, iconRes: Int = 0) {
        val colorInActive = Res.color(R.color.colorActionInActive)
        val colorActive = Res.color(R.color.colorActionActive)

        setActiveColor(colorInActive)
        setInactiveColor(colorActive)
        if (showShape) {
            ShapeBadgeItem().setShape(ShapeBadgeItem.SHAPE_OVAL).bindToBottomTab(this)
            badgeItem?.show()
        } else {
            badgeItem?.hide()
        }

        // An iconRes of 0 falls back to Res.errorDrawable.
        setIcon(
            if (iconRes == 0) {
                Res.errorDrawable
            } else {
                Res.drawable(iconRes)
            }
        )

        initialise(true)

        // A remote image is requested only for a non-null, non-empty url, and only after
        // initialise has run.
        if (url != null && url.isNotEmpty()) {
            ImageLoader.load(url, iconView)

        }
    }

    override fun select(animate: Boolean, duration: Int) {
        // The label returns to full scale over the same duration as the base select.
        labelView.animate().scaleX(1f).scaleY(1f).setDuration(duration.toLong()).start()
        super.select(animate, duration)
    }

    override fun unSelect(animate: Boolean, duration: Int) {
        // The label shrinks to labelScale, for example 0.857, before the base class unselects.
        labelView.animate().scaleX(this.labelScale).scaleY(this.labelScale).setDuration(duration.toLong()).start()
        super.unSelect(animate, duration)
    }
}
