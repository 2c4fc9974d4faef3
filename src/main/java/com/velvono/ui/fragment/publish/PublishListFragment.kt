/*
 * Shows a list of roles for one publish key and sends the create action to a publishing screen.
 * onActivityCreated copies the publish key and an optional game from the arguments into the
 * presenter and fields. It then looks up a reader key and registers the comment row. It wires the
 * create click and loads the list. openPicker picks one of three routes: publish with the preset
 * game, publish with no game, or open a game list. A pick from that list comes back through
 * mPickHandler. refreshHandler travels to each publishing screen so it can reload this list.
 */
package com.velvono.ui.fragment.publish

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.adapter.holder.CommentViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.game.GameListFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator

class PublishListFragment : RoleFragment(),RoleContracts.RoleView {

    override val presenter = PublishPresenter()
    /**
     * Set only from the arguments; when it is non-null, openPicker skips the game list and
     * publishes with this game.
     */
    private var selectedInfo: BaseGameInfo? = null
    /**
     * Stays empty until onActivityCreated; a blank value makes openPicker open publishing with no
     * game.
     */
    private var selectReaderKey = ""
    /**
     * If true when onActivityCreated runs, the picker opens right after setup and before the first
     * refresh.
     */
    private var pendingPick = false
    /**
     * Any message posted here reloads the list, whatever its content.
     */
    val refreshHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            startRefresh()
        }
    }
    /**
     * Expects the chosen BaseGameInfo in the message data under GameListFragment.pickArgKey; other
     * content makes the cast throw.
     */
    private val mPickHandler:Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg != null) {
                val data = msg.data
                val info = data.getSerializable(GameListFragment.pickArgKey) as BaseGameInfo
                FragmentNavigator.start(PublishFragment.create(presenter.mPublishKey,refreshHandler,info))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.mPublishKey = arguments?.getString(PublishListFragment.publishKeyArg) ?: ""
        arguments?.getSerializable(PublishListFragment.publishInfoArg)?.let {
            selectedInfo = it as BaseGameInfo
            presenter.setSourceKey(selectedInfo?.key ?: "")
        }
        selectReaderKey = PublishItemInfo.newInstance(presenter.mPublishKey).mSelectGameItemReaderKey
        registerCommentViews()
        setCreateClickListener {
            openPicker()
        }
        if (pendingPick){
            openPicker()
        }
        startRefresh()
    }

    fun openPicker(){
        when {
            selectedInfo != null -> {
                FragmentNavigator.start(PublishFragment.create(presenter.mPublishKey, refreshHandler, selectedInfo!!))
            }
            // This route uses replace, while the other two use start.
            selectReaderKey.isBlank() -> {//replace
                FragmentNavigator.replace(PublishFragment.create(presenter.mPublishKey, refreshHandler))
            }
            else -> {
                // If no reader exists for the key, the click does nothing.
                QueryReader.INSTANCE.getReader(selectReaderKey)?.let {
                    val game = GameListFragment.newInstance(it, mPickHandler)
                    FragmentNavigator.start(game)
                }
            }
        }
    }
    /**
     * Builds a CommentViewHolder for each inflated comment row; the cast lets it register where
     * IRole holders are expected.
     */
    object CommentHolderFactory: (View)-> AbsViewHolder<IRole>{
      override  operator fun invoke(it: View): AbsViewHolder<IRole> = CommentViewHolder(it) as AbsViewHolder<IRole>
    }
    fun registerCommentViews(){
        // Layout and holder share IRole.TYPE.COMMENT, so comment items get the rich comment layout
        // and this holder together.
        mFactory.registLayout(IRole.TYPE.COMMENT, com.velvono.common.R.layout.item_comment_rich)
        mFactory.registHolder(IRole.TYPE.COMMENT,CommentHolderFactory)
    }

    companion object PublishListFactory{
        val publishKeyArg = "arg_publish_key"
        val publishInfoArg = "arg_publish_info"
        fun create(publishKey:String
                   ,info:BaseGameInfo?=null):PublishListFragment{
            val fragment = PublishListFragment()
            val args = Bundle()
            args.putString(publishKeyArg,publishKey)
            // Storing info only when it is non-null leaves selectedInfo null, so openPicker falls
            // through to the reader or blank routes.
            if (info != null){
                args.putSerializable(publishInfoArg,info)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
