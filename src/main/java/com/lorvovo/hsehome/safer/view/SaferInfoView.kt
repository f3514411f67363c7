/*
 * Callbacks used by SaferInfoPresenter. showSaferInfo carries either person info or tissue info
 * with the other null, showError covers failures, and two more callbacks confirm focus and apply
 * requests.
 */
package com.lorvovo.hsehome.safer.view

import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferTissueBean

interface SaferInfoView {
    fun onApplySuccess()
    fun onFocusUpdated(result: UpdateFocusStatusResult)
    fun showSaferInfo(info:SessionUserInfo?,tissueBean:SaferTissueBean?)
    fun showError()
}
