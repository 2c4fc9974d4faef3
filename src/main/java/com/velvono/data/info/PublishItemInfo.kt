/*
 * Builds a publish-form model from one keyed entry of the "app_publish" configuration, which is
 * read through a shared Reader. The entry's "blocks" list becomes PublishBlockInfo objects, and
 * those blocks are bound to child views of a container. The entered data can then be written back
 * to JSON. newInstance looks the key up in the reader's current value and passes the object to
 * initPublishInfo, which must run before initBlocks so that mBlocks is filled. toJson does not
 * read mBlocks; the caller supplies the block array.
 */
package com.velvono.data.info

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.base.IBlockDelegate
import com.velvono.data.info.base.IRole
import com.velvono.share.JsonUtil

class PublishItemInfo : CommentInfo() {
    companion object {
        val FORMAT_NUMBER = "number"//数字
        /**
         * Shared by all instances; replacing it changes what later newInstance calls read.
         */
        var mReader = Reader("app_publish")
        fun newInstance(key: String): PublishItemInfo {
            return PublishItemInfo().initPublishInfo(JsonUtil.getObjectOrEmpty(mReader.value(), key))
        }
    }

    override var type = IRole.TYPE.PUBLISH_ITEM

    /**
     * One form section; each field keeps its default (empty string, zero, or "all") when its JSON
     * key or sub-object is absent.
     */
    class PublishBlockInfo {
        var mName = ""
        var mDes = ""
        var mItems = ArrayList<String>()
        var mDesHint = "" // 简介的提示语
        var mDesDefault = "" // 简介的已有内容
        var mDesErrorHint = "" // 简介的错误文字

        var mDesSelect = ArrayList<String>() // 简介的可选项
        var mDesFormat = "all" // 如果是 number 说明是数字
        var mDesMaxCount = 0
        var mDesMinCount = 0

        var mItemsSource = "" // 卡片可以从哪里读取选择
        var mItemsMax = 0
        var mItemsMin = 0
        var mItemErrorHint = "" // 卡片的错误文字

        /**
         * Appends to mItems and mDesSelect instead of replacing them, so calling init twice on one
         * object duplicates entries; returns this for chaining.
         */
        fun init(blockObj: JSONObject) : PublishBlockInfo {
            mName = JsonUtil.getStringOrEmpty(blockObj, "name")
            mDes = JsonUtil.getStringOrEmpty(blockObj, "des")
            val itemArray = JsonUtil.getArrayOrEmpty(blockObj, "items")

            // Each element is stored through toString, so numbers or nested objects in "items"
            // become their string forms.
            if (null != itemArray) (0 until itemArray.size).forEach {
                mItems.add(itemArray[it].toString())
            }

            // Missing "max" or "min" read as 0 through getIntValue; mDesFormat is overwritten
            // whenever des_format exists, so the "all" default survives only when the sub-object
            // is absent.
            blockObj.getJSONObject("des_format")?.let {
                mDesHint = JsonUtil.getStringOrEmpty(it, "hint")
                mDesDefault = JsonUtil.getStringOrEmpty(it, "default")
                mDesErrorHint = JsonUtil.getStringOrEmpty(it, "error")
                mDesMaxCount = it.getIntValue("max")
                mDesMinCount = it.getIntValue("min")
                mDesFormat = JsonUtil.getStringOrEmpty(it, "format")

                val selectValue = JsonUtil.getArrayOrEmpty(it, "select")
                (0 until selectValue!!.size).forEach {
                    mDesSelect.add(selectValue[it].toString())
                }
            }

            // Card bounds and source apply only when items_format exists; otherwise max and min
            // stay 0.
            blockObj.getJSONObject("items_format")?.let {
                mItemsSource = JsonUtil.getStringOrEmpty(it, "source")
                mItemsMax = it.getIntValue("max")
                mItemsMin = it.getIntValue("min")
                mItemErrorHint = JsonUtil.getStringOrEmpty(it, "error")
            }

            return this
        }
    }

    var mHints : JSONArray? = null
    var mImgs = JSONArray()
    var mImageDes = "靓照(非必填)<br>联机走起"
    var mImageError = ""
    var mGameItemKey = ""
    var mGameItemExtensionKey = ""
    var mSelectGameItemReaderKey = ""
    var mHintImgs = ArrayList<ImageInfo>()
    var mBlocks = ArrayList<PublishBlockInfo>()

    /**
     * An index at or past mBlocks.size returns an empty string instead of throwing.
     */
    fun getBlockDes(blockIdx: Int): String {
        return if (blockIdx < mBlocks.size) mBlocks[blockIdx].mDes else ""
    }

    /**
     * Checks the raw object kept by initPublishInfo; false before that call.
     */
    fun hasKey(key: String): Boolean {
        return mJsonData?.containsKey(key) ?: false
    }

    /**
     * Children are reused by position: createBlock gets the child at the same index, or null past
     * the end. Views that have no parent are attached. Delegates are returned in block order, and
     * a null parent gives an empty list.
     */
    fun initBlocks(parent: ViewGroup?, createBlock: (PublishBlockInfo, parent: View?)-> IBlockDelegate): ArrayList<IBlockDelegate> {
        val holders = ArrayList<IBlockDelegate>()
        parent?.let {
            // Example: 5 children and 3 blocks hides indices 2 to 4; the loop below shows index 2
            // again, so only 3 and 4 stay hidden.
            if (parent.childCount > mBlocks.size) {//hide unused
                ((mBlocks.size - 1) until parent.childCount).forEach {
                    parent.getChildAt(it)?.visibility = View.GONE
                }
            }

            (0 until mBlocks.size).forEach {
                val blockData = mBlocks[it]
                var v : View? = null
                if (it < parent.childCount) {//reuse
                    v = parent.getChildAt(it)
                }
                val holder = createBlock(blockData, v)
                // Only a view not yet in a hierarchy is added, so a reused child is not attached
                // twice.
                holder.mView?.parent?.let {
                } ?: run {
                    parent.addView(holder.mView)
                }
                // Undoes GONE left by an earlier call that had fewer blocks.
                holder.mView?.visibility = View.VISIBLE
                holders.add(holder)
            }
        }

        return holders
    }

    /**
     * mBlocks is appended, not cleared, so a second call keeps the earlier blocks. topicKey keeps
     * its previous value when "topic_key" is missing, while the other keys fall back to "".
     */
    fun initPublishInfo(jsonObject: JSONObject) : PublishItemInfo {
        mJsonData = jsonObject
        topicTitle = jsonObject.getString("title") ?: ""
        topicKey = jsonObject.getString("topic_key") ?: topicKey
        mGameItemKey = jsonObject.getString("role_key") ?: ""
        mGameItemExtensionKey = jsonObject.getString("role_ext") ?: ""
        mSelectGameItemReaderKey = jsonObject.getString("reader_key") ?: ""

        val hintImgs = ArrayList<String>()
        JsonUtil.getArrayOrEmpty(jsonObject, "hintImgs")?.forEach {
            hintImgs.add(it.toString())
        }
        // The raw hint strings are turned into ImageInfo objects by BigImageHolder.
        mHintImgs = BigImageHolder.getBigImageInfos(hintImgs)
        mHints = JsonUtil.getArrayOrEmpty(jsonObject, "hints")

        // Replaces the built-in mImageDes default with the configured text.
        mImageDes = JsonUtil.getStringOrEmpty(jsonObject, "imgs_des")
        mImageError = JsonUtil.getStringOrEmpty(jsonObject, "imgs_error")
        mImgs = JsonUtil.getArrayOrEmpty(jsonObject, "imgs")

        JsonUtil.getArrayOrEmpty(jsonObject, "blocks")?.forEach {
            // Each element is cast to JSONObject; a non-object element throws ClassCastException.
            mBlocks.add(PublishBlockInfo().init(it as JSONObject))
        }

        return this
    }

    /**
     * Writes the same key names that initPublishInfo reads, so the output can be parsed back;
     * "imgs" is omitted when null, and reader_key and hints are not written.
     */
    fun toJson(blocks: JSONArray, imgs: JSONArray? = null): JSONObject {
        val obj = JSONObject()
        obj["title"] = topicTitle
        obj["topic_key"] = topicKey
        obj["role_key"] = mGameItemKey
        obj["role_ext"] = mGameItemExtensionKey
        obj["blocks"] = blocks
        imgs?.let {
            obj["imgs"] = it
        }
        return obj
    }
}
