package com.velvono.ui.fragment.publish;

import b.e.b.j;
import b.g_2;

import com.velvono.data.info.JsonInfo;
import com.velvono.data.info.QueryReader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps a JSON item to the reader item list stored for its reader.
 */
@g_2
public final class ReaderItemsLookup {

    private ReaderItemsLookup() {
    }

    /**
     * Nothing here fills this map, so lookups return an empty list unless it is populated some
     * other way.
     */
    private static final HashMap<String, ArrayList<String>> readerItemsByKey = new HashMap<>();

    public final ArrayList<String> findReaderItems(JsonInfo jsonInfo) {
        j.e(jsonInfo, "baseGameInfo");

        // A missing key or reader falls back to "" instead of null, so the lookup goes on and
        // yields an empty list.
        String rawKey = jsonInfo.getMJSONObject().getString("key");
        String key = rawKey;
        if (rawKey == null) {
            key = "";
        }

        String rawReader = QueryReader.INSTANCE.query(key).getString("reader");
        String reader = rawReader;
        if (rawReader == null) {
            reader = "";
        }

        ArrayList<String> found = readerItemsByKey.get(reader);
        ArrayList<String> result = found;
        if (found == null) {
            // A new list is returned on a miss and is not stored in the map.
            result = new ArrayList<>();
        }

        return result;
    }

    public static final ReaderItemsLookup SHARED_INSTANCE = new ReaderItemsLookup();
}
