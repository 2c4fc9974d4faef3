/*
 * Keeps one process-wide lookup table that maps an item key to a JSON object. The table is filled
 * directly by register(JSONObject), or lazily from registered readers. Each reader is wrapped in a
 * ReaderStatus, and the first query makes every status copy its reader's "items" array into the
 * shared map. Later queries skip readers that are already done. The reader list and the map are
 * both static, so every caller shares them through INSTANCE.
 */
package com.velvono.data.info;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvono.share.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"MemberVisibilityCanBePrivate", "UnusedDeclaration"})
public final class QueryReader {

    public static final QueryReader INSTANCE = new QueryReader();

    public static final class ReaderStatus {
        private Reader mReader;
        /**
         * Set before the reader's items are copied, and checked first by init, so repeated queries
         * do not read the same reader again.
         */
        private boolean inited;

        public ReaderStatus(Reader mReader) {
            this.mReader = mReader;
        }

        public final Reader getMReader() {
            return mReader;
        }

        public final void setMReader(Reader mReader) {
            this.mReader = mReader;
        }

        public final boolean getInited() {
            return inited;
        }

        public final void setInited(boolean inited) {
            this.inited = inited;
        }

        public final void init() {
            if (inited)
                return;
            inited = true;
            JSONArray array = JsonUtil.INSTANCE.getArrayOrEmpty(mReader.value(), "items");
            int size = array.size();
            for (int i = 0; i < size; i++) {
                JSONObject item = array.getJSONObject(i);
                // Tags each item with its source reader's key, as getReader looks it up.
                item.put("reader", mReader.getMKey());
                // Keys collide in the shared map. An item here replaces any object already stored
                // under the same key, including ones added by register(JSONObject), and readers
                // later in the list win over earlier ones.
                QueryReader.INSTANCE.getMMap().put(JsonUtil.INSTANCE.getStringOrEmpty(item, "key"), item);
            }
        }
    }


    private static ArrayList<ReaderStatus> mReaders = new ArrayList<>();
    private static HashMap<String, JSONObject> mMap = new HashMap<>();

    private QueryReader() {
    }

    public final ArrayList<ReaderStatus> getMReaders() {
        return mReaders;
    }

    public final void setMReaders(ArrayList<ReaderStatus> mReaders) {
        QueryReader.mReaders = mReaders;
    }

    public final HashMap<String, JSONObject> getMMap() {
        return mMap;
    }

    // Readers already marked inited are not read again, so a replaced map only receives items from
    // readers that have not run yet.
    public final void setMMap(HashMap<String, JSONObject> mMap) {
        QueryReader.mMap = mMap;
    }

    public final String formatReaderKey(String readerKey) {
        return "Reader_" + readerKey;
    }

    public final void register(Reader reader) {
        mReaders.add(new ReaderStatus(reader));
    }

    public final void register(JSONObject jsonObject) {
        mMap.put(JsonUtil.INSTANCE.getStringOrEmpty(jsonObject, "key"), jsonObject);
    }

    // Returns the stored object itself when the key is found and a new empty JSONObject otherwise,
    // so callers never get null.
    public final JSONObject query(String key) {
        for (ReaderStatus status : mReaders) {
            status.init();
        }
        JSONObject object = mMap.get(key);
        return object != null ? object : new JSONObject();
    }

    public final Reader getReader(String readerKey) {
        for (ReaderStatus status : mReaders) {
            if (readerKey.equals(status.getMReader().getMKey())) {
                return status.getMReader();
            }
        }
        return null;
    }
}
