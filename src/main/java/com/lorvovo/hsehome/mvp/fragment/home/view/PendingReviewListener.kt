/*
 * Close callback for the pending-review prompt; its handler ignores the dialog and the confirm
 * flag.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.app.Dialog

import com.lorvovo.hsehome.view.CommomDialog

object PendingReviewListener : CommomDialog.OnCloseListener {
    override fun onClick(dialog: Dialog?, confirm: Boolean) {
    }

}
