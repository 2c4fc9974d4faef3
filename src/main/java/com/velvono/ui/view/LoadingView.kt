/*
 * A SpinKit spinner that copies its visibility onto a set of bound views, so showing or hiding it
 * also shows or hides them. Every setVisibility call first binds the parent and the parent's first
 * child, once per parent, and then applies the new visibility to each bound view. showLoading can
 * hide everything again after a delay.
 */
package com.velvono.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.github.ybq.android.spinkit.SpinKitView
import com.velvono.common.R
import com.velvono.share.ShareUtils
import com.velvono.ui.fragment.navigation.FragmentNavigator

class LoadingView : SpinKitView {


    companion object {
        fun findLoadingView(v: View?, vararg boundViews: View): LoadingView? {
            // Binds the extra views only when a view with id loading_view is found inside v;
            // otherwise nothing is bound and null is returned.
            val loadingView: LoadingView? = v?.findViewById(R.id.loading_view)
            boundViews.forEach {
                loadingView?.addBindingView(it)
            }

            return loadingView
        }
    }

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val mBindingViews = ArrayList<View>()


    fun addBindingView(v: View?) {
        // Never itself, e.g. when it is its parent's first child: setVisibility would recurse.
        v?.takeIf { it !== this }?.let {
            mBindingViews.add(v)
        }
    }

    fun addSelfBindings() {
        this.parent?.let {
            // The parent's tag marks it as already bound, so later calls do not add the same views
            // a second time.
            if(it is ViewGroup && it.tag == null){
                addBindingView(it)
                addBindingView(it.getChildAt(0))
                it.tag = it
            }
        }
    }

    /**
     * An empty click listener makes the parent consume taps that land on it.
     */
    fun forbidTouch(){
    (this.parent as View).setOnClickListener { }

    }

    fun hideLoading() {
        this.visibility = View.GONE
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        addSelfBindings()
        mBindingViews.forEach () {
            it.visibility = visibility
        }
    }


    /**
     *
     * @param delayMills 毫秒数 小于0时将一直显示 直到主动取消.
     */
    fun showLoading(delayMills: Long = -1) {
        visibility = View.VISIBLE

        if(delayMills < 0){
            return
        }

        // After delayMills, hideLoading is posted through FragmentNavigator.postToUi, and that
        // hides the bound views as well.
        ShareUtils.runDelayed(delayMills) {
            FragmentNavigator.postToUi {
                hideLoading()
            }
        }

    }
}
