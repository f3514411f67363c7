/*
 * Builds a new LoadDialog with the uploading message from the given presenter's context on each
 * invocation.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.presenter

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.view.LoadDialog

class UploadingDialogFactory( private val presenter: StubPresenter):() -> LoadDialog {
    override fun invoke(): LoadDialog {
        return  LoadDialog(presenter.context, presenter.context.getString(R.string.uploading))
    }

}
