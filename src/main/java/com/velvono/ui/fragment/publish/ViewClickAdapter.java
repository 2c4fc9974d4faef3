/*
 * Adapts a Kotlin one-argument function to a View click listener, calling the function with the
 * clicked view on each click. The Intrinsics check throws if the function returns null, so the
 * action must return a non-null value such as Unit.
 */
package com.velvono.ui.fragment.publish;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ViewClickAdapter implements View.OnClickListener {
    private final Function1<? super View, ?> clickAction;

    ViewClickAdapter(Function1<? super View, ?> clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(this.clickAction.invoke(view), "invoke(...)");
    }
}
