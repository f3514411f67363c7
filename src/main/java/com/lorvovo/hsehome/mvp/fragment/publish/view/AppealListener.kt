/*
 * Opens the duplicate-file appeal page through the event bus when the dialog closes with isAppeal
 * false. A true value does nothing.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Dialog
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog

class AppealListener(private val fileName: String, private val fileInfo: FileInfo) : ComNoTitleDialog.OnCloseListener {
    override fun onClick(dialog: Dialog?, isAppeal: Boolean) {
        if (!isAppeal) {
            EventBus.post(StartFragmentEvent(DuplicateFileAppealFragment.newInstance(fileName, fileInfo)))
        }
    }
}
