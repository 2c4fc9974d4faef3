/*
 * Shows a splash ad inside the layout's fl_container view and closes the activity as soon as the
 * ad manager reports either success or failure, so the screen never waits for a second outcome.
 */
package com.velvono.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.velvono.ad.base.AdMgr;
import com.velvono.ad.base.OnAdCallback;
import com.velvono.common.R;

public class SplashActivity extends Activity {

    /**
     * Single exit point for both callback outcomes; it only finishes this activity.
     */
    private void next() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdMgr.INSTANCE.showSplash(this, (ViewGroup) findViewById(R.id.fl_container), null, new OnAdCallback() {
            @Override
            public void OnSucceed() {
                next();
            }

            @Override
            public void Onfail(String name, String msg) {
                next();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the screen cannot be left before the ad callback fires.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
