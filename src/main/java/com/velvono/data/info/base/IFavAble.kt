package com.velvono.data.info.base

/**
 * An item kept in a CacheListMgr; equal keys are the same entry.
 */
interface IFavAble {
    /**
     * Keep it stable for one item: a changed key makes a new entry.
     */
    fun getFavKey(): String
}
