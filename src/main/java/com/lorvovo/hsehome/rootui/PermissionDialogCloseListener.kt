/*
 * Handles the close of the camera-permission explanation dialog: on confirm it posts a
 * StartFragmentEvent carrying a new QRCodeFragment for the navigation subscriber to open, and
 * cancelling does nothing.
 */
package com.lorvovo.hsehome.rootui

import android.app.Dialog
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.view.QRCodeFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog

internal object PermissionDialogCloseListener : CommomDialog.OnCloseListener {
    override fun onClick(
        dialog: Dialog?,
        confirm: Boolean,
    ) {
        if (confirm) EventBus.post(
            StartFragmentEvent(
                QRCodeFragment.newInstance(
                    "扫描二维码",
                ),
            ),
        )
    }
}
