/*
 * Extends paged loading for the home list. Each load first asks HandBookHelper to load the home
 * page for this presenter and the done callback. For users who are not VIP, the first page also
 * inserts three tiles at index 1 of the view: a share tile of type SELF_2 with span 2, a boot game
 * role with span 4, and a rating tile of type SETTING_STAR with span 2, which together fill one
 * eight-column row.
 */
package com.velvono.survive.fragment.tab_home;

import com.alibaba.fastjson.JSONObject;
import com.velvono.ad.base.AdMgr;
import com.velvono.data.info.BaseGameInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.mvp.BasePresenter;
import com.velvono.share.BootGameUtils;
import com.velvono.share.HandBookHelper;
import com.velvono.ui.base.RoleContracts;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HomePresenter extends BasePresenter<RoleContracts.RoleView> {
    @Override
    public void load(Function1<? super Boolean, Unit> done) {
        Intrinsics.checkParameterIsNotNull(done, "done");
        super.load(done);
        HandBookHelper.INSTANCE.loadHomePage(this, done, "");
        // VIP users still get the regular content but none of the extra tiles.
        if (AdMgr.INSTANCE.isVip()) {
            return;
        }
        // Only page 0 gets the tiles, so loadMore never adds them a second time while refresh adds
        // them again.
        if (getPageIndex() == 0) {
            ArrayList<IRole> tiles = new ArrayList<>();
            BaseGameInfo shareTile = new BaseGameInfo();
            shareTile.setMJSONObject(new JSONObject());
            shareTile.getMJSONObject().put("cover", "img/tool_friend.gif");
            // HomeRoleClickListener looks for this exact text in the role name to open the share
            // list, so both strings must stay in step.
            shareTile.getMJSONObject().put("name", "携手生存");
            shareTile.setType(IRole.TYPE.SELF_2);
            shareTile.setLayoutSpanSize(2);
            shareTile.setIncludeAd(false);
            tiles.add(shareTile);
            IRole buildRole = BootGameUtils.INSTANCE.buildRole();
            buildRole.setLayoutSpanSize(4);
            tiles.add(buildRole);
            BaseGameInfo starTile = new BaseGameInfo();
            starTile.setMJSONObject(new JSONObject());
            starTile.getMJSONObject().put("cover", "img/tool_star.gif");
            starTile.getMJSONObject().put("name", "五星好评");
            starTile.setType(IRole.TYPE.SETTING_STAR);
            starTile.setLayoutSpanSize(2);
            tiles.add(starTile);
            RoleContracts.RoleView roleView = getMView();
            // The view may already be detached when this runs; the tiles are then dropped.
            if (roleView != null) {
                roleView.showRolesAt(tiles, 1);
            }
        }
    }
}
