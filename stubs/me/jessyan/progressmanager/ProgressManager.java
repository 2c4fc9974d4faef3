// Stand-in for ProgressManager (me.jessyan.progressmanager): only the members the app calls.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import me.jessyan.progressmanager.body.ProgressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners registered per url. Whatever moves the bytes of a url reports through
 * notifyProgress/notifyError; the listeners hear it on the main thread.
 */
public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> mResponseListeners = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addResponseListener(String url, ProgressListener listener) {
        List<ProgressListener> list = mResponseListeners.get(url);
        if (list == null) mResponseListeners.put(url, list = new ArrayList<>());
        list.add(listener);
    }

    private synchronized List<ProgressListener> listeners(String url) {
        List<ProgressListener> list = mResponseListeners.get(url);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void notifyProgress(String url, long currentBytes, long contentLength) {
        ProgressInfo info = new ProgressInfo(currentBytes, contentLength);
        for (ProgressListener l : listeners(url)) mHandler.post(() -> l.onProgress(info));
    }

    public void notifyError(String url, long id, Exception e) {
        for (ProgressListener l : listeners(url)) mHandler.post(() -> l.onError(id, e));
    }
}
