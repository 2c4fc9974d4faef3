// Stand-in for GDT's DownAPPConfirmPolicy (com.qq.e.ads.cfg).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
