/*
 * Supplies the publish screen. load builds, on a background thread, the publish item named by
 * mPublishKey along with rows describing it. publish later posts user content to that item's
 * topic. mPublishKey, and baseGameInfo when a game is involved, must be set before load, because
 * load replaces publishItem with a fresh instance each time.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.fragment.game.GameDetailFragment
import com.velvono.ui.fragment.publish.PublishFragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PublishPresenter : BasePresenter<RoleContracts.RoleView>() {
	private var publishItem: PublishItemInfo? = null
	private var baseGameInfo: BaseGameInfo? = null
	var mPublishKey = ""

	fun setBaseGameInfo(info: BaseGameInfo?) {
		baseGameInfo = info
	}

	fun setPublishItem(info: PublishItemInfo?) {
		publishItem = info
	}

	/**
	 * Does nothing, and never calls callback, while publishItem is null. When a game key is set,
	 * the same content also goes to the derived game topic, and that result is dropped through
	 * emptyCallBack.
	 */
	fun publish(json: String, content: String, callback: OnSocialCallBack) {
		publishItem?.let { publishItem: PublishItemInfo ->
			CommentAPI.postJsonData(publishItem.topicKey, publishItem.topicTitle, "", content, json, callback)
			if (publishItem.mGameItemKey.isNotBlank()) {
				val gameTopicKey = buildTopicKey(publishItem.topicKey, publishItem.mGameItemKey)
				CommentAPI.postJsonData(gameTopicKey, publishItem.topicTitle, "",
						content, json, CommentAPI.emptyCallBack)
			}
		}
	}

	companion object {
		/**
		 * Example: topicKey t1 and roleKey r9 give t1_r9 when GameDetailFragment.isRoleTopic() is
		 * true and t1_comment when false; a blank roleKey gives plain t1.
		 */
		fun buildTopicKey(topicKey: String, roleKey: String): String {
			if (roleKey.isNotBlank()) {
				return when (GameDetailFragment.isRoleTopic()) {
					true -> "${topicKey}_${roleKey}"
					false -> "${topicKey}_comment"
				}
			} else {
				return topicKey
			}
		}
	}

	fun getPublishItem(): PublishItemInfo? {
		return publishItem
	}

	fun getBaseGameInfo(): BaseGameInfo? {
		return baseGameInfo
	}

	override fun load(done: (Boolean) -> Unit) {
		super.load(done)

		doAsync {
			val blocks = ArrayList<IRole>()
			val publish: PublishItemInfo = PublishItemInfo.newInstance(mPublishKey)
			publishItem = publish
			publishItem?.mGameItemKey = baseGameInfo?.key ?: ""

			// Rows in order: the title, an image hint if the item has imgs, the item itself, each
			// hint as a title row, then the hint images. Later pages get an empty list.
			if (getPageIndex() == 0) {
				blocks.add(BlockTitleInfo.newInstance(publish.topicTitle))
				//提示用的图片
				if (publish.hasKey("imgs")) {
					val msgImg = PublishFragment.SelectImgInfo()
					msgImg.name = publish.mImageDes
					blocks.add(msgImg)
				}
				blocks.add(publish)

				publish.mHints?.let {
					for (hint in it) {
						blocks.add(BlockTitleInfo.newInstance(hint.toString(), 6))
					}
				}
				blocks.addAll(publish.mHintImgs)
			}

			uiThread {
				getMView()?.showRoles(blocks)
				done.invoke(true)
			}
		}
	}
}
