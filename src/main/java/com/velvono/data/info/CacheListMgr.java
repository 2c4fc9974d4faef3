/*
 * Keeps an ordered list of items under one key in GlobeSetting's favorites book, newest first,
 * with at most one entry per fav key when items go through add. Each call reads the list again and
 * writes the whole list back, so no copy is held between calls.
 */
package com.velvono.data.info;

import com.velvono.data.GlobeSetting;
import com.velvono.data.info.base.IFavAble;

import io.paperdb.Book;

import java.util.ArrayList;

public final class CacheListMgr<T extends IFavAble> {
    private String mKey;
    private Book mBook;

    public CacheListMgr(String key, Book book) {
        mKey = key;
        mBook = book;
    }

    public final ArrayList<T> get() {
        // A missing key yields a new empty list.
        return (ArrayList<T>) GlobeSetting.INSTANCE.getBOOK_FAV().read(mKey, new ArrayList<T>());
    }

    public final T get(String key) {
        // Linear scan; the first item whose fav key equals the argument wins, and a null argument
        // returns null.
        for (T item : get()) {
            if (item.getFavKey().equals(key)) {
                return item;
            }
        }
        return null;
    }

    public final void remove(String key) {
        ArrayList<T> all = get();
        for (T favAble : all) {
            if (favAble.getFavKey().equals(key)) {
                all.remove(favAble);
                // Writes back to the book get() read, which stays current when the books are reopened.
                GlobeSetting.INSTANCE.getBOOK_FAV().write(mKey, all);
                // Stops right after removing, both because only the first match is dropped and
                // because continuing the for-each over the changed list would throw.
                break;
            }
        }
    }

    public final void add(T info) {
        // Dropping any old entry first means re-adding moves the item to the front instead of
        // duplicating it.
        remove(info.getFavKey());
        ArrayList<T> all = get();
        all.add(0, info);

        GlobeSetting.INSTANCE.getBOOK_FAV().write(mKey, all);
    }

    public final boolean exsit(String topicUrl) {
        return get(topicUrl) != null;
    }

    public final Book getMBook() {
        return mBook;
    }

    public final String getMKey() {
        return mKey;
    }

    public final void setMKey(String value) {
        mKey = value;
    }

    public final void setMBook(Book value) {
        mBook = value;
    }

    public final void delete() {
        GlobeSetting.INSTANCE.getBOOK_FAV().delete(mKey);
    }
}
