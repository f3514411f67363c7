/*
 * A function object that, each time it is invoked, builds a new LoadDialog showing the uploading
 * string for the stored context.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.set

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.view.LoadDialog

private class QualificationCertDetailPresenterWaitDialog(private val context: Context) :
        () -> LoadDialog {
    override fun invoke(): LoadDialog {
        return LoadDialog(context, context.getString(R.string.uploading))
    }
}
