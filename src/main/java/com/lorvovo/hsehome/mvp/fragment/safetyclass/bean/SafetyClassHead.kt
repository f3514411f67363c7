/*
 * Header row for a multi-item list; getItemType always returns SAFETY_CLASS_HEAD, so every
 * instance maps to the header layout.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SafetyClassHead(
    var title: String = "",

    var isGray: Boolean = false,
    var link: String = ""
):MultiItemEntity{
    override fun getItemType(): Int = SAFETY_CLASS_HEAD
}
