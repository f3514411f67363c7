/*
 * A no-argument callback that opens a photo viewer for one attachment. It posts a
 * StartFragmentEvent carrying a DragPhotoFragment built from a one-element list.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.DragPhotoFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionAttachBean
import com.lorvovo.hsehome.util.EventBus
import kotlin.jvm.internal.Lambda

internal class InspectionAttachPhotoPreviewAction(private val item: InspectionAttachBean) : Lambda<Unit>(0), () -> Unit {
    /**
     * Only fileUrl is read from the item, at invoke time.
     */
    override fun invoke() {
        EventBus.post(StartFragmentEvent(DragPhotoFragment.newInstance(arrayListOf(this.item.fileUrl))))
    }
}
