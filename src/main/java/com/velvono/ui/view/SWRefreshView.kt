package com.velvono.ui.view

import android.content.Context
import android.util.AttributeSet
import com.andview.refreshview.XRefreshView

/**
 * The pull-to-refresh and load-more container around a role list.
 */
class SWRefreshView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : XRefreshView(context, attrs)
