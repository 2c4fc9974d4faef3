package com.velvono.ui.base

import me.yokeyword.fragmentation.SupportActivity

/**
 * Base of the app's activities: Fragmentation's SupportActivity, which hands back presses to the
 * fragments first.
 */
open class BaseActivity : SupportActivity()
