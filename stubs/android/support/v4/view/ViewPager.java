// Stand-in for the support library's ViewPager (android.support.v4.view): android-all's internal ViewPager, with the nested type the app names.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class SimpleOnPageChangeListener extends com.android.internal.widget.ViewPager.SimpleOnPageChangeListener {
    }
}
