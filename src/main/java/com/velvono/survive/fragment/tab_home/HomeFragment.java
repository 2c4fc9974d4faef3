/*
 * Home list page built on RoleFragment and driven by HomePresenter. onCreate registers the row
 * types the list can show: topic video and game item types through HandBookHelper, plus the SELF_2
 * type with the item_game layout, a BaseGameItemHolder factory and a click handler.
 * onActivityCreated starts the first refresh, and each refreshData also runs an update check
 * against the hosting activity.
 */
package com.velvono.survive.fragment.tab_home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvono.data.Umeng;
import com.velvono.data.info.base.IRole;
import com.velvono.mvp.Presenter;
import com.velvono.share.HandBookHelper;
import com.velvono.ui.base.RoleContracts;
import com.velvono.ui.base.RoleFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFragment extends RoleFragment implements RoleContracts.RoleView {
    public static final HomeFragmentFactory Companion = new HomeFragmentFactory(null);
    /**
     * Eight columns per row; the tiles HomePresenter inserts use spans 2 + 4 + 2 = 8, so they fill
     * exactly one row.
     */
    private int mSpanCount = 8;
    private HomePresenter presenter = new HomePresenter();

    @Override
    public void refreshData() {
        super.refreshData();
        FragmentActivity activity = (FragmentActivity) getActivity();
        // refreshData needs an attached activity; without one this throws a NullPointerException.
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Umeng.INSTANCE.checkUpdate(activity, false);
    }

    @Override
    public int getSpanCount() {
        return this.mSpanCount;
    }

    public HomePresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Hands the same HomePresenter instance to the base class, so presenter and getPresenter refer
     * to one object.
     */
    public Presenter createPresenter() {
        return getPresenter();
    }

    public static final class HomeFragmentFactory {
        private HomeFragmentFactory() {
        }

        public HomeFragmentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final HomeFragment newInstance() {
            HomeFragment homeFragment = new HomeFragment();
            // An empty bundle means getArguments never returns null for fragments built here.
            homeFragment.setArguments(new Bundle());
            return homeFragment;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading begins only once the activity exists, since refreshData needs it for the update
        // check.
        startRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandBookHelper.INSTANCE.registTopicVideo(getMFactory());
        HandBookHelper.INSTANCE.registGameItems(getMFactory());
        // These three registrations share the SELF_2 type, which HomePresenter sets on its share
        // tile, so that tile gets this layout, holder and click handler.
        getMFactory().registLayout(IRole.TYPE.SELF_2, com.velvono.survive.R.layout.item_game);
        getMFactory().registHolder(IRole.TYPE.SELF_2, HomeItemHolderFactory.INSTANCE);
        getMFactory().registClick(IRole.TYPE.SELF_2, HomeRoleClickListener.INSTANCE);
    }
}
