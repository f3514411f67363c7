package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.toast.setOnClick
import kotlinx.android.synthetic.main.fragment_log_out_account.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 转让管理员: written from its caller IdentityVerifyFragment (the owner, holding
 * HHFE_CPYMRG_USER_TRANSFER_CPY, has passed the SMS check; the member and the code come along).
 * The app's API has no call that hands the enterprise over, so the page states the handover and
 * passes the request to customer service (FeedBackEntryFragment).
 */
class TransferManagerFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(info: MyCompanyInfo, verifyCode: String) = TransferManagerFragment().withArguments(
                "arg_company_info" to info,
                "arg_verify_code" to verifyCode
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_log_out_account

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerTitle.text = getString(R.string.transfer_manager)
        tvNotice.text = getString(R.string.transfer_manager_notice)
        leftArrow.setOnClick { pop() }
        tvSure.setOnClick { start(FeedBackEntryFragment.newInstance()) }
    }
}
