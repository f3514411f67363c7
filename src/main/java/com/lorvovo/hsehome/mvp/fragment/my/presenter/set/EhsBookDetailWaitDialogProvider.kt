/*
 * Acts as a factory that builds a fresh LoadDialog, labelled with the uploading string, on every
 * call, so no instance is ever reused.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.view.LoadDialog

class EhsBookDetailWaitDialogProvider(private val context: Context) : () -> LoadDialog {
    override fun invoke() = LoadDialog(context, context.getString(R.string.uploading))

}
