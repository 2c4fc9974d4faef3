/*
 * Opens PicturesFragment for a comment image; url stays Any? and is cast to String only on click,
 * where a non-String throws.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.picture.PicturesFragment

internal class CommentImageClick(private val url: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        FragmentNavigator.start(PicturesFragment.fromUrl(url as String))
    }
}
