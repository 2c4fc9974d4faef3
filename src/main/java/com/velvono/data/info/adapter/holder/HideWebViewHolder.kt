/*
 * Hosts a hidden web view container with a `WebCapture` helper attached to it once. The helper
 * gets a value from `Umeng.value` under a fixed key, with a JSON string holding a URL and a script
 * passed as the second argument. A query button then calls `loadStartUrl`. `bind` ignores the
 * element, and both image callbacks do nothing.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Umeng
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.share.WebCapture

class HideWebViewHolder(view : View) : AbsViewHolder<IRole>(view) {

    var mContainWebView: ViewGroup? = null
    var mJsWebViewHelpter: WebCapture = WebCapture()
    override fun onLoadImgs(url: String, imageView: ImageView) {
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
    }

    override fun bind(element: IRole) {
        // The null check keeps attaching and listener setup to the first bind of each holder, so
        // rebinding never attaches the helper a second time.
        if (mContainWebView == null) {
            mContainWebView = itemView.findViewById(R.id.webview_hide)
            mContainWebView?.apply {
                mJsWebViewHelpter.attachTo(this, Umeng.value("bangbangtang", "{\"url\":\"http://www.qqdzz.net/\",\"js\":\"javascript:document.getElementById('url').value=\\\"@value@\\\";javascript:document.getElementById('add').click()\"}"))
                // The safe call means a layout without `btn_query` simply gets no click listener.
                itemView.findViewById<View>(R.id.btn_query)?.setOnClickListener( object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mJsWebViewHelpter.loadStartUrl()
                    }
                })
            }
        }
    }
}
