package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.toast.setOnClick
import kotlinx.android.synthetic.main.fragment_log_out_account.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 注销个人账号: opened from IdentityVerifyFragment (the user has passed the SMS check
 * with active_type user_delete_self; the code comes along). The app's API has no call that deletes
 * an account, so the page states what deletion means and hands the request to customer service
 * (FeedBackEntryFragment), as the other screens do for requests the app cannot finish itself.
 */
class LogOutAccountFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(verifyCode: String) = LogOutAccountFragment().withArguments("arg_verify_code" to verifyCode)
    }

    override fun getLayoutId(): Int = R.layout.fragment_log_out_account

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerTitle.text = getString(R.string.log_out_account)
        tvNotice.text = getString(R.string.log_out_account_notice)
        leftArrow.setOnClick { pop() }
        tvSure.setOnClick { start(FeedBackEntryFragment.newInstance()) }
    }
}
