package com.velvono.data.info;

import com.velvono.data.info.base.IRole;

/**
 * One entry of a handbook list; its fields live in the JSON object.
 */
public class GameItemInfo extends BaseGameInfo {

    public GameItemInfo() {
        // Set at construction, so every new item starts as GAME_ITEM.
        setType(IRole.TYPE.GAME_ITEM);
    }
}
