package com.velvono.share

import com.velvono.data.GlobeSetting
import io.paperdb.Book

/**
 * One value kept under mKey in a paper book; by default the book that "clear cache" empties.
 */
open class BaseCache<T> @JvmOverloads constructor(var mKey: String, var mBook: Book = GlobeSetting.BOOK_DELETE_ABLE) {

    /**
     * default comes back when nothing is stored under mKey.
     */
    fun read(default: T): T = mBook.read(mKey, default)

    fun write(value: T) {
        mBook.write(mKey, value)
    }

    fun delete() {
        mBook.delete(mKey)
    }
}

/**
 * Both live in the clearable book, so clearing the cache loses them.
 */
class StringCache(key: String) : BaseCache<String>(key)

class LongCache(key: String) : BaseCache<Long>(key)
