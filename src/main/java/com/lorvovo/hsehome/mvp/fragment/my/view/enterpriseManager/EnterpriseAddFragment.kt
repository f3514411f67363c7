/*
 * Lets the signed-in user apply to join one company, passed in as a CompanyInfoBean argument.
 * onViewCreated first asks the presenter for pending invitations; showJoinPersonnel either offers
 * the first one or falls through to loading company info, and showJoinCompany replaces companyInfo
 * with that fresher data. The companyInfo field drives everything else: its structureShowOpen
 * value decides whether job number and department are required and whether the department is typed
 * or picked from a popup. Submitting validates the fields, may first check a typed department name
 * through loadDepartmentNum and showJoinStatus, then calls applyJoin, whose result returns in
 * showApplyResult.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.bean.SelectBean
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JoinPersonnelBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.EnterpriseJoinPresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.ShimmerLayout
import com.lorvovo.hsehome.view.pop.PopMultilevelSelector
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.JoinView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.loadHeadIconOss
import org.jetbrains.anko.imageResource

class EnterpriseAddFragment :
    MvpBackFragment<JoinView, EnterpriseJoinPresenter>(), JoinView {

    /**
     * Starts as the argument bean and is overwritten by showJoinCompany, so companyId and both
     * structure flags change once the server data arrives.
     */
    private var companyInfo: CompanyInfoBean? = null

    /**
     * Falls back to an empty string while companyInfo is null, so presenter calls still get a
     * non-null id.
     */
    private val companyId: String
        get() = companyInfo?.companyId ?: ""

    /**
     * Set only when the user picks an entry in the department popup; a typed department leaves it
     * null when sent to applyJoin.
     */
    private var departmentId: String? = null
    private var parentDepartmentId: String? = null

    /**
     * Both flags are false when companyInfo is null or structureShowOpen holds any other value,
     * which makes job number and department optional in the submit checks.
     */
    private val isStructureShowTwo get() = companyInfo?.structureShowOpen == "2"
    private val isStructureShowOne get() = companyInfo?.structureShowOpen == "1"

    companion object {
        @JvmStatic
        fun newInstance(enterpriseItemBean: CompanyInfoBean) = EnterpriseAddFragment().apply {
            arguments = Bundle().apply {
                putSerializable("arg_enterprise", enterpriseItemBean)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_enterprise_people_add

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun createPresenter(): EnterpriseJoinPresenter {
        return EnterpriseJoinPresenter(context!!)
    }

    /**
     * Restores resize mode when leaving, undoing the pan mode that onResume sets for this screen
     * only.
     */
    override fun onPause() {
        super.onPause()
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onResume() {
        super.onResume()
        _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion and cast mean the fragment must be built through newInstance, or
        // this line throws.
        companyInfo = arguments!!.getSerializable("arg_enterprise") as CompanyInfoBean
        initViews()
        // Company details are not requested here; they are loaded only after the invitation check
        // answers through showJoinPersonnel or showJoinEmpty.
        presenter?.loadJoinPersonnel()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.add_enterprise)

        requireView().findViewById<CheckBox>(R.id.cbAddEnterprise).text = htmlToSpanned("请如实填写您的真实姓名，提交申请后将会<font color='#4990E2'>把您的手机号、姓名等个人信息推送给管理者</font>")

        requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).setRightText(UserUtils.getSessionInfo()?.userInfo?.realname)

        // Users whose verifyCode is REALNAME or EXPERT get setEnable called on the name field,
        // which is prefilled from the session either way.
        if (UserUtils.getSessionInfo()?.userInfo?.verifyCode == "REALNAME" ||
            UserUtils.getSessionInfo()?.userInfo?.verifyCode == "EXPERT") {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).setEnable()
        }

        // The submit button's enabled state follows the consent checkbox, so the user cannot apply
        // without ticking it.
        requireView().findViewById<CheckBox>(R.id.cbAddEnterprise).setOnCheckedChangeListener { buttonView, isChecked ->
            requireView().findViewById<Button>(R.id.btSubmit).isEnabled = requireView().findViewById<CheckBox>(R.id.cbAddEnterprise).isChecked
        }

        // Checks run in order and stop at the first hit. For example, with structureShowOpen "2"
        // and department "Safety", the name and job number pass, and the typed name goes to
        // loadDepartmentNum instead of submitting. With "1", the picked department skips that
        // check and submits directly. With neither flag and an empty department, it also submits
        // directly.
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            if (requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).getRightText().isNullOrEmpty()) {
                getString(R.string.please_input_your_name).showToast()
            } else if ((isStructureShowOne || isStructureShowTwo) && requireView().findViewById<MyKeyValueInputView>(R.id.mkvJobNum).getRightText().isNullOrEmpty()) {
                "工号不能为空".showToast()
            } else if ((isStructureShowOne || isStructureShowTwo) && requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).getRightText().isNullOrEmpty()) {
                "部门不能为空".showToast()
            } else if (!requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).getRightText().isNullOrEmpty() && !isStructureShowOne) {
                // A typed-in department name is checked against the company's departments first
                presenter?.loadDepartmentNum(companyId, requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).getRightText())
            } else
                submitApply()
        }

        // The popup is offered only in mode "1"; in other modes tapping does nothing extra and the
        // field stays editable.
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setOnClickListener {
            if (isStructureShowOne) {
                presenter?.loadDepartments(companyId)
            }
        }

        updateFieldHints()
    }

    /**
     * Runs from initViews and again from showJoinCompany, because the flags can change once fresh
     * company data replaces the argument. Other structureShowOpen values leave the layout's
     * default hints untouched.
     */
    private fun updateFieldHints() {
        when {
            isStructureShowOne -> {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvJobNum).setRightHintText(getString(R.string.please_input_your_job_num_required))

                requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setRightHintText(getString(R.string.please_select_you_department))
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).showRightArrow()
                // Removing the key listener blocks typing, so in mode "1" the department text can
                // come only from the popup selection.
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).getEditTextView().keyListener = null
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setRightTextColor(R.color.standard_text_black_262626)
            }
            isStructureShowTwo -> {
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvJobNum).setRightHintText(getString(R.string.please_input_your_job_num_required))

                requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setRightHintText(getString(R.string.please_input_you_department_required))
            }
        }
    }

    /**
     * The shimmer is stopped only while it is visible, since showJoinCompany hides the layout for
     * companies without a recognised certification.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        if (requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).visibility == View.VISIBLE) {
            requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).stopShimmerAnimation()
        }
    }

    /**
     * When this screen was opened from the web view, any result is just toasted before going back.
     * Otherwise code "PH20002" refreshes the session and shows the success dialog with no toast.
     * Code "0" posts event 7008 and then toasts, and any other code only toasts the message.
     */
    override fun showApplyResult(result: BaseResult<ApplyResultInfo>) {
        if (preFragment is MyWebViewFragment) {
            result.message.showToast()
            pop()
        } else {
            when (result.code) {
                "PH20002" -> {
                    UserUtils.refreshSessionInfo()
                    showJoinSuccessDialog()
                    return
                }
                "0" -> {
                    EventBus.post(7008)
                }
            }
            result.message.showToast()
        }
    }

    /**
     * An invitation is shown only when total_count is positive and the list is non-empty, and only
     * the first item is used; a null, zero or empty answer loads company info instead.
     */
    override fun showJoinPersonnel(items: BaseResultItems<List<JoinPersonnelBean>>?) {
        if (items != null && items.total_count > 0 &&
                !items.items.isNullOrEmpty()) {
            showInviteDialog(items.items[0].companyName, items.items[0].gafId.toInt())
        } else {
            presenter!!.loadCompanyInfo(companyId)
        }
    }

    override fun showJoinEmpty() {
        presenter!!.loadCompanyInfo(companyId)
    }

    /**
     * "REAL" sets the enterprise badge and returns, leaving the shimmer visible but not animating.
     * "HSE" sets the agency badge and starts the shimmer. Any other code falls through to hide the
     * shimmer layout.
     */
    override fun showJoinCompany(data: CompanyInfoBean) {
        companyInfo = data

        updateFieldHints()

        requireView().findViewById<TextView>(R.id.tvName).text = data.companyName
        if (data.companyLogoUrl.isNotEmpty()) {
            requireView().findViewById<CircleImageView>(R.id.ivHead).loadHeadIconOss(data.companyLogoUrl)
        }
        when (data.verifyCode) {
            "REAL" -> {
                requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_enterprise_attest
                return
            }
            "HSE" -> {
                requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_agency_attest
                requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).startShimmerAnimation()
                return
            }
            else -> {

            }
        }
        requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).visibility = View.GONE
    }

    /**
     * The message depends on matchCount: 0 warns that no department has that name, 1 says its
     * manager will also be notified, and above 1 says only the company admin will. A null or
     * negative count gives empty text. Confirming submits in every case.
     */
    override fun showJoinStatus(strictName: String, matchCount: Int?) {
        val text = when (matchCount) {
            0 -> {
                "您申请加入的企业没有部门名为“${strictName}” ，您可以重新输入或者继续" +
                        "点击确认后正式提交申请。"
            }
            1 -> {
                "您的加入企业申请将发送给公司管理员以及“${strictName}”管理员，点击确认后正式提交申请。"
            }
            else -> if ((matchCount ?: 0) > 1) {
                "您申请加入的企业有多个部门名为“${strictName}” ，所以仅有公司管理员会收到本加入申请，点击确认后正式提交申请。"
            } else ""
        }

        CommomDialog(context, text, CommomDialog.OnCloseListener { dialog, confirm ->
            if (confirm) {
                submitApply()
            }
        }).setPositiveButton("确认")
                .show()
    }

    /**
     * The department list is serialized to JSON for the selector. Confirming a choice stores its
     * id for applyJoin and shows its name in the department field.
     */
    override fun showJoinDepartments(list: List<DepartmentItemBean>) {
        PopMultilevelSelector(context!!, Gson().toJson(list), null,
                object : PopMultilevelSelector.OnPopConfirmClickListener {
                    override fun onClick(selectData: SelectBean, mTopData: ArrayList<SelectBean>, mBottomData: ArrayList<SelectBean>) {
                        departmentId = selectData.id
                        requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setRightText(selectData.name)
                    }
                }).also {
            it.showPopupWindow()
        }
    }

    /**
     * Shown only for result code PH20002. Confirming leaves this screen, and the negative-button
     * hint flag is set through setNegativeButtonHint.
     */
    private fun showJoinSuccessDialog() =
            ComNoTitleDialog(context, "您已成功加入该企业，可以在“我的-我的企业”查看企业信息", ComNoTitleDialog.OnCloseListener { dialog, confirm ->
                        if (confirm) {
                            pop()
                        }
                    })
                            .setNegativeButtonHint(true)
                            .setTitleCenter()
                            .setPositiveButton("去看看")
                            .show()

    /**
     * Confirming opens the invitation screen for the given id, while cancelling leaves this screen
     * without loading company info.
     */
    private fun showInviteDialog(strict: String?, id: Int) =
            CommomDialog(context, getString(R.string.company_invite, strict), CommomDialog.OnCloseListener { dialog, confirm ->
                        if (confirm) {
                            start(EnterpriseInviteFragment.newInstance(id))
                        } else {
                            pop()
                        }
                    })
                            .setTitleHint(true)
                            .setPositiveButton(getString(R.string.to_deal_with))
                            .setContentGravity(Gravity.START)
                            .show()

    /**
     * Every text field is trimmed before sending. The department name goes alongside departmentId,
     * which is null unless a popup choice was made.
     */
    private fun submitApply() {
        presenter!!.applyJoin(companyId,
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).getRightText().trim(),
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).getRightText().trim(),
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvPosition).getRightText().trim(),
                requireView().findViewById<MyKeyValueInputView>(R.id.mkvJobNum).getRightText().trim(),
                departmentId,
                parentDepartmentId)
    }
}
