/*
 * Runs a search screen whose list shows search history and results above an input box. Submitting
 * text, either typed or by tapping a row, adds it to the presenter's history, reloads the list,
 * runs the companion-held search callback and saves the text as the last search key. That key
 * prefills the input the next time the screen opens. The search key passed to newInstance reaches
 * the presenter as topic id and title in onCreate.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.data.info.base.IRole.TYPE
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.fragment.comment.SearchPresenter.SearchHistoryItem
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.SendMsgFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.news.MandiNewsFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint

class SearchFragment : RoleFragment(), RoleContracts.RoleView {
	override val spanCount: Int
		get() = mSpanCount

	companion object {
		private val SEARCH_ARG_KEY = "arg_search"

		// Opens the news search, prefixed with the game's search key when missing
		private val DEFAULT_CALLBACK: (String) -> Unit = { query: String ->
			val key = GlobeSetting.gameSearchKey
			var searchText: String = query
			if (!searchText.contains(key)) {
				// Example: key K and query abc give K abc. A query that already contains K
				// anywhere is left unchanged.
				searchText = "$key $searchText"
			}
			FragmentNavigator.start(MandiNewsFragment.newSearchFragment(searchText))
		}
		/**
		 * Lives in the companion, so every instance shares it. Each newInstance call replaces it,
		 * and the most recently created screen's callback is used by all of them.
		 */
		private var searchCallback: (String) -> Unit = DEFAULT_CALLBACK

		/**
		 * Returns the last text written by saveSearchKey, or defaultValue if none has been saved.
		 */
		fun readSearchKey(defaultValue: String = ""): String {
			return GlobeSetting.BOOK_DELETE_ABLE.read("searh_key", defaultValue)
		}

		fun saveSearchKey(keyWord: String) {
			GlobeSetting.BOOK_DELETE_ABLE.write("searh_key", keyWord)
		}

		fun newInstance(searchKey: String = RequestCode.TOPIC_SEARCH_KEY,
		                callback: (String) -> Unit = DEFAULT_CALLBACK)
				: SearchFragment {
			val bundle = Bundle()
			bundle.putString(SEARCH_ARG_KEY, searchKey)
			val fragment = SearchFragment()
			fragment.arguments = bundle

			searchCallback = callback
			return fragment
		}
	}

	override val presenter = SearchPresenter()

	private var mSpanCount: Int = 24
	override fun getMessageType(): SendMsgFragment.SendType {
		return SendMsgFragment.SendType.SEARCH
	}

	/**
	 * Overridden as a no-op so that no comment count is bound on this screen.
	 */
	override fun bindCommentCount() {//do nothing
	}


	/**
	 * History is added before the reload so the new entry appears. The callback then runs the
	 * search, and the text is saved last as the next initial input.
	 */
	fun doSearch(searchContent: String) {
		presenter.addSearchHistory(searchContent)
		reloadHistory()
		searchCallback.invoke(searchContent)
		saveSearchKey(searchContent)
	}

	/**
	 * Clears the adapter first so the refreshed history replaces the old rows instead of being
	 * appended; the refresh completion is ignored.
	 */
	fun reloadHistory() {
		clearAdapter()
		presenter.refresh {}
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		mFactory.registLayout(TYPE.SEARCH, R.layout.item_search)
		mFactory.registHolder(TYPE.SEARCH) { SearchFragment.SearchResultViewHolder(it) as AbsViewHolder<IRole> }
		// Tapping a CommentInfo result posts a praise for that comment before searching its
		// content; any other row just searches.
		mFactory.registClick(TYPE.SEARCH) { role, _, _ ->
			if (role is CommentInfo) {
				CommentAPI.postPraise(role.topicKey, role.comment_id, true)
			}

			doSearch(role.content)
		}
		mFactory.registLayout(TYPE.SEARCH_HISTORY, R.layout.item_search)
		mFactory.registHolder(TYPE.SEARCH_HISTORY) { SearchHistoryViewHolder(it) as AbsViewHolder<IRole> }
		mFactory.registClick(TYPE.SEARCH_HISTORY) { role, _, _ ->
			doSearch(role.content)
		}

		// Refresh starts only after both row types are registered, and the input is prefilled with
		// the last saved search.
		startRefresh()
		mCommentHelper.setContent(readSearchKey())
		mCommentHelper.setHint(Res.str(R.string.hint_searh))
		// Typed text is also posted through the presenter before the shared search path; the image
		// list is ignored.
		mCommentHelper.setSendCallback { content: String, _: ArrayList<String> ->
			presenter.postSearchContent(content)
			doSearch(content)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val search = arguments?.getString(SEARCH_ARG_KEY) ?: ""
		presenter.setTopicId(search)
		presenter.setTopicTitle(search)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return attachToSwipeBack(super.onCreateView(inflater, container, savedInstanceState))!!
	}

	override fun onDetach() {
		hideSoftInput()
		super.onDetach()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		ToolbarDelegate().bind(
				view.findViewById<ToolbarHint>(R.id.sub_toolbar)!!
		).title(Res.str(R.string.btn_search)).initBackAbleToolbar(this)
	}

	/**
	 * Shows a result's content and praise count; avatar and image loading do nothing.
	 */
	class SearchResultViewHolder(view: View) : AbsViewHolder<CommentInfo>(view) {
		override fun onLoadAvater(url: String, imageView: ImageView) {
			//do nothing
		}

		override fun onLoadImgs(url: String, imageView: ImageView) {
			//do nothing
		}

		override fun bind(element: CommentInfo) {
			// Views are looked up on the first bind and cached in the holder's fields; a null
			// mName marks that first bind.
			if (mName == null) {
				mName = itemView.findViewById<TextView>(R.id.name)
				mPriseCount = itemView.findViewById(R.id.praise)
			}

			mName?.setText(element.content)
			mPriseCount?.setText(element.praiseCount)
		}
	}

	/**
	 * Declared inner so its delete button can reach the fragment's presenter and reloadHistory.
	 */
	inner class SearchHistoryViewHolder(view: View) : AbsViewHolder<Any>(view) {
		override fun bind(element: Any) {
			bindHistoryItem(element as SearchHistoryItem)
		}

		override fun onLoadAvater(url: String, imageView: ImageView) {
			//do nothing
		}

		override fun onLoadImgs(url: String, imageView: ImageView) {
			//do nothing
		}

		fun bindHistoryItem(element: SearchHistoryItem) {
			if (mName == null) {
				mName = itemView.findViewById<TextView>(R.id.name)
				mImgView = itemView.findViewById(R.id.img)
				mPriseCount = itemView.findViewById(R.id.praise)
			}

			// History rows hide the praise count and turn the image into a delete button that
			// removes the entry and reloads the list. Nothing is bound when the image view is
			// missing.
			mPriseCount?.visibility = View.GONE
			mImgView?.let {
				mName?.setText(element.content)
				it.visibility = View.VISIBLE
				it.setOnClickListener({
					presenter.removeSearchHistory(element.content)
					reloadHistory()
				})
				it.setImageDrawable(Res.drawable(R.drawable.ic_delete, R.color.colorActive))
			}
		}
	}
}
