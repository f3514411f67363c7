/*
 * Shows a form for applying to join a company and sends the application through
 * EnterpriseJoinPresenter. The company bean arrives in the fragment arguments, and the presenter
 * reloads it. The company's structureShowOpen value decides the department rules: "1" means job
 * number and department are required and the department is picked from a popup, "2" means both are
 * required and a typed department is checked first, and any other value makes both optional.
 * Presenter callbacks update companyInfo, the header, departmentId and the dialogs, and the
 * consent checkbox controls whether submitting is possible.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.SelectBean
import com.lorvovo.hsehome.contract.my.JoinView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.EnterpriseJoinPresenter
import com.lorvovo.hsehome.mvp.fragment.zone.ZoneHelperFragment
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyKeyValueInputView
import com.lorvovo.hsehome.view.ShimmerLayout
import com.lorvovo.hsehome.view.pop.PopMultilevelSelector
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.imageResource

/**
 * 企业加入Fragment
 * MVP模式，使用EnterpriseJoinPresenter处理业务逻辑
 */
class EnterpriseJoinFragment : MvpFragment<JoinView, EnterpriseJoinPresenter>(), JoinView {


    override fun getLayoutId(): Int = R.layout.fragment_my_enterprise_people_zone_add

    override fun initViews(savedInstanceState: Bundle?) {}

    /**
     * Set first from the arguments, then replaced by each showJoinCompany. Every helper reads it
     * null-safely.
     */
    private var companyInfo: CompanyInfoBean? = null
    /**
     * Filled only by the popup selection in showJoinDepartments. It stays null when the department
     * is typed.
     */
    private var departmentId: String? = null
    private var structureId: String? = null

    /**
     * Falls back to "" when companyInfo or its companyId is null, so presenter calls never get a
     * null id.
     */
    private fun getCompanyIdOrEmpty(): String {
        return companyInfo?.companyId ?: ""
    }

    /**
     * Both level checks return false when companyInfo is null, so the form then behaves as if no
     * department structure applies.
     */
    private fun isStructureLevelOne(): Boolean {
        return companyInfo?.structureShowOpen == "1"
    }

    private fun isStructureLevelTwo(): Boolean {
        return companyInfo?.structureShowOpen == "2"
    }

    /**
     * Pans the window for the keyboard while the fragment is resumed. onPause switches it back to
     * resize.
     */
    override fun onResume() {
        super.onResume()
        _mActivity.window.setSoftInputMode(
            android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            // Requires the bean stored by newInstance. Without it, the `!!` or the cast throws.
            companyInfo = arguments!!.getSerializable(ARG_ENTERPRISE_ITEM_BEAN) as CompanyInfoBean
            // The reload's answer comes back through showJoinCompany. setupViews runs before that,
            // using the bean from the arguments.
            getPresenter()!!.loadCompanyInfo(getCompanyIdOrEmpty())
            setupViews()

    }

    private fun setupViews() {
        val cb = requireView().findViewById<CheckBox>(R.id.cbAddEnterprise)
        cb.text = htmlToSpanned("<font color='#F13F3F'>提交申请后，</font>系统将会把手机号、昵称等个人信息推送给管理者。")
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).setRightText(UserUtils.getSessionInfo()?.userInfo?.realname)
        // setEnable is called on the name field only when the session user's verifyCode is
        // REALNAME or EXPERT.
        if (UserUtils.getSessionInfo()?.userInfo?.verifyCode == "REALNAME" || UserUtils.getSessionInfo()?.userInfo?.verifyCode == "EXPERT") {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).setEnable()
        }

        // Keeps the submit button enabled exactly while the consent box is checked.
        requireView().findViewById<CheckBox>(R.id.cbAddEnterprise).setOnCheckedChangeListener { _, _ ->
            requireView().findViewById<Button>(R.id.btSubmit).isEnabled = requireView().findViewById<CheckBox>(R.id.cbAddEnterprise).isChecked
        }

        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            // The checks run in order: name always, then job number and department only in modes
            // "1" and "2". The first empty field shows a toast and stops the click.
            if (requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).rightText.isNullOrEmpty()) {
                showToast(getString(R.string.please_input_your_name))
                return@setOnClickListener
            }
            if (isStructureLevelOne() || isStructureLevelTwo()) {
                if (requireView().findViewById<MyKeyValueInputView>(R.id.mkvJobNum).rightText.isNullOrEmpty()) {
                    showToast("工号不能为空")
                    return@setOnClickListener
                }
            }
            if (isStructureLevelOne() || isStructureLevelTwo()) {
                if (requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).rightText.isNullOrEmpty()) {
                    showToast("部门不能为空")
                    return@setOnClickListener
                }
            }
            // A non-empty department outside mode "1" goes to loadDepartmentNum, and its answer
            // opens the dialog in showJoinStatus. A department picked in mode "1", or an empty one
            // in other modes, submits at once. For example, mode "2" with "Safety" is checked
            // first, while mode "0" with an empty department submits directly.
            if (!requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).rightText.isNullOrEmpty() && !isStructureLevelOne()) {
                // 先校验输入的部门名称
                getPresenter()?.loadDepartmentNum(getCompanyIdOrEmpty(), requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).getRightText())
            } else {
                // 一级/其他：直接提交
                submitJoinApply()
            }
        }

        // Only mode "1" opens the department list, through loadDepartments and then
        // showJoinDepartments.
        requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setOnClickListener {
            if (isStructureLevelOne()) {
                getPresenter()?.loadDepartments(getCompanyIdOrEmpty())
            }
        }

        updateHintsByStructure()
    }

    /**
     * All text fields are trimmed. departmentId and structureId are passed as they are and may be
     * null.
     */
    private fun submitJoinApply() {
        getPresenter()!!.applyJoin(
            getCompanyIdOrEmpty(),
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvName).getRightText().trim(),
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).getRightText().trim(),
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvPosition).getRightText().trim(),
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvJobNum).getRightText().trim(),
            departmentId,
            structureId
        )
    }

    /**
     * Runs at setup and again after each showJoinCompany. It only sets hints and never resets
     * them. In mode "1" the department field loses its key listener, so its text can come only
     * from the popup.
     */
    private fun updateHintsByStructure() {
        if (isStructureLevelOne()) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvJobNum).setRightHintText(getString(R.string.please_input_your_job_num_required))
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setRightHintText(getString(R.string.please_select_you_department))
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).showRightArrow()
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).editTextView.keyListener = null
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setRightTextColor(R.color.standard_text_black_262626)
        } else if (isStructureLevelTwo()) {
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvJobNum).setRightHintText(getString(R.string.please_input_your_job_num_required))
            requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setRightHintText(getString(R.string.please_input_you_department_required))
        }
    }

    override fun createPresenter(): EnterpriseJoinPresenter = EnterpriseJoinPresenter(context!!)

    override fun showJoinCompany(data: CompanyInfoBean) {
        companyInfo = data
        updateHintsByStructure()
        requireView().findViewById<TextView>(R.id.tvName).text = data.companyName
        if (data.companyLogoUrl.isNotEmpty()) {
            requireView().findViewById<CircleImageView>(R.id.ivHead).loadHeadIconOss(data.companyLogoUrl)
        }
        // "HSE" shows the agency badge and starts the shimmer, and "REAL" shows the enterprise
        // badge. Any other code hides the shimmer layout, which also stops onSupportInvisible from
        // calling stop on it.
        when (data.verifyCode) {
            "HSE" -> {
                requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_agency_attest
                requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).startShimmerAnimation()
            }
            "REAL" -> {
                requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_enterprise_attest
            }
            else -> {
                requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).visibility = View.GONE
            }
        }
    }

    override fun showJoinDepartments(list: List<DepartmentItemBean>) {
        // The department list is handed to the popup as JSON. On confirm, the chosen id goes into
        // departmentId and the name into the department field.
        val pop = com.lorvovo.hsehome.view.pop.PopMultilevelSelector(
            context!!,
            Gson().toJson(list),
            null,
            object : PopMultilevelSelector.OnPopConfirmClickListener {
                override fun onClick(
                    selectData: SelectBean,
                    mTopData: ArrayList<SelectBean>,
                    mBottomData: ArrayList<SelectBean>
                ) {
                    departmentId = selectData.id
                    requireView().findViewById<MyKeyValueInputView>(R.id.mkvDepartment).setRightText(selectData.name)
                }
            }
        )
        pop.showPopupWindow()
    }

    override fun showApplyResult(result: BaseResult<ApplyResultInfo>) {
        // The `if` has no braces, so it covers the whole `when`. If the parent is not
        // ZoneHelperFragment, every result, errors included, is ignored.
        if (parentFragment is ZoneHelperFragment)
        // "0" tells the parent to check and jump. "PH20002" starts the parent's countdown with the
        // company name, or "" if companyInfo is null. Any other code shows the server message.
        when (result.code) {
            "0" -> (parentFragment as ZoneHelperFragment).checkAndJump(true)
            "PH20002" -> (parentFragment as ZoneHelperFragment).startCountdownWithCompany(companyInfo?.companyName ?: "")
            else -> showToast(result.message)
        }
    }

    override fun showJoinStatus(strictName: String, integer: Int?) {
        // The count maps to a message: 0 means no department by that name, 1 means one match, and
        // above 1 means several matches. For example, 3 gives the several-matches text. null or a
        // negative count gives an empty message.
        val text = when (integer) {
            0 -> { "您申请加入的企业没有部门名为“$strictName” ，您可以重新输入或者继续点击确认后正式提交申请。" }
            1 -> { "您的加入企业申请将发送给公司管理员以及“$strictName”管理员，点击确认后正式提交申请。" }
            else -> { if ((integer?:0) > 1) "您申请加入的企业有多个部门名为“$strictName” ，所以仅有公司管理员会收到本加入申请，点击确认后正式提交申请。" else "" }
        }
        // Only the confirm button leads to submitJoinApply. Dismissing the dialog sends nothing.
        CommomDialog(context, text, {
            dialog, confirm ->
            if (confirm) {
                submitJoinApply()
            }
        })
            .setPositiveButton("确认")
            .show()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // The shimmer is stopped only when visible, matching the badge branches in
        // showJoinCompany.
        val bar = requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout)
        if (bar.visibility == View.VISIBLE) {
            bar.stopShimmerAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        // Restores resize mode, undoing the pan set in onResume.
        _mActivity.window.setSoftInputMode(
            android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    companion object {
        private const val ARG_ENTERPRISE_ITEM_BEAN = "arg_enterprise"

        @JvmStatic
        fun newInstance(enterpriseItemBean: CompanyInfoBean): EnterpriseJoinFragment {
            return EnterpriseJoinFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ENTERPRISE_ITEM_BEAN, enterpriseItemBean)
                }
            }
        }
    }
}
