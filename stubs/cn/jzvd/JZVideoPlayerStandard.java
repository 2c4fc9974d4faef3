// Stand-in for JiaoZi's JZVideoPlayerStandard (cn.jzvd): only the members the app calls.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/** Draws the title over black and a play/pause button for the current state. */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    private final TextView mTitle;
    private final ImageView mStart;
    public final ImageView thumbImageView;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStart = new ImageView(context);
        mStart.setOnClickListener(this);
        addView(mStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateStartImage();
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        mTitle.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    /**
     * Only a play or pause icon is shown, where JiaoZi also has icons for the error and completed
     * states.
     */
    public void updateStartImage() {
        mStart.setImageResource(currentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    protected void onStateChanged(int state) {
        super.onStateChanged(state);
        updateStartImage();
    }
}
