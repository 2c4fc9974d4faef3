package com.velvono.ui.view

import android.content.Context
import android.util.AttributeSet
import com.velvono.data.info.base.IRole
import com.zhouwei.mzbanner.MZBannerView

/**
 * The banner that turns through the loop news.
 */
class LoopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MZBannerView<IRole>(context, attrs)
