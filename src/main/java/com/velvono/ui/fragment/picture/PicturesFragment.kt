/*
 * Shows a list of image URLs as swipeable pages, one PictureFragment per URL, starting at a chosen
 * index. The companion packs URLs, position and titles into the arguments Bundle, and onCreate
 * reads the URLs and position back. onActivityCreated runs after onCreateView has inflated the
 * layout, then connects the pager to an inner adapter that reads the urls field whenever it
 * creates a page.
 */
package com.velvono.ui.fragment.picture

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.ui.base.BaseFragment
import com.zyyoona7.lib.a

class PicturesFragment : BaseFragment(), View.OnClickListener {

    private var urls = ArrayList<String>()

    private var mPos = 0

    companion object PicturesFactory {
        private const val ARG_POS = "arg_pos"
        private const val ARG_CONTENTS = "arg_contents"
        private const val ARG_URLS = "arg_urls"
        /**
         * Titles default to an empty list and pos to 0, so newInstance(urls) opens on the first
         * image.
         */
        fun newInstance(urls: ArrayList<String>, titles: ArrayList<String> = ArrayList(), pos: Int = 0) = PicturesFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList(ARG_URLS, urls)
                putInt(ARG_POS, pos)
                putStringArrayList(ARG_CONTENTS, titles)
            }
        }

        fun fromUrl(url: String): PicturesFragment {
            // Wraps the single URL in a one-element list, giving a one-page pager at position 0.
            return newInstance(ArrayList<String>().also { it.add(url) })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val mViewPager = view?.let { it.findViewById<View>(R.id.horizontal_pager) as ViewPager }

        mViewPager?.adapter = PicturesPagerAdapter(childFragmentManager)
        // Keeps three pages on each side of the current one alive, so nearby images are not
        // recreated while swiping.
        mViewPager?.offscreenPageLimit = 3
        mViewPager?.setCurrentItem(mPos, true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageView -> {
                a("Clicked")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mPos = arguments!!.getInt(ARG_POS, 0)
            // If the Bundle holds no URL list, the field keeps its empty list and the pager gets
            // zero pages.
            urls = arguments!!.getStringArrayList(ARG_URLS) ?: urls
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return attachToSwipeBack(inflater.inflate(R.layout.fragment_pictures, container, false))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARG_POS, mPos)
    }


    private inner class PicturesPagerAdapter internal constructor(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Each page is told its URL, its index and the total, e.g. index 2 and size 5 for the
         * third of five URLs.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = PictureFragment()
            val url =  urls[position]?: ""
            fragment.setAsset(url, position, urls.size)
            return fragment
        }

        override fun getCount(): Int {
            return urls.size
        }
    }
}
