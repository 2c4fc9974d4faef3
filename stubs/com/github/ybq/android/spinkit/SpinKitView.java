// Stand-in for SpinKit's SpinKitView (com.github.ybq.android.spinkit): only the members the app calls.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A plain indeterminate spinner. */
public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ignores the SpinKit style attributes and draws the platform spinner.
        setIndeterminate(true);
    }
}
