/*
 * View callbacks for the application result screen: an empty state, the result status wrapped in
 * BaseResult with a refresh flag, and an optional page of joined personnel.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean

/**
 * 申请结果
 */
interface ApplyResultView {

    fun showApplyResultEmpty()

    fun showApplyResultStatus(refresh: Boolean, status: BaseResult<ApplyResultInfo>)

    fun showApplyPersonnel(personnel: BaseResultItems<List<JoinPersonnelBean>>?)
}
