/*
 * Opens PicturesFragment with the comment's cover URL on click; the CommentInfo is kept, so cover
 * is read at click time, not at construction.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import com.velvono.data.info.CommentInfo
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.picture.PicturesFragment

internal class CommentCoverClick(private val element: CommentInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        FragmentNavigator.start(PicturesFragment.fromUrl(element.cover))
    }

}
