// Stand-in for JiaoZi's JZVideoPlayer (cn.jzvd): only the members the app calls.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A player that renders its state but plays nothing: setUp() takes the url and title, a click
 * moves it to "playing", releaseAllVideos() back to normal.
 */
public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 3;

    public static int FULLSCREEN_ORIENTATION;
    public static int NORMAL_ORIENTATION;

    private static JZVideoPlayer sCurrent;

    public String url = "";
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    public int currentState = CURRENT_STATE_NORMAL;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        currentScreen = screen;
        currentState = CURRENT_STATE_NORMAL;
    }

    @Override
    public void onClick(View v) {
        if (url.isEmpty()) return;
        if (sCurrent != null && sCurrent != this) sCurrent.onStateChanged(CURRENT_STATE_NORMAL);
        sCurrent = this;
        onStateChanged(currentState == CURRENT_STATE_PLAYING ? CURRENT_STATE_NORMAL : CURRENT_STATE_PLAYING);
    }

    protected void onStateChanged(int state) {
        currentState = state;
    }

    /** Nothing is ever fullscreen here, so back is never taken. */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) sCurrent.onStateChanged(CURRENT_STATE_NORMAL);
        sCurrent = null;
    }
}
