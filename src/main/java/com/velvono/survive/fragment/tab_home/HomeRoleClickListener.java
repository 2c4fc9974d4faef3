package com.velvono.survive.fragment.tab_home;

import android.content.Context;

import b.e.a.d;
import b.e.b.j;
import b.e.b.k;
import b.g_2;
import b.j.n;
import b.p;

import com.velvono.data.info.base.IRole;
import com.velvono.survive.fragment.ShareKeys;
import com.velvono.ui.fragment.navigation.FragmentNavigator;
import com.velvono.ui.fragment.publish.PublishListFragment;

import me.yokeyword.fragmentation.SupportFragment;

@g_2
final class HomeRoleClickListener extends k implements d<IRole, Context, Integer, p> {
    public static final HomeRoleClickListener INSTANCE = new HomeRoleClickListener();

    HomeRoleClickListener() {
        super(3);
    }

    @Override
    public p invoke(IRole iRole, Context context, Integer num) {
        invoke(iRole, context, num.intValue());
        return p.YV;
    }

    public final void invoke(IRole iRole, Context context, int i) {
        j.e(iRole, "role");
        j.e(context, "context");
        // Substring match on the name, so any SELF_2 item whose name contains this text opens the
        // list; other clicks are ignored.
        if (n.a((CharSequence) iRole.getName(), (CharSequence) "携手生存", false, 2, null)) {
            FragmentNavigator.INSTANCE.start((SupportFragment) PublishListFragment.PublishListFactory.create(
                    ShareKeys.INSTANCE.getShareKey(), null));
        }
    }
}
