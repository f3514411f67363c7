/*
 * Close callback for the add-dapeng prompt; its handler takes no action on either button.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.app.Dialog

import com.lorvovo.hsehome.view.CommomDialog

object AddDapengListener : CommomDialog.OnCloseListener {
    override fun onClick(dialog: Dialog?, confirm: Boolean) {

    }

}
