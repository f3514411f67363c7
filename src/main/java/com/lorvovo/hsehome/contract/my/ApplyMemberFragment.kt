/*
 * Fragment contract for member applications, paired with ApplyMemberPresenter: subclasses load the
 * list and receive it along with a success flag.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyMemberListBean

abstract class ApplyMemberFragment : MvpFragment<ApplyMemberFragment, ApplyMemberPresenter>() {

    abstract fun loadApplyMembers()

    abstract fun showApplyMembers(success: Boolean, baseResultVo: BaseResultItems<List<ApplyMemberListBean>>)
}
