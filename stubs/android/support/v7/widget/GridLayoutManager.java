// Stand-in for the support library's GridLayoutManager (android.support.v7.widget): android-all's internal one, with the nested type the app names.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends com.android.internal.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public abstract static class SpanSizeLookup extends com.android.internal.widget.GridLayoutManager.SpanSizeLookup {
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        super.setSpanSizeLookup(spanSizeLookup);
    }
}
