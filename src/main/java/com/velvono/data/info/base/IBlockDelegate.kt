package com.velvono.data.info.base

import android.view.View

/**
 * Binds one block of a publish form or rich comment to its view.
 */
interface IBlockDelegate {
    /**
     * Nullable: a block may have no view to bind.
     */
    var mView: View?
}
