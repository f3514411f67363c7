/*
 * Header entry for a multi-type list, always reporting the row type LAW_REPORT.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 报名参加法律法规以及标准的头部布局Bean
 */
data class LawReportItemBean(val text: String=""):MultiItemEntity {
    override fun getItemType(): Int = LAW_REPORT
}
