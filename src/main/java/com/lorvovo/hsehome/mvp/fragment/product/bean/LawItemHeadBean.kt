/*
 * Header entry for a multi-type list, always reporting the row type LAW_RELEVANT_HEAD.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 法律法规详情头部标志布局
 */
data class LawItemHeadBean(val text: String = ""):MultiItemEntity {
    override fun getItemType(): Int = LAW_RELEVANT_HEAD
}
