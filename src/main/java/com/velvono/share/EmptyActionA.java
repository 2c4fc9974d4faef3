/*
 * Shared do-nothing zero-argument callback that BooleanSetting uses as its initial onFalse action,
 * so that field is never null.
 */
package com.velvono.share;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class EmptyActionA extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyActionA instance = new EmptyActionA();

    EmptyActionA() {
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
