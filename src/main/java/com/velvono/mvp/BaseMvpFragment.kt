package com.velvono.mvp

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.velvono.ui.base.BaseFragment

abstract class BaseMvpFragment<V : BaseView, out T : Presenter<V>> : BaseFragment(), BaseView{

    abstract val presenter: T

    override fun getContext(): Context? {
        // Null while the fragment is not attached to an activity; the framework asks early too.
        return activity?.baseContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is unchecked, so the subclass must implement V.
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showToast(message : String){
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
