package com.velvono.survive.fragment.tab_home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import b.e.a.b_2;
import b.e.a.d;
import b.e.b.g;
import b.e.b.j;
import b.g_2;

import com.velvono.data.Umeng;
import com.velvono.data.info.base.IRole;
import com.velvono.mvp.Presenter;
import com.velvono.share.HandBookHelper;
import com.velvono.ui.base.RoleContracts;
import com.velvono.ui.base.RoleFragment;

@g_2
public final class HomeFragment extends RoleFragment implements RoleContracts.RoleView {
    public static final HomeFragmentFactory Companion3 = new HomeFragmentFactory(null);
    private int mSpanCount = 8;
    private HomePresenter presenter = new HomePresenter();

    @Override
    public void refreshData() {
        super.refreshData();
        Umeng umeng = Umeng.INSTANCE;
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (activity == null) {
            // Throws if the fragment is not attached to an activity when refreshing.
            j.qi();
        }
        j.d(activity, "activity!!");
        umeng.checkUpdate(activity, false);
    }

    @Override
    public int getSpanCount() {
        return this.mSpanCount;
    }

    public HomePresenter getPresenter() {
        return this.presenter;
    }

    public Presenter createPresenter() {
        // Returns the same presenter instance each call, so state such as page index is kept.
        return (Presenter) getPresenter();
    }

    @g_2
    public static final class HomeFragmentFactory {
        private HomeFragmentFactory() {
        }

        public HomeFragmentFactory(g marker) {
            this();
        }

        public final HomeFragment newInstance() {
            HomeFragment homeFragment = new HomeFragment();
            homeFragment.setArguments(new Bundle());
            return homeFragment;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // First load is started once the activity exists, after the factory registrations made in
        // onCreate.
        startRefresh();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HandBookHelper.INSTANCE.registTopicVideo(getMFactory());
        HandBookHelper.INSTANCE.registGameItems(getMFactory());
        // SELF_2 items get their own layout, holder and click handler; all three must be
        // registered for that type to render and respond.
        getMFactory().registLayout(IRole.TYPE.SELF_2, com.velvono.survive.R.layout.item_game);
        getMFactory().registHolder(IRole.TYPE.SELF_2, (b_2) HomeItemHolderFactory.INSTANCE);
        getMFactory().registClick(IRole.TYPE.SELF_2, (d) HomeRoleClickListener.INSTANCE);
    }
}
