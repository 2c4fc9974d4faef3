/*
 * Orders market entries by rate, lowest first, so Collections.sort puts lower rates ahead of
 * higher ones. Equal rates compare as zero.
 */
package com.velvono.share;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RateComparator implements Comparator<MarketHelper.MarketEntry> {
    @Override
    public final int compare(MarketHelper.MarketEntry entry, MarketHelper.MarketEntry other) {
        return ComparisonsKt.compareValues(entry.getRate(), other.getRate());
    }
}
