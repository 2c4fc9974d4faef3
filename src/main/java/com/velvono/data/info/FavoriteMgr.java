/*
 * Singleton favorites store for parsed topics, backed by a cache list named "favorites" and looked
 * up by topic URL. onClickFav toggles an entry, the drawable helper picks the filled or outline
 * icon, and createIRole turns a saved entry into an article, image or media role for lists.
 */
package com.velvono.data.info;

import com.velvono.common.R;
import com.velvono.data.GlobeSetting;
import com.velvono.data.info.base.IHtml;
import com.velvono.data.info.base.IRole;

import java.util.ArrayList;

public final class FavoriteMgr {
    public static final FavoriteMgr INSTANCE = new FavoriteMgr();

    /**
     * Static, so the setter replaces the list manager for every caller of INSTANCE.
     */
    private static CacheListMgr<ParserInfo> mMgr = new CacheListMgr<ParserInfo>("favorites", GlobeSetting.INSTANCE.getBOOK_FAV());

    public final CacheListMgr<ParserInfo> getMMgr() {
        return mMgr;
    }

    public final void setMMgr(CacheListMgr<ParserInfo> mgr) {
        FavoriteMgr.mMgr = mgr;
    }

    private FavoriteMgr() {

    }

    public final void addFavorite(ParserInfo info) {
        mMgr.add(info);
    }

    public final boolean isFavorite(String topicUrl) {
        // True when a saved item's fav key equals this URL, so matches depend on what ParserInfo
        // returns as its fav key.
        return mMgr.exsit(topicUrl);
    }

    public final int getFavoritedDrawableID(ParserInfo parserInfo) {
        boolean hasFavorited = INSTANCE.isFavorite(parserInfo.getTopicUrl());
        if (hasFavorited) {
            return R.drawable.ic_favorite;
        }
        return R.drawable.ic_favorite_border;
    }

    public final void removeFavorite(String topicUrl) {
        mMgr.remove(topicUrl);
    }

    public final void onClickFav(ParserInfo parserInfo) {
        boolean hasFavorited = INSTANCE.isFavorite(parserInfo.getTopicUrl());
        // Reads the current state first and then adds or removes, so two clicks return to the
        // starting state.
        if (hasFavorited) {
            INSTANCE.removeFavorite(parserInfo.getTopicUrl());
        } else {
            INSTANCE.addFavorite(parserInfo);
        }
    }

    public final ArrayList<ParserInfo> getFavoriteList() {
        return mMgr.get();
    }

    public final ParserInfo getFavorite(String topicUrl) {
        return mMgr.get(topicUrl);
    }

    public final IRole createIRole(ParserInfo parserInfo) {
        IRole role = null;
        // Unlisted types fall back to an article; a null type throws, as a switch on a null enum
        // does.
        switch (parserInfo.getType()) {
            case ARTICLE: {
                role = new ArticleInfo();
                break;
            }
            case PICTURE: {
                role = new ImageInfo();
                break;
            }
            case VIDEO: {
                role = new MediaInfo();
                break;
            }
            default: {
                role = new ArticleInfo();
                break;
            }
        }

        role.setName(parserInfo.getTopicName());
        role.setCover(parserInfo.getCover());
        role.setImgs(parserInfo.getImgs());
        // Small images reuse the role's own full image list, not a separate thumbnail list.
        role.setImgsSmall(role.getImgs());
        // Only roles implementing IHtml receive the topic URL and parser type; other roles keep
        // just name, cover and images.
        if (role instanceof IHtml) {
            ((IHtml) role).setUrl(parserInfo.getTopicUrl());
            ((IHtml) role).setParserType(parserInfo.getParserType());
        }
        return role;
    }

    public final ArrayList<IRole> getFavoriteAsIRole() {
        ArrayList<IRole> favList = new ArrayList<>();
        for (ParserInfo info : getFavoriteList()) {
            favList.add(FavoriteMgr.INSTANCE.createIRole(info));
        }
        return favList;
    }


}
