/*
 * Signs in to the comment SDK under an account id unique to this run, loads a topic, posts a
 * comment, has a second account reply to it and signs back in as the first. It then starts
 * MainActivity and checks the home toolbar: the left tab must draw the avatar asset in its own
 * colours, and the right tab must keep a single tint. Tapping the left tab must open
 * MainSettingFragment with the expected titles. colours and near judge the icons by the pixels
 * they actually draw, not by their drawables.
 */
package com.velvono.ui.fragment.comment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.velvono.ScreenSupport;
import com.velvono.data.changyan.LoginAPI;
import com.velvono.survive.MainActivity;
import com.velvono.survive.R;
import com.velvono.survive.fragment.tab_home.TabHomeFragment;
import com.velvono.ui.fragment.MainSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main toolbar's avatar tab: the user's avatar and the replies screen it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends ScreenSupport {
    /**
     * Differs on every run, so each run uses an account id and a topic key that no earlier run has
     * used.
     */
    private final String me = "me_" + System.nanoTime();

    @Test
    public void avatarTabShowsTheAvatarAndOpensRepliesTitledWithTheirEmoji() throws Exception {
        // Set before the SDK instance is obtained, so anything that reads the secure ANDROID_ID
        // from here on sees the same per-run value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, me);
        CyanSdk sdk = CyanSdk.getInstance(RuntimeEnvironment.getApplication());
        signIn(sdk, me);
        // Lambdas cannot assign locals, so the callbacks write here: index 0 receives the topic id
        // and index 1 the id of the first comment.
        long[] ids = new long[2];
        sdk.loadTopic(me, "", "营地", "", 10, 0, "", "", 1, 1, answer(r -> ids[0] = ((TopicLoadResp) r).topic_id));
        // The next call reads ids[0], so the topic answer has to arrive before it; the same holds
        // for ids[1] before the reply below.
        settle(1);
        sdk.submitComment(ids[0], "求助", 0, "", "", answer(r -> ids[1] = ((SubmitResp) r).id));
        settle(1);
        // The reply is posted by a second account with ids[1] as its parent, and then the first
        // account signs in again, so the app starts with a reply addressed to it.
        signIn(sdk, "other_" + me);
        sdk.submitComment(ids[0], "回复", ids[1], "", "", answer(r -> { }));
        signIn(sdk, me);

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> find(activity.getFragmentManager().getFragments(), TabHomeFragment.class) != null);
        View toolbar = find(activity.getFragmentManager().getFragments(), TabHomeFragment.class).getView();
        Bitmap avatar = BitmapFactory.decodeStream(activity.getAssets().open(LoginAPI.INSTANCE.getUserAvatar()));
        // Waited on first and asserted after; pixel (12, 12) of the decoded asset is the reference
        // that every drawn opaque pixel must be near.
        until(() -> near(colours(toolbar.findViewById(R.id.tab_left)), avatar.getPixel(12, 12)));
        assertTrue("the avatar shows in its own colours", near(colours(toolbar.findViewById(R.id.tab_left)), avatar.getPixel(12, 12)));
        assertEquals("the search icon keeps its tint", Set.of(0xFF757575), colours(toolbar.findViewById(R.id.tab_right)));

        toolbar.findViewById(R.id.tab_left).performClick();
        settle(5);
        MainSettingFragment replies = find(activity.getFragmentManager().getFragments(), MainSettingFragment.class);
        assertEquals(List.of("设置", "\uD83D\uDD25 回复我的", "我的评论"), replies.getTitles());
    }

    /**
     * Sets an account whose isv_refer_id is the given id. The error callback throws
     * AssertionError, and settle(1) runs before returning.
     */
    private static void signIn(CyanSdk sdk, String isv) throws InterruptedException {
        AccountInfo account = new AccountInfo();
        account.isv_refer_id = isv;
        sdk.setAccountInfo(account, new CallBack() {
            @Override public void success() { }
            @Override public void error(CyanException e) { throw new AssertionError(e); }
        });
        settle(1);
    }

    /**
     * Success passes the raw response on for the caller to cast, and failure throws AssertionError
     * with the SDK's exception.
     */
    private static <T> CyanRequestListener<T> answer(java.util.function.Consumer<Object> done) {
        return new CyanRequestListener<T>() {
            @Override public void onRequestSucceeded(T resp) { done.accept(resp); }
            @Override public void onRequestFailed(CyanException e) { throw new AssertionError(e); }
        };
    }

    /** The opaque colours a tab's icon draws. */
    private static Set<Integer> colours(View tab) {
        ImageView icon = tab.findViewById(R.id.fixed_bottom_navigation_icon);
        // Drawn at the icon's laid-out size, so the icon must already be laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        Set<Integer> colours = new HashSet<>();
        // The unsigned shift leaves the alpha byte as 0..255, so only fully opaque pixels count,
        // and edge blending and transparency drop out. For example, 0xFF757575 >>> 24 is 0xFF and
        // is kept, while 0x80757575 gives 0x80 and is skipped.
        for (int x = 0; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight(); y++)
                if (drawn.getPixel(x, y) >>> 24 == 0xFF) colours.add(drawn.getPixel(x, y));
        return colours;
    }

    /** Every colour is within the decoder's rounding of the given one. */
    private static boolean near(Set<Integer> colours, int colour) {
        // False for an empty set, so an icon that drew nothing opaque never passes. Otherwise red,
        // green and blue must each be under 8 from the reference, and alpha is ignored. For
        // example, reference 0xFF808080 accepts 0xFF868686 (each channel 6 off) but rejects
        // 0xFF888888 (8 off).
        return !colours.isEmpty() && colours.stream().allMatch(c -> Math.abs((c >> 16 & 0xFF) - (colour >> 16 & 0xFF)) < 8
                && Math.abs((c >> 8 & 0xFF) - (colour >> 8 & 0xFF)) < 8 && Math.abs((c & 0xFF) - (colour & 0xFF)) < 8);
    }

}
