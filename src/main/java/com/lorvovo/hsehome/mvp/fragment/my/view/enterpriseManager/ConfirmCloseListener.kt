/*
 * When the user confirms a CommomDialog, this listener opens the feedback entry screen by posting
 * a StartFragmentEvent; a cancel leaves everything as it is.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog

internal object ConfirmCloseListener:CommomDialog.OnCloseListener{
    override fun onClick(dialog: Dialog, confirm: Boolean) {
        if (confirm) {
            EventBus.post(StartFragmentEvent(FeedBackEntryFragment.newInstance()))
        }
    }
}
