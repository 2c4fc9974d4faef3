/*
 * Attaches the activity to its presenter as the view in onCreate and detaches it in onDestroy;
 * subclasses must implement V, as the cast is unchecked.
 */
package com.velvono.mvp

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

abstract class BaseMvpActivity<V : BaseView, out T : Presenter<V>> : AppCompatActivity(), BaseView {

    protected abstract val presenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
