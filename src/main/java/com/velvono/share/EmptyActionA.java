package com.velvono.share;

import b.g_2;

@g_2
final class EmptyActionA extends b.e.b.k implements b.e.a.a_2 {
    public static final EmptyActionA instance = new EmptyActionA();

    EmptyActionA() {
        super(0);
    }

    @Override
    public Object invoke() {
        doInvoke();
        return b.p.YV;
    }

    public final void doInvoke() {
    }
}
