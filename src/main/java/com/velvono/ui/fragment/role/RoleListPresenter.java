/*
 * Loads the role list as a single page. Only when the page index is 0 does it hand the view the
 * handbook roles of the current role type. done is invoked with true on every load, even when no
 * view is attached or the page index is not 0.
 */
package com.velvono.ui.fragment.role;

import com.velvono.mvp.BasePresenter;
import com.velvono.share.HandBookHelper;
import com.velvono.ui.base.RoleContracts;

import kotlin.jvm.internal.Intrinsics;

public final class RoleListPresenter extends BasePresenter<RoleContracts.RoleView> {
    @Override
    public void load(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> done) {
        Intrinsics.checkParameterIsNotNull(done, "done");
        super.load(done);
        if (getPageIndex() == 0) {
            RoleContracts.RoleView mView = getMView();
            if (mView != null) {
                mView.showRoles(HandBookHelper.INSTANCE.collectHandBookRoles(HandBookHelper.INSTANCE.getRoleType()));
            }
        }
        done.invoke(true);
    }
}
