/*
 * Displays a confirmation screen after a withdrawal request. The screen shows the current time and
 * a description chosen by the isPersonal flag passed to newInstance.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.balance

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.util.TimeUtils
import kotlinx.android.synthetic.main.fragment_wallet_withdraw_suc.*
import kotlin.jvm.JvmStatic

class WithdrawSucFragment: BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(isPersonal: Boolean) = WithdrawSucFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isPersonal", isPersonal)
            }
        }
    }

    private val layoutId = R.layout.fragment_wallet_withdraw_suc
    override fun getLayoutId() = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.apply_suc)

        // Shows the time the screen opened, not a time taken from the request.
        tvTime.text = TimeUtils.nowString()
        // Non-personal withdrawals show a different description
        if(!arguments!!.getBoolean("isPersonal"))
            // When isPersonal is true, the layout's own description text stays in place.
            tvWithdrawalDes.text = getString(R.string.tissue_withdrawal_suc_des)
    }

    override fun initView(bundle: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
