/*
 * A no-argument callback for a row whose download is still waiting. It forwards the captured
 * Progress with pauseAction, exactly as the in-progress pause callback does.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.Progress
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionAttachBean
import kotlin.jvm.internal.Lambda

internal class InspectionAttachPauseWaitingAction(
    private val adapter: InspectionAttachAdapter,
    private val progress: Progress,
    private val helper: BaseViewHolder,
    private val item: InspectionAttachBean
) : Lambda<Unit>(0), () -> Unit {
    /**
     * The position comes from helper.adapterPosition when the tap arrives, so it follows any moves
     * made after binding.
     */
    override fun invoke() {
        this.adapter.onDownloadStatusListener.onDownloadAction(
            this.helper.adapterPosition,
            this.progress,
            this.adapter.pauseAction
        )
    }
}
