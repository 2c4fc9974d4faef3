package com.velvono.share;

import b.g_2;

@g_2
final class EmptyActionB extends b.e.b.k implements b.e.a.a_2 {
    public static final EmptyActionB instance = new EmptyActionB();

    EmptyActionB() {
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
