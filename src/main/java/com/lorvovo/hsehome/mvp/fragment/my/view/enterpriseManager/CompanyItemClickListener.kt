/*
 * Routes a tap on a company row by posting a StartFragmentEvent: a row whose relateJoinStatus is
 * "2" opens AssociationMessageFragment for its relateJoinId, and any other row opens
 * CompanySubsidiaryFragment with the row and the session's own company id.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CompanyInfoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.util.EventBus

internal class CompanyItemClickListener(private val companyAdapter: CompanyInfoAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The row is read from the adapter given to the constructor, not the callback's adapter
        // argument, and the cast throws if the row is not a CompanyInfoBean.
        if ((companyAdapter.data[position] as CompanyInfoBean).relateJoinStatus == "2") {
            EventBus.post(StartFragmentEvent(AssociationMessageFragment.newInstance((companyAdapter.data[position] as CompanyInfoBean).relateJoinId.toInt())))
        } else {
            // The !! throws here when there is no session or it has no company id, and toInt
            // throws on a non-numeric id.
            EventBus.post(
                StartFragmentEvent(
                    CompanySubsidiaryFragment.newInstance(
                        companyAdapter.data[position] as CompanyInfoBean,
                        UserUtils.getSessionInfo()?.myCompanyInfo?.companyId!!.toInt()
                    )
                )
            )
        }

    }
}
