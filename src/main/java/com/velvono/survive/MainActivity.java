/*
 * Main activity that supplies MainFragment as its root fragment. Before the base onCreate runs it
 * sets shared defaults on the game holder classes: the image request options for item holders and
 * the icon width, converted from a dimension resource to pixels, for detail holders.
 * loadSafeFragment creates a handbook reader before delegating.
 */
package com.velvono.survive;

import android.os.Bundle;

import com.velvono.data.Res;
import com.velvono.data.info.ReaderFactory;
import com.velvono.data.info.adapter.holder.BaseGameDetailHolder;
import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.glide.ImageLoader;
import com.velvono.ui.AbsMainActivity;

import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.fragmentation.SupportFragment;

public final class MainActivity extends AbsMainActivity {
    @Override
    public SupportFragment createMainFragment() {
        return MainFragment.Companion.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both static settings are assigned before super.onCreate, so they are already set while
        // the base class creates its content.
        BaseGameItemHolder.Companion.setRequest(ImageLoader.Companion.defaultOptions());
        BaseGameDetailHolder.Companion.setGameIconWidth(Res.INSTANCE.dimen2px(R.dimen.icon_big));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadSafeFragment(String readerKey) {
        Intrinsics.checkParameterIsNotNull(readerKey, "readerKey");
        // The returned reader is not kept; only the creation call runs before the base handling.
        ReaderFactory.INSTANCE.createHandBookReader("items");
        super.loadSafeFragment(readerKey);
    }
}
