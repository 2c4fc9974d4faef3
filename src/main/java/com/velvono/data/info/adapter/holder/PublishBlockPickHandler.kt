/*
 * Handler created without an explicit Looper, so it runs on the creating thread; each message
 * carries a picked IRole under GameListFragment.pickArgKey, passed on to the delegate's
 * addPickedItems.
 */
package com.velvono.data.info.adapter.holder

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.game.GameListFragment

@SuppressLint("HandlerLeak")
internal class PublishBlockPickHandler(private val delegate: PublishItemHolder.PublishBlockDelegate) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        msg?.apply {
            // The cast throws if the bundle lacks the key or holds a value that is not an IRole.
            val pickedItem = data.getSerializable(GameListFragment.pickArgKey) as IRole
            delegate.addPickedItems(pickedItem)
        }
    }
}
