// Stand-in for the image selector's picker activity (com.yuyh.library.imgsel): a picker without a gallery UI.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yuyh.library.imgsel.d.b_2;

import java.util.ArrayList;

/**
 * Plays the device gallery: returns the paths put in GALLERY (by a test or a run), as many as
 * the config allows, in the "result" extra with RESULT_OK; with none there it cancels.
 */
public class ImgSelActivity extends Activity {
    public static final String INTENT_RESULT = "result";
    public static final ArrayList<String> GALLERY = new ArrayList<>();
    private static final String EXTRA_CONFIG = "config";

    static Intent intent(Context context, b_2 config) {
        return new Intent(context, ImgSelActivity.class).putExtra(EXTRA_CONFIG, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b_2 config = (b_2) getIntent().getSerializableExtra(EXTRA_CONFIG);
        int max = config == null ? 1 : config.multiSelect ? config.maxNum : 1;
        ArrayList<String> picked = new ArrayList<>(GALLERY.subList(0, Math.min(max, GALLERY.size())));
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, picked));
        }
        finish();
    }
}
