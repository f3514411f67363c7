/*
 * Turns the negative button of a duplicate-file dialog into navigation to
 * DuplicateFileAppealFragment for that file.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Dialog
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog

internal class AppealDialogListener(val fileName:String, private val fileInfo: FileInfo) : ComNoTitleDialog.OnCloseListener{
    override fun onClick(dialog: Dialog?, isPositive: Boolean) {
        // The positive button does nothing here, and only a negative click posts the
        // StartFragmentEvent.
        if (!isPositive) {
            EventBus.post(StartFragmentEvent(DuplicateFileAppealFragment.newInstance(fileName,fileInfo)))
        }
    }
}
