/*
 * Shows a list of IRole items in a RecyclerView, taking each view type from item.type.viewType and
 * leaving layouts, holders and click handling to the RoleFactory. Every add, remove and set method
 * edits mElements in place. The remove and set methods then refresh the whole view, while addItems
 * and addItem leave notifying to the caller.
 */
package com.velvono.data.info.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.adapter.holder.BlockTitleHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.news.WebViewFragment

/**
 * mElements is the caller's list object itself, so changes made here or outside are seen by both.
 */
class RoleAdapter(var mElements:ArrayList<IRole>, var mFactory: RoleFactory):
        BaseRecyclerAdapter<AbsViewHolder<IRole>>() {
    /**
     * An index of -1 appends; any other index inserts the whole list there and must lie within
     * 0..size.
     */
    fun addItems(list: ArrayList<IRole>, index: Int = -1) {
        if (index != -1) {
            mElements.addAll(index, list)
        } else {
            mElements.addAll(list)
        }
    }

    private fun getItem(index: Int):IRole? {
        return if(index < mElements.size) {
            mElements[index]
        } else null
    }

    fun addItem(item: IRole) {
        mElements.add(item)
    }

    override fun getAdapterItemCount(): Int {
        return  mElements.size
    }

    override fun getAdapterItemViewType(position: Int): Int {
        return mElements[position].type.viewType
    }
    // 获取第一条评论的位置
    fun getFirstCommentPos():Int {
        // With no CommentInfo the last index is returned, e.g. [title, filter] gives 1, and an
        // empty list gives -1.
        mElements.indices.forEach {
            if (mElements[it] is CommentInfo) {
                return it
            }
        }
        return mElements.size - 1
    }

    override fun getViewHolder(view: View): AbsViewHolder<IRole> {
        return BlockTitleHolder(view) as AbsViewHolder<IRole>
    }

    // 适配grid的span
    fun initlayoutManager(recyclerView: RecyclerView) {
        // Only a RoleFragment.MyGridLayoutManager gets the lookup, and spans above spanCount are
        // clamped, so a FilterInfo's default 6 on a 4-column grid takes 4, one full row.
        val gridLayoutManager = recyclerView.layoutManager
        if (gridLayoutManager is RoleFragment.MyGridLayoutManager) {
            gridLayoutManager.apply {
                setSpanSizeLookupSuper(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {
                        val spanSize = mElements[i].layoutSpanSize
                        if (spanSize > spanCount) {
                            return spanCount
                        }
                        return spanSize
                    }
                })
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The lookup is installed only here, so the layout manager must be set before the adapter
        // is attached, or no lookup is added.
        initlayoutManager(recyclerView)
    }

    override fun onBindViewHolder(holder: AbsViewHolder<IRole>, position: Int, isItem: Boolean) {
        getItem(position)?.apply {
            // Listeners are set only for items the factory calls clickable; the item is read again
            // at click time, so a position no longer in the list does nothing.
            if (mFactory.clickAble(this)) {
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        getItem(position)?.apply {
                            mFactory.onClick(this, view.context, 0)
                        }
                    }
                })
                holder.itemView.isLongClickable = true
                holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(view: View): Boolean {
                        getItem(position)?.apply {
                            mFactory.onLongClick(this, view.context, 0)
                        }
                        // 必须为true，不然还是会响应之下的OnClick
                        return true
                    }
                })
            }
        }

        holder.bind(mElements[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<IRole> {
        // Both create paths inflate the factory's layout for viewType against the parent without
        // attaching it, then let the factory build the holder.
        return mFactory.createViewHolder(viewType, LayoutInflater.from(parent.context).inflate(mFactory.getLayout(viewType), parent, false))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup?, viewType: Int, isItem: Boolean): AbsViewHolder<IRole> {
        return mFactory.createViewHolder(viewType,  LayoutInflater.from(viewGroup?.context).inflate(mFactory.getLayout(viewType), viewGroup, false))
    }

    fun removeAll() {
        // Removing the list from itself empties it in place.
        mElements.removeAll(mElements)
        notifyDataSetChanged()
    }

    // 移除除了指定类型的其他类型数据
    fun removeAllButType(vararg types:IRole.TYPE) {
        // Walking from the end keeps removeAt from shifting indices not yet checked; with no types
        // given, every item is removed.
        for (i in mElements.size - 1 downTo 0) {
            if (mElements[i].type !in types) {
                mElements.removeAt(i)
            }
        }
        notifyDataSetChanged()
    }
    // 移除所有评论
    fun removeAllComment() {
        for (i in mElements.size - 1 downTo 0) {
            if (mElements[i] is CommentInfo) {
                mElements.removeAt(i)
            }
        }
        notifyDataSetChanged()
    }
    // 移除所有某些类型
    fun removeAllType(type: IRole.TYPE) {
        for (i in mElements.size - 1 downTo 0) {
            if (mElements[i].type == type) {
                mElements.removeAt(i)
            }
        }
        notifyDataSetChanged()
    }
    // 移除web提示
    fun removeAllWeb() {
        for (i in mElements.size - 1 downTo 0) {
            if (mElements[i] is WebViewFragment.WebViewElement) {
                mElements.removeAt(i)
            }
        }
        notifyDataSetChanged()
    }
    fun setItems(list: ArrayList<IRole>) {
        // Contents are replaced in place, so the list object stays shared with the caller.
        mElements.removeAll(mElements)
        mElements.addAll(list)
        notifyDataSetChanged()
    }
}
