// Stand-in for GDT's banner ADSize (com.qq.e.ads.banner).
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
