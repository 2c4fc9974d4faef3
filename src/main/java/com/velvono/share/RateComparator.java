package com.velvono.share;

import b.g_2;

import java.util.Comparator;

@g_2
public final class RateComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return b.b.a_2.b((Comparable) Integer.valueOf(((MarketHelper.MarketEntry) t).getRate()), (Comparable) Integer.valueOf(((MarketHelper.MarketEntry) t2).getRate()));
    }
}
