/*
 * Holder for a looping banner of LOOP_NEWS items: bind runs SpiderMandi.load on a background
 * thread and passes the result to init on the UI thread. init sets the LoopView indicator
 * drawables and, when items exist, installs the pages and starts looping. Each page is a
 * BannerViewHolder that inflates item_circle once, then on every bind fills title, cover and video
 * hint from a MediaInfo and opens a FavAbleFragment when the image is tapped.
 */
package com.velvono.data.info.adapter.holder

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.glide.ImageLoader
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.view.LoopView
import com.zhouwei.mzbanner.holder.MZViewHolder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PlayLoopViewHolder(view: View) : AbsImageViewHolder<PlayLoopViewHolder.PlayLoopViewInfo>(view) {

    override fun bind(element: PlayLoopViewInfo) {
        super.bind(element)
        // Each bind starts its own background load, and nothing cancels an earlier one, so several
        // completions can each call init.
        doAsync {
            val items = SpiderMandi().load(0, ParamsHelper.MAIN_LOOP_NEWS, 6)
            uiThread {
                init(items)
            }
        }
    }

    /**
     * Element type that only overrides type to LOOP_NEWS; bind ignores its content and fetches the
     * pages itself.
     */
    class PlayLoopViewInfo : SimpleRoleInfo() {
        override var type: IRole.TYPE = IRole.TYPE.LOOP_NEWS
    }

    fun init(items: ArrayList<IRole>) {
        // Without a loop_news view in this row, init returns before setting anything.
        val view = itemView.findViewById<LoopView>(R.id.loop_news) ?: return
        view.setIndicatorRes(R.drawable.loop_un_select, R.drawable.loop_select)
        // An empty result sets only the indicator: no pages are set and the loop is not started.
        if (items.size > 0) {
            // toList passes a copy of items, and the lambda builds a new BannerViewHolder for each
            // page.
            view.setPages(items.toList()) { BannerViewHolder() }
            view.start()
        }
    }

    class BannerViewHolder : MZViewHolder<IRole> {
        var imageView: ImageView? = null
        var textView: TextView? = null
        var videoHint: TextView? = null
        var mView: View? = null

        override fun createView(context: Context): View {
            // Inflated with the application context and no parent; the three child views are
            // looked up once here and kept in fields for onBind.
            mView = LayoutInflater.from(context.applicationContext).inflate(R.layout.item_circle, null, false)
            mView?.apply {
                imageView = findViewById<View>(R.id.image) as ImageView
                textView = findViewById<View>(R.id.image_desc) as TextView
                videoHint = findViewById<View>(R.id.video_duration) as TextView
            }


            return mView!!
        }

        /**
         * Only MediaInfo items are drawn; any other IRole leaves the page's views as they were.
         */
        override fun onBind(context: Context, position: Int, data: IRole) {
            if (data is MediaInfo) {
                // For a video the hint reads, e.g., duration label:duration, two spaces, date
                // label:time; other items hide it with INVISIBLE, so its space stays.
                if (data.isVideo()) {
                    videoHint?.let {
                        it.visibility = View.VISIBLE
                        it.text = Res.str(R.string.hint_duration) + ":" + data.duration + "  " +
                                Res.str(R.string.hint_date) + ":" + data.time
                    }
                } else {
                    videoHint?.visibility = View.INVISIBLE
                }
                // The name is parsed as HTML, so markup in titles is rendered rather than shown as
                // text.
                textView?.text = Html.fromHtml(data.name)
                // imageView!! relies on createView having run first on this holder.
                ImageLoader.load(data.coverBig, imageView!!, ImageLoader.defaultOptions())
                // The listener is replaced on every bind, so a tap opens the item last bound to
                // this page.
                imageView?.setOnClickListener {
                    FragmentNavigator.start(FavAbleFragment.newInstance(ParserInfo().init(data)))
                }
            }
        }
    }
}
