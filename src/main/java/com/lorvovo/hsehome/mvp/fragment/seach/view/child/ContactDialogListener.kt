/*
 * Dialog close listener that opens the feedback entry screen through the event bus, but only when
 * the user confirms.
 */
package com.lorvovo.hsehome.mvp.fragment.seach.view.child

import android.app.Dialog
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog

internal object ContactDialogListener : CommomDialog.OnCloseListener {
    override fun onClick(dialog: Dialog?, confirm: Boolean) {
        // A cancel or dismiss posts no event.
        if (confirm) {
            EventBus.post(StartFragmentEvent(FeedBackEntryFragment.newInstance()))
        }
    }
}
