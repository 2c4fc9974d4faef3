/*
 * Orders market entries by rate, highest first, since b's rate is compared before a's.
 */
package com.velvono.ui.fragment.share

import com.velvono.share.MarketHelper

class MadViewComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val entrya = a as MarketHelper.MarketEntry
        val entryb = b as MarketHelper.MarketEntry
        return compareValues(entryb.rate, entrya.rate)
    }
}
