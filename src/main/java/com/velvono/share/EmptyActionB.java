/*
 * Shared do-nothing zero-argument callback that BooleanSetting uses as its initial onTrue action,
 * so that field is never null.
 */
package com.velvono.share;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class EmptyActionB extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyActionB instance = new EmptyActionB();

    EmptyActionB() {
        super(0);
    }

    @Override
    public Unit invoke() {
        doInvoke();
        return Unit.INSTANCE;
    }

    public final void doInvoke() {
    }
}
