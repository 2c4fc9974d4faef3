/*
 * Maps a JSON item to a list of reader item strings. It takes the item's "key", queries
 * QueryReader with it for a "reader" value, and looks that value up in a static map. A missing key
 * or reader falls back to an empty string. A missing list yields a fresh empty list, which is not
 * stored in the map.
 */
package com.velvono.ui.fragment.publish;

import com.velvono.data.info.JsonInfo;
import com.velvono.data.info.QueryReader;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ReaderItemsLookup {

    private ReaderItemsLookup() {
    }

    private static final HashMap<String, ArrayList<String>> readerItemsByKey = new HashMap<>();

    public final ArrayList<String> findReaderItems(JsonInfo jsonInfo) {
        Intrinsics.checkParameterIsNotNull(jsonInfo, "baseGameInfo");

        String key = jsonInfo.getMJSONObject().getString("key");
        if (key == null) {
            key = "";
        }

        String reader = QueryReader.INSTANCE.query(key).getString("reader");
        if (reader == null) {
            reader = "";
        }

        ArrayList<String> result = readerItemsByKey.get(reader);
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

    public static final ReaderItemsLookup SHARED_INSTANCE = new ReaderItemsLookup();
}
