/*
 * Shows the signed-in user's membership in one company. It reads a MyCompanyInfo and a create flag
 * from the fragment arguments, fills the header, certification badge, member rows and action
 * buttons, and asks MyAccountPresenter to load the company. The operate button either opens
 * identity verification for a type "1" member who holds the transfer permission, or confirms
 * quitting through the presenter. The log-off row follows the cached session's log-off status.
 * Presenter callbacks refresh the name and headcount, rebind everything, or pop back to
 * RootFragment, and isDetailShown decides what the back arrow, the operate button and a back press
 * do.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.LogOffInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.MyCompanyInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.MyAccountPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateRealNameFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.contract.my.CompanyInfoEditView
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyKeyValueNotEditableView
import com.lorvovo.hsehome.view.ShimmerLayout
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.support.v4.withArguments

/**
 * 企业成员
 */
class EnterpriseStaffFragment : MvpBackFragment<CompanyInfoEditView, MyAccountPresenter>(), CompanyInfoEditView {
    /**
     * When false, the back arrow and the operate button ignore clicks, and a back press hides
     * successView and resets this to true instead of popping.
     */
    private var isDetailShown = true
    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_staff
    }

    /**
     * A ViewStub can be inflated only once, so the lazy delegate inflates it on first access and
     * returns the same view afterwards. The fragment's view must already exist at that point.
     */
    private val successView by lazy {
        view!!.findViewById<ViewStub>(R.id.viewStubCreateSuccess).inflate()
    }
    companion object FACTORY {
        /**
         * The keys "myCompanyInfo" and "isCreate" are read back by onViewCreated and
         * showEditEmpty, so they must stay in step with those reads.
         */
        fun newInstance(data: MyCompanyInfo,isCreate:Boolean = false):
                EnterpriseStaffFragment {
            val fragment = EnterpriseStaffFragment()
            return fragment.withArguments("myCompanyInfo" to data, "isCreate" to isCreate)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment built without newInstance has no arguments and fails on the non-null
        // assertion here.
        val data = arguments!!.getSerializable("myCompanyInfo") as MyCompanyInfo
        val isCreate = arguments!!.getBoolean("isCreate")
        bindCompanyInfo(data,isCreate)
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // Filtering on Any delivers every posted object to this callback. Stream errors are only
        // logged, and the subscription is registered with the base class's disposables.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(any: Any?) {
                when (any) {
                    7001 -> {

                    }
                }
            }

            override fun onError(t: Throwable?) {
                Logger.e(t)
            }
        })
    }

    /**
     * Runs from onViewCreated and again from showEditEmpty, so every step must tolerate a second
     * run. setOnClickListener replaces the previous listener rather than adding another one, and
     * loadCompanyInfo is requested again on each run.
     */
    private fun bindCompanyInfo(data: MyCompanyInfo, isCreate: Boolean) {
        presenter?.loadCompanyInfo(data.companyId)
        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener() {
            if(isDetailShown){
                _mActivity.onBackPressed()
            }
        }
        view!!.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.my_business)

        // An empty logo URL leaves whatever image the layout defines.
        if (data.companyLogoUrl.isNotEmpty()) {
            view!!.findViewById<CircleImageView>(R.id.ivHead).loadHeadIconOss(data.companyLogoUrl)
        }
        // "REAL" shows the enterprise badge and "HSE" the agency badge with a running shimmer. Any
        // other code makes the shimmer layout INVISIBLE, so it still takes up space, and
        // onSupportVisible then skips restarting it.
        when (data.verifyCode) {
            "REAL" -> {
                view!!.findViewById<ImageView>(R.id.ivCertified).imageResource =
                    R.drawable.company_enterprise_attest
            }
            "HSE" -> {
                view!!.findViewById<ImageView>(R.id.ivCertified).imageResource =
                    R.drawable.company_agency_attest
                view!!.findViewById<ShimmerLayout>(R.id.shimmerLayout).startShimmerAnimation()

            }
            else -> {
                view!!.findViewById<ShimmerLayout>(R.id.shimmerLayout).visibility =
                    View.INVISIBLE
            }
        }
        view!!.findViewById<TextView>(R.id.tvName).text = data.companyName
        // employeeNum is converted to a string before it fills the people_num_s format.
        view!!.findViewById<TextView>(R.id.tvPeopleNum).text =
            getString(R.string.people_num_s, data.employeeNum.toString())


        // Phone and real name come from the cached session, not from data. A missing session or
        // user info passes null to setRightText.
        view!!.findViewById<MyKeyValueNotEditableView>(R.id.mkvPhoneNum)
            .setRightText(UserUtils.getSessionInfo()?.userInfo?.bindingMobile)
        view!!.findViewById<MyKeyValueNotEditableView>(R.id.mkvName)
            .setRightText(UserUtils.getSessionInfo()?.userInfo?.realname)
        // Posts a StartFragmentEvent, so whatever handles that event opens UpdateRealNameFragment.
        // The listener needs no reference to this fragment.
        view!!.findViewById<MyKeyValueNotEditableView>(R.id.mkvName)
            .setOnClickListener(RealNameClickListener)

        view!!.findViewById<MyKeyValueNotEditableView>(R.id.mkvDepartment)
            .setRightText(data.staffNumber)
        view!!.findViewById<MyKeyValueNotEditableView>(R.id.mkvDepartment)
            .setRightText(data.departmentName)
        view!!.findViewById<MyKeyValueNotEditableView>(R.id.mkvPosition)
            .setRightText(data.positionName)


        data.isHeadCompany
        //是否有转移主体企业权限
        if (data.memberType == "1" && (UserUtils.getUtkPermission()?.HHFE_CPYMRG_USER_TRANSFER_CPY
                ?: 0) > 0
        ) {
            // A missing permission object counts as 0. Example: memberType "1" with a permission
            // count of 2 gets the transfer label.
            view!!.findViewById<TextView>(R.id.btOperate).text =
                getString(R.string.transfer_tissue_manager)
            if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_USER_TRANSFER_CPY
                    ?: 0) <= 0
            ) {//没有权限的情况下，隐藏操作按钮
                view!!.findViewById<TextView>(R.id.btOperate).visibility = View.INVISIBLE
            } else {
                // The session load is requested only on the branch where the transfer button stays
                // visible.
                presenter!!.loadSession()
            }
        } else if (data.canQuitCpy == "2") {
            // A member who is not a permitted type "1" keeps the button unless canQuitCpy is "2".
            // Tapping a kept button leads to the quit confirmation.
            view!!.findViewById<TextView>(R.id.btOperate).visibility =
                View.GONE
        }

        // The permission test is repeated at click time, so it uses the permission state current
        // at the tap. Example: a type "2" member gets the dialog, and confirming calls
        // quitCompany.
        view!!.findViewById<TextView>(R.id.btOperate).setOnClickListener {
            if (!isDetailShown){
                return@setOnClickListener
            }

            if (data.memberType == "1" && (UserUtils.getUtkPermission()?.HHFE_CPYMRG_USER_TRANSFER_CPY
                    ?: 0) > 0
            ) {
                start(IdentityVerifyFragment.newInstance(data))
            } else {
                ComNoTitleDialog(
                    context,
                    getString(R.string.are_you_sure_exit_cur_company),
                    object : ComNoTitleDialog.OnCloseListener {
                        override fun onClick(dialog: Dialog?, confirm: Boolean) {
                            if (confirm) {
                                presenter!!.quitCompany()
                            }
                        }
                    }).setTitleCenter().show()
            }
        }

        // The log-off row is set up only when the session carries logOffInfo. Status "2" offers
        // applying, "3" offers revoking, and any other value hides the row.
        val sessionInfo: SessionInfoBean? = UserUtils.getSessionInfo()
        sessionInfo?.userInfo?.logOffInfo?.let {
            when (it.logOffStatus) {
                "2" -> {
                    view!!.findViewById<TextView>(R.id.tvLogOut).apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.apply_log_out_enterprise)
                    }
                }
                "3" -> {
                    view!!.findViewById<TextView>(R.id.tvLogOut).apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.revoke_log_out_enterprise)
                    }
                }
                else -> {
                    view!!.findViewById<TextView>(R.id.tvLogOut).visibility = View.GONE
                }
            }
            view!!.findViewById<TextView>(R.id.tvLogOut).setOnClickListener(LogOffClickListener(it,this))
        }

    }

    private class LogOffClickListener(private val logOffInfo: LogOffInfo,private val fragment:EnterpriseStaffFragment):
        View.OnClickListener {
        override fun onClick(v: View?) {

            if (logOffInfo.logOffStatus == "3") {
                fragment.showRevokeDialog()
            } else {
                if (logOffInfo.cpyReferIdentity == "1") {
                    showToast("专区管理企业不允许注销")
                    return
                }
                //判断账户余额
                if (logOffInfo.cpyReferBalance.toDouble() > 0) {
                    fragment.showBalanceDialog(logOffInfo.cpyReferBalance)
                    return
                }
                fragment.start(IdentityVerifyFragment.newInstance())
            }
        }
    }

    /**
     * A stateless singleton, so one instance serves every binding.
     */
    private object RealNameClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.post(StartFragmentEvent(UpdateRealNameFragment.newInstance()))
        }
    }

    /**
     * Shared by the balance dialog. Confirming opens FeedBackEntryFragment through an event, and
     * declining does nothing here.
     */
    private object ApplyCancelListener: CommomDialog.OnCloseListener {
        override fun onClick(dialog: Dialog?, confirm: Boolean) {
            if (confirm) {
                EventBus.post(StartFragmentEvent(FeedBackEntryFragment.newInstance()))
            }
        }
    }


    /**
     * Confirming asks the presenter to cancel the pending log-off application.
     */
    private fun showRevokeDialog() {
        val commonDialog = CommomDialog(context, "您是否需要撤销注销该企业的申请？",
            object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        presenter!!.cancelLogOff()
                    }
                }
            })
        commonDialog.setTitle("撤销注销该企业")
        commonDialog.setPositiveButton("撤销")
        commonDialog.setContentGravity(Gravity.START)
        commonDialog.show()
    }

    private fun showBalanceDialog(balance: String) {

        // The balance goes inside a font tag, and the hotline and email come from string
        // resources, so the dialog receives markup rather than plain text.
        val text =
            "您账户有<font color='#FF521E'>" + balance + "</font>余额未使用，无法注销企业，您可以联系星桥管理员进行解决。<font><br/>" +
                    "联系方式<br/>1、联系“星桥管理员”<br/>2、拨打热线：${getString(R.string.trainor_tel)}<br/>" +
                    "3、邮箱联系：${getString(R.string.trainor_email)}</font>"

        val commonDialog =
            CommomDialog(
                context,
                text,
                ApplyCancelListener
            )
        commonDialog.setTitle("注销企业")
        commonDialog.setPositiveButton("联系管理员")
        commonDialog.setContentGravity(Gravity.START)
        commonDialog.show()
    }

    /**
     * Pairs with onSupportVisible, which restarts the shimmer when the page returns.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        view!!.findViewById<ShimmerLayout>(R.id.shimmerLayout).stopShimmerAnimation()
    }
    /**
     * Returns true in both branches, so this fragment always consumes the back press.
     */
    override fun onBackPressedSupport(): Boolean {
        if (!isDetailShown){
            isDetailShown = !isDetailShown
            successView.visibility = View.GONE
        }else {
            pop()
        }
        return true
    }
    /**
     * Only a successful save navigates. Passing false to popTo keeps RootFragment itself on the
     * stack.
     */
    override fun showEditSaved(isSuccess: Boolean) {
        if (isSuccess) {
           popTo(RootFragment::class.java,false)
        }
    }

    /**
     * A null bean leaves the header unchanged. Here employeeNum is passed to the format directly,
     * without the toString used in bindCompanyInfo.
     */
    override fun showEditedCompany(companyInfoBean: CompanyInfoBean?) {
        companyInfoBean?.let {
            view!!.findViewById<TextView>(R.id.tvName).text = it.companyName
            view!!.findViewById<TextView>(R.id.tvPeopleNum).text =
                getString(R.string.people_num_s, it.employeeNum)
        }
    }


    /**
     * Rebinds from the stored arguments, which also requests loadCompanyInfo again.
     */
    override fun showEditEmpty() {
        val data = arguments!!.getSerializable("myCompanyInfo") as MyCompanyInfo
        val isCreate = arguments!!.getBoolean("isCreate")
        bindCompanyInfo(data,isCreate)
    }

    /**
     * Only the loading state is handled: the label changes and the button stops taking clicks. A
     * false value leaves the button as it is.
     */
    override fun showEditLoading(isShowLoading: Boolean) {
        if (isShowLoading) {
            view!!.findViewById<TextView>(R.id.btOperate).text =
                getString(R.string.transfer_manager_ing)
            view!!.findViewById<TextView>(R.id.btOperate).isClickable = false
        }
    }

    /**
     * The fragment must be attached when the base class creates the presenter, or context!!
     * throws.
     */
    override fun createPresenter(): MyAccountPresenter {
        return MyAccountPresenter(context!!)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        // Restarts the shimmer only when the layout is still visible and the code is "HSE".
        if (view!!.findViewById<ShimmerLayout>(R.id.shimmerLayout).visibility == View.VISIBLE) {
            val data = arguments!!.getSerializable("myCompanyInfo") as MyCompanyInfo
            if (data.verifyCode == "HSE") {
                view!!.findViewById<ShimmerLayout>(R.id.shimmerLayout).startShimmerAnimation()

            }
        }
        // The name is reread from the session so that an edit made in UpdateRealNameFragment shows
        // when the user returns.
        view!!.findViewById<MyKeyValueNotEditableView>(R.id.mkvName)
            .setRightText(UserUtils.getSessionInfo()?.userInfo?.realname)
    }

    /**
     * Left empty because all binding happens in onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {}
}
