/*
 * Saves the fetched contact list from result.data under the key "sp_im_contact" through
 * SpUtils.putList, using the presenter's context; ImContactObserver runs it via doAsync, so its
 * presenter must already be set.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.message

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.ImContactBean
import org.jetbrains.anko.AnkoAsyncContext

class ImContactSaveTask(
    private val observer: ImContactObserver,
    private val result: BaseResult<List<ImContactBean>>
) : Function1<AnkoAsyncContext<ImContactObserver>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<ImContactObserver>) {
        SpUtils.putList(
            observer.presenter.contextReference()?.get(),
            "sp_im_contact",
            result.data
        )
    }

}
