// Stand-in for GDT's native express ADSize (com.qq.e.ads.nativ).
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
