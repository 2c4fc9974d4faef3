// Stand-in for ProgressManager (me.jessyan.progressmanager): only the members the app calls.
package me.jessyan.progressmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners registered per url. The real library reports through them from its OkHttp interceptor, a transport
 * this build does not have, so they are kept and never called.
 */
public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> mResponseListeners = new HashMap<>();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addResponseListener(String url, ProgressListener listener) {
        List<ProgressListener> list = mResponseListeners.get(url);
        if (list == null) mResponseListeners.put(url, list = new ArrayList<>());
        list.add(listener);
    }
}
