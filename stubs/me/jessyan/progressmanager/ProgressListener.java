// Stand-in for ProgressManager's ProgressListener (me.jessyan.progressmanager): only the members the app calls.
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

/** Told how far a transfer of one url has got, or that it failed. */
public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
