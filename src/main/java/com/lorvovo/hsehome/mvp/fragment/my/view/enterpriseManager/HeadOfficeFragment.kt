/*
 * Shows a head-office company card in one of two modes, chosen by the join argument. In joined
 * mode it loads company info by top company id, and the button exits the head office. In pending
 * mode it loads invite info by apply id, and the button withdraws the application. onViewCreated
 * reads the arguments, styles the button and starts the load; a loaded result fills the logo, name
 * and badge. Each button action asks for confirmation, calls the server and, on a zero code, pops
 * back to EnterpriseManagerFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyUpdateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_enterprise_add_head_status.*

class HeadOfficeFragment : BaseBackFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_add_head_status
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.head_office)

        // The arguments must come from newInstance, because arguments!! throws if the fragment was
        // built without a bundle.
        val join = arguments!!.getBoolean(ARG_JOIN)
        if (join) {
            button.text = getString(R.string.exit_head_office)
            button.background = ContextCompat.getDrawable(button.context!!, R.drawable.shape_rectangle_green)
            button.setTextColor(ContextCompat.getColor(button.context!!, R.color.blue_50AA00))
            // Joined mode requires a top company id; a null value throws here before any request
            // is sent.
            val topCompanyId = arguments?.getString(ARG_TOP_COMPANY_ID)!!
            loadCompanyInfo(topCompanyId)
        } else {
            tvPeopleNum.text = getString(R.string.des_applying)
            // Pending mode tolerates a missing apply id and sends an empty string instead.
            val applyId = arguments?.getString(ARG_APPLY_ID) ?: ""
            loadInviteInfo(applyId)
        }
        // The listener captures join, so the click action always matches the mode set up above.
        button.setOnClickListener {
            if (join) {
                showQuitHeadOfficeDialog()
            } else {
                showQuitApplyDialog()
            }
        }
        if (join) {
            // A null permission object or field counts as 0, so the button stays visible only for
            // a positive value: 1 shows it, while 0 or missing hides it.
            if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_BEING_CHILD_OUT ?: 0) <= 0) {
                //退出企业
                button.visibility = View.GONE
            }
        } else {
            if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_BEING_CHILD_IN ?: 0) <= 0) {
                //掌上添加
                button.visibility = View.GONE
            }
        }
    }

    // Holds the last company info received in joined mode; nothing else in this class reads it.
    private var companyInfo: CompanyInfoBean? = null
    private fun onCompanyInfoLoaded(bean: CompanyInfoBean) {
        companyInfo = bean.copy()
        val item = companyInfo ?: return
        //公司logo
        ivHead.loadOss(item.companyLogoUrl)
        //公司名称
        tvName.text = item.companyName
        //员工数(如果申请中，不显示)
        val join = arguments!!.getBoolean(ARG_JOIN)
        // The employee count appears only in joined mode; pending mode keeps the applying text set
        // in onViewCreated.
        if (join) {
            tvPeopleNum.text = getString(R.string.people_num_s, item.employeeNum.toString())
        }
        //hse代表代理机构，real代表真实企业（如果没有就显示空白）
        when (item.verifyCode) {
            "HSE" -> {
                // "HSE" shows the agency badge and starts the shimmer; "REAL" shows the enterprise
                // badge without animating; any other value, null included, hides the shimmer
                // layout.
                ivCertified.setImageResource(R.drawable.company_agency_attest)
                shimmerLayout.startShimmerAnimation()
            }
            "REAL" -> {
                ivCertified.setImageResource(R.drawable.company_enterprise_attest)
            }
            else -> {
                shimmerLayout.visibility = View.GONE
            }
        }
    }

    private fun loadCompanyInfo(companyId: String) {
        // context!! throws if the fragment is detached when the load starts.
        RetrofitApis.getCompanyInfo(companyId, object : MyObserver<BaseResult<CompanyInfoBean>>(context!!) {
            override fun next(result: BaseResult<CompanyInfoBean>) {
                // Only a zero code counts as success, and data!! expects the server to send data
                // with it; any other code just shows the server message.
                if (result.codeIsZero()) {
                    onCompanyInfoLoaded(result.data!!)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
            }
        })
    }

    // Uses the same badge rules as onCompanyInfoLoaded, but takes the top company fields of the
    // invite and shows no employee count.
    private fun onInviteInfoLoaded(info: InviteInfo) {
        //公司logo
        ivHead.loadOss(info.topCompanyLogoUrl)
        //公司名称
        tvName.text = info.topCompanyName
        //hse代表代理机构，real代表真实企业（如果没有就显示空白）
        when (info.verifyCode) {
            "HSE" -> {
                ivCertified.setImageResource(R.drawable.company_agency_attest)
                shimmerLayout.startShimmerAnimation()
            }
            "REAL" -> {
                ivCertified.setImageResource(R.drawable.company_enterprise_attest)
            }
            else -> {
                shimmerLayout.visibility = View.GONE
            }
        }
    }

    private fun loadInviteInfo(applyId: String) {
        RetrofitApis.joinInfo(applyId, object : MyObserver<BaseResult<InviteInfo>>(context!!) {
            override fun next(result: BaseResult<InviteInfo>) {
                if (result.codeIsZero()) {
                    onInviteInfoLoaded(result.data!!)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                // Only the exception message is logged here, whereas loadCompanyInfo logs the
                // whole throwable.
                Logger.e(e.message)
            }
        })
    }

    private fun showQuitApplyDialog() {
        ComNoTitleDialog(context!!, getString(R.string.confirm_quit_head_office_apply), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    // Withdrawing needs the apply id; a null value throws, unlike the empty-string
                    // fallback used when loading.
                    submitApplyUpdate(arguments?.getString(ARG_APPLY_ID)!!)
                }
            }
        }).show()
    }

    private fun showQuitHeadOfficeDialog() {
        ComNoTitleDialog(context!!, getString(R.string.confirm_quit_head_office), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    // A missing id becomes an empty string, which onFamilyRelateDeleted rejects
                    // with a toast before any request.
                    val familyRelateId = arguments?.getString(ARG_FAMILY_RELATE_ID) ?: ""
                    onFamilyRelateDeleted(familyRelateId)
                }
            }
        }).show()
    }

    //提交取消申请
    private fun submitApplyUpdate(applyId: String) {
        // Passes the status string "4" with the apply id.
        RetrofitApis.applyUpdate(applyId, "4", object : MyObserver<BaseResult<CompanyUpdateBean>>(context!!) {
            override fun next(result: BaseResult<CompanyUpdateBean>) {
                if (result.codeIsZero()) {
                    popTo(EnterpriseManagerFragment::class.java, true)
                }
                // The server message is shown whether or not the request succeeded.
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
            }
        })
    }

    private fun onFamilyRelateDeleted(familyRelateId: String) {
        // Guards against the empty id produced by the fallback in showQuitHeadOfficeDialog.
        if (familyRelateId.isEmpty()) {
            showToast("数据异常")
            return
        }
        RetrofitApis.deleteRelationState(familyRelateId, object : MyObserver<BaseResult<Any>>(context!!) {
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    popTo(EnterpriseManagerFragment::class.java, true)
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The layout is hidden only for an unknown verify code, so a visible layout means a badge
        // was shown or no data has arrived yet.
        if (shimmerLayout.visibility == View.VISIBLE) {
            shimmerLayout.stopShimmerAnimation()
        }
    }

    companion object {
        private const val ARG_JOIN = "arg_join"
        private const val ARG_APPLY_ID = "arg_apply_id"
        private const val ARG_TOP_COMPANY_ID = "arg_top_company_id"
        private const val ARG_FAMILY_RELATE_ID = "arg_family_relate_id"

        /**
         * 总部企业
         * join true 总部企业
         * join false 申请中的总部
         */
        @JvmStatic
        fun newInstance(join: Boolean, applyId: String, topCompanyId: String? = null, familyRelateId: String? = null): HeadOfficeFragment = HeadOfficeFragment().apply {
            // Null topCompanyId or familyRelateId values are stored as null. Join=true callers
            // must pass a top company id, and without a family relate id exiting only shows a
            // toast.
            val bundle = Bundle()
            bundle.putBoolean(ARG_JOIN, join)
            bundle.putString(ARG_APPLY_ID, applyId)
            bundle.putString(ARG_TOP_COMPANY_ID, topCompanyId)
            bundle.putString(ARG_FAMILY_RELATE_ID, familyRelateId)
            arguments = bundle
        }
    }
}
