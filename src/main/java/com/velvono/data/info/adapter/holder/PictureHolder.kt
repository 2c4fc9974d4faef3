package com.velvono.data.info.adapter.holder

import android.view.View
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole

/**
 * Picture rows: name, description and up to three thumbnails of the picture set; a tap on the
 * row opens it through the factory's PICTURE click.
 */
class PictureHolder(view: View) : AbsImageViewHolder<IRole>(view)
