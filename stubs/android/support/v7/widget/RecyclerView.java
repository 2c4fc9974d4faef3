// Stand-in for the support library's RecyclerView (android.support.v7.widget): android-all's internal RecyclerView, with the nested types the app names.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends com.android.internal.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract static class ViewHolder extends com.android.internal.widget.RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> extends com.android.internal.widget.RecyclerView.Adapter<VH> {

        /** Hands the internal callback on under the support type. */
        @Override
        public final void onAttachedToRecyclerView(com.android.internal.widget.RecyclerView recyclerView) {
            // Only a support RecyclerView is handed on, so other RecyclerViews get no callback,
            // whereas the library calls this for every RecyclerView the adapter attaches to.
            if (recyclerView instanceof RecyclerView) onAttachedToRecyclerView((RecyclerView) recyclerView);
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }
    }

    public interface RecyclerListener extends com.android.internal.widget.RecyclerView.RecyclerListener {
        void onViewRecycled(ViewHolder holder);

        @Override
        default void onViewRecycled(com.android.internal.widget.RecyclerView.ViewHolder holder) {
            if (holder instanceof ViewHolder) onViewRecycled((ViewHolder) holder);
        }
    }
}
