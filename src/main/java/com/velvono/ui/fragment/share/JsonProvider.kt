/*
 * Default SharePresenter.jsonProvider, which returns a new empty JSONObject on each call.
 */
package com.velvono.ui.fragment.share

import com.alibaba.fastjson.JSONObject

object JsonProvider : () -> JSONObject {
    override fun invoke(): JSONObject {
        return JSONObject()
    }
}
