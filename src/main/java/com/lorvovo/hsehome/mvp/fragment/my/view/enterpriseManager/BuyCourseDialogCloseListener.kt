package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import com.lorvovo.hsehome.view.CommomDialog

/**
 * Stateless, so one shared instance serves every buy-course dialog.
 */
object BuyCourseDialogCloseListener : CommomDialog.OnCloseListener {
    // The dialog is informational only, so closing it needs no action
    override fun onClick(dialog: Dialog, flag: Boolean) {}
}
