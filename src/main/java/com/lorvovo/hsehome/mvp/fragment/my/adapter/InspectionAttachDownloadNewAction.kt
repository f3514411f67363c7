/*
 * A no-argument callback that asks the adapter's listener to start a download with downloadAction.
 * It always sends a newly built Progress rather than the captured one.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.Progress
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionAttachBean
import kotlin.jvm.internal.Lambda

internal class InspectionAttachDownloadNewAction(
    private val adapter: InspectionAttachAdapter,
    private val progress: Progress,
    private val helper: BaseViewHolder,
    private val item: InspectionAttachBean
) : Lambda<Unit>(0), () -> Unit {
    /**
     * A fresh Progress is created on each invocation, so the listener never receives an earlier
     * task's state from this path.
     */
    override fun invoke() {
        this.adapter.onDownloadStatusListener.onDownloadAction(
            this.helper.adapterPosition,
            com.lzy.okgo.model.Progress(),
            this.adapter.downloadAction
        )
    }
}
