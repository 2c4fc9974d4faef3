// Stand-in for MZBanner's MZViewHolder (com.zhouwei.mzbanner.holder): only the members the app calls.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** Builds one banner page and binds its data. */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
