/*
 * A holder that copies the name and cover out of the item's JSON object into the item before the
 * inherited binding runs.
 */
package com.velvono.data.info.adapter.holder;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvono.share.JsonUtil;
import com.velvono.data.info.BaseGameInfo;

public final class BaseGameParentHolder extends BaseGameItemHolder {
    
    @Override()
    public void bind(BaseGameInfo element) {
        JSONObject mjsonObject = element.getMJSONObject();
        element.setName(JsonUtil.INSTANCE.getStringOrEmpty(mjsonObject, "name"));
        element.setCover(JsonUtil.INSTANCE.getStringOrEmpty(mjsonObject, "cover"));
        // This call comes last so the base binding sees the values just copied from the JSON.
        super.bind(element);
    }
    
    public BaseGameParentHolder(View view) {
        super(view);
    }
}
