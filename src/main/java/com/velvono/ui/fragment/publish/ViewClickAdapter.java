package com.velvono.ui.fragment.publish;

import android.view.View;

import b.e.b.j;
import b.g_2;

@g_2
final class ViewClickAdapter implements View.OnClickListener {
    private final b.e.a.b_2 clickAction;

    ViewClickAdapter(b.e.a.b_2 clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View view) {
        j.d(this.clickAction.invoke(view), "invoke(...)");
    }
}
