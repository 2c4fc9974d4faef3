// Stand-in for ProgressManager's ProgressInfo (me.jessyan.progressmanager.body): only the members the app calls.
package me.jessyan.progressmanager.body;

/** Bytes moved so far out of the content length (-1 when unknown). */
public class ProgressInfo {
    private final long mCurrentBytes;
    private final long mContentLength;

    public ProgressInfo(long currentBytes, long contentLength) {
        mCurrentBytes = currentBytes;
        mContentLength = contentLength;
    }

    public int getPercent() {
        if (mContentLength <= 0) return 0;
        return (int) (mCurrentBytes * 100 / mContentLength);
    }
}
