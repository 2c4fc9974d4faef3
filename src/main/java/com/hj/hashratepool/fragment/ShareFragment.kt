/*
 * Builds a share poster from the arguments that createShareFragment stores: the image at the uri,
 * the title rendered as HTML and the link. ShareHelper's target buttons are inflated below it. The
 * poster view is the anchor ShareHelper is given. When a target came in the arguments, its click
 * is posted to the poster, so it runs after onCreateView has returned the view rather than during
 * it.
 */
package com.hj.hashratepool.fragment

import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velvono.common.R
import com.velvono.share.ShareHelper
import com.velvono.ui.base.BaseFragment

/**
 * A share poster: the captured screen with the share title and link under it, and a row of share
 * targets. A tapped target gets the poster as an image; a target given on creation gets it at once.
 */
class ShareFragment : BaseFragment() {

    private val helper = ShareHelper()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_share, container, false)
        // Missing arguments fall back to an empty Bundle, which gives a null uri and an empty
        // title and link.
        val args = arguments ?: Bundle()
        val poster = view.findViewById<View>(R.id.contain_poster)!!
        view.findViewById<ImageView>(R.id.img_poster)!!.setImageURI(args.getParcelable<Uri>(ARG_URI))
        // The title may carry HTML markup; a null title becomes "" before parsing.
        view.findViewById<TextView>(R.id.txt_title)!!.text = Html.fromHtml(args.getString(ARG_TITLE) ?: "")
        view.findViewById<TextView>(R.id.txt_url)!!.text = args.getString(ARG_URL) ?: ""
        // The anchor and container are set before inflateBtns builds the target row.
        helper.setAnchorView(poster)
        helper.setContainer(view.findViewById<ViewGroup>(R.id.contain_share_apps)!!)
        helper.inflateBtns()
        // A null target, the factory default, shows the poster and waits for a tap.
        args.getParcelable<ResolveInfo>(ARG_TARGET)?.let { target ->
            poster.post { helper.itemClickListener(target) }
        }
        return view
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
                // A null target is stored as null and reads back as null in onCreateView.
                putParcelable(ARG_TARGET, target)
            }
            return ShareFragment().apply { arguments = args }
        }
    }
}
