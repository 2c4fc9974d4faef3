/*
 * Click handler for SELF_2 tiles, registered by HomeFragment. The boxed invoke unboxes the
 * position and returns Unit; the int overload opens the publish list for the share key when the
 * role name contains the share tile text, and ignores every other role.
 */
package com.velvono.survive.fragment.tab_home;

import android.content.Context;

import com.velvono.data.info.base.IRole;
import com.velvono.survive.fragment.ShareKeys;
import com.velvono.ui.fragment.navigation.FragmentNavigator;
import com.velvono.ui.fragment.publish.PublishListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HomeRoleClickListener extends Lambda<Unit> implements Function3<IRole, Context, Integer, Unit> {
    public static final HomeRoleClickListener INSTANCE = new HomeRoleClickListener();

    HomeRoleClickListener() {
        super(3);
    }

    @Override
    public Unit invoke(IRole role, Context context, Integer position) {
        invoke(role, context, position.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(IRole role, Context context, int position) {
        Intrinsics.checkParameterIsNotNull(role, "role");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Matches the name HomePresenter gives its share tile; renaming either side leaves the
        // tile without navigation.
        if (role.getName().contains("携手生存")) {
            FragmentNavigator.INSTANCE.start(PublishListFragment.PublishListFactory.create(
                    ShareKeys.INSTANCE.getShareKey(), null));
        }
    }
}
