// Stand-in for MZBanner's MZHolderCreator (com.zhouwei.mzbanner.holder): only the members the app calls.
package com.zhouwei.mzbanner.holder;

/** Makes a fresh holder for each banner page. */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
