package com.hj.hashratepool.fragment

import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvono.data.Res
import com.velvono.share.ShareHelper
import com.velvono.ui.base.BaseFragment

/**
 * A share poster: the captured screen with the share title and link under it, and a row of share
 * targets. A tapped target gets the poster as an image; a target given on creation gets it at once.
 */
class ShareFragment : BaseFragment() {

    private val helper = ShareHelper()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val args = arguments ?: Bundle()
        val padding = Res.padding20()
        val poster = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            addView(ImageView(context).apply {
                adjustViewBounds = true
                setImageURI(args.getParcelable<Uri>(ARG_URI))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = Html.fromHtml(args.getString(ARG_TITLE) ?: "")
            })
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = args.getString(ARG_URL) ?: ""
            })
        }
        val targets = LinearLayout(context)
        helper.setAnchorView(poster)
        helper.setContainer(targets)
        helper.inflateBtns()
        args.getParcelable<ResolveInfo>(ARG_TARGET)?.let { target ->
            poster.post { helper.itemClickListener(target) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.LTGRAY)
            isClickable = true
            addView(poster, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(targets, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    companion object factory {
        private const val ARG_URI = "arg_uri"
        private const val ARG_URL = "arg_url"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_TARGET = "arg_target"

        fun createShareFragment(uri: Uri, url: String, title: String, target: ResolveInfo? = null): ShareFragment {
            val args = Bundle().apply {
                putParcelable(ARG_URI, uri)
                putString(ARG_URL, url)
                putString(ARG_TITLE, title)
                putParcelable(ARG_TARGET, target)
            }
            return ShareFragment().apply { arguments = args }
        }
    }
}
