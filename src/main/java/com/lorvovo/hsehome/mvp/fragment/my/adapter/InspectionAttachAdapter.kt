/*
 * Keeps a list of InspectionAttachBean rows in a BaseQuickAdapter built with layout id 0 and
 * reports the list's size and its first and last positions. It also declares a listener that
 * receives a row position, an OkGo Progress and one of the three action codes below.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionAttachBean
import com.lzy.okgo.model.Progress

class InspectionAttachAdapter protected constructor() :
    BaseQuickAdapter<InspectionAttachBean, BaseViewHolder>(0) {
    lateinit var onDownloadStatusListener: OnDownloadStatusListener

    // action codes handed to onDownloadAction, as OtherCertificateAdapter numbers them
    val downloadAction = 12000
    val viewAction = 12001
    val pauseAction = 12002

    fun getAttachCount(): Int = data.size

    /**
     * For an empty list this returns -1, which matches getLastAttachPosition: it computes 0 - 1 =
     * -1 for the same case.
     */
    fun getFirstAttachPosition(): Int = if (data.isEmpty()) -1 else 0

    fun getLastAttachPosition(): Int = data.size - 1

    override fun convert(helper: BaseViewHolder, item: InspectionAttachBean) {
    }

    interface OnDownloadStatusListener {
        fun onDownloadAction(position: Int, progress: Progress, action: Int)
    }
}
