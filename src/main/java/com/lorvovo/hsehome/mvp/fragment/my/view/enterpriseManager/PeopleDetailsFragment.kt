/*
 * Shows one company member's profile and lets a permitted user change their department, position,
 * real name or staff number, or remove them. onViewCreated copies the arguments into peopleId and
 * companyId, setupViews wires the header and edit rows, and then loadPeople asks StaffPresenter
 * for the member. The presenter answers through the PeopleView callbacks: showPeopleDetail fills
 * the rows, showPeopleDepartments and showPeopleJobs open pickers, and changeStatus reports a
 * finished change. The page-type argument (0, 1 or 2) decides which permission flag allows edits.
 * Name and staff-number edits happen in child fragments, and their return triggers a reload in
 * onFragmentResult.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.SelectBean
import com.lorvovo.hsehome.contract.my.PeopleView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PeopleBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.StaffPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.MyCertificateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.MyQualificationInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateMemberJobNumFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.UpdateMemberRealnameFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.pop.PopMultilevelSelector
import kotlinx.android.synthetic.main.fragment_my_peopele_details.*

class PeopleDetailsFragment : MvpBackFragment<PeopleView, StaffPresenter>(), PeopleView  {

    // These request codes let onFragmentResult tell which child edit fragment has returned.
    private val jobNumRequestCode = 100
    private val realNameRequestCode = 101
    // Both values are set in onViewCreated. companyId holds the text form of the Int argument, so
    // 42 becomes "42", and it is parsed back with toInt for the edit fragments.
    private var peopleId: String = ""
    private var companyId: String = ""

    companion object{
        private const val ARG_ID = "arg_id"
        private const val ARG_COMPANY_ID = "arg_company_id"
        // 0: own company members, 1: subsidiary company members, 2: read-only
        private const val ARG_PAGE_TYPE = "arg_page_type"
        @JvmStatic
        fun newInstance(id: String, companyId: Int, type: Int) = PeopleDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ID, id)
                putInt(ARG_COMPANY_ID, companyId)
                putInt(ARG_PAGE_TYPE, type)
            }
        }
    }

    private fun setupViews() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.people_details)

        llDepartment.setOnClickListener {
            // The page type is read again on every click. Type 0 checks the own-company flag and
            // type 1 the child-company flag. A null permission object counts as 0, so the user
            // gets the no_edit toast, and so does any value of 0 or below.
            when (arguments!!.getInt(ARG_PAGE_TYPE)) {
                0 -> {
                    if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_MEMBER_OP ?: 0) <= 0) {
                        showResToast(R.string.no_edit)
                    } else {
                        // The department list comes back through showPeopleDepartments.
                        presenter!!.loadDepartments(companyId)
                    }
                }
                1 -> {
                    if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CHILD_MEMBER_OP ?: 0) <= 0) {
                        showResToast(R.string.no_edit)
                    } else {
                        presenter!!.loadDepartments(companyId)
                    }
                }
                2 -> {
                    showResToast(R.string.no_edit)
                }
            }
        }
        llJobs.setOnClickListener {
            // The rule is the same as for the department row, but the list comes back through
            // showPeopleJobs.
            when (arguments!!.getInt(ARG_PAGE_TYPE)) {
                0 -> {
                    if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_MEMBER_OP ?: 0) <= 0) {
                        showResToast(R.string.no_edit)
                    } else {
                        presenter!!.loadJobs(companyId)
                    }
                }
                1 -> {
                    if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CHILD_MEMBER_OP ?: 0) <= 0) {
                        showResToast(R.string.no_edit)
                    } else {
                        presenter!!.loadJobs(companyId)
                    }
                }
                2 -> {
                    showResToast(R.string.no_edit)
                }
            }

        }

        // btGrind is the remove button. It is hidden for read-only pages, for type 1 pages and for
        // users with the department admin role.
        if (arguments!!.getInt(ARG_PAGE_TYPE) == 2) {
            btGrind.visibility = View.GONE
        } else if (arguments!!.getInt(ARG_PAGE_TYPE) == 1 || UserUtils.hasDepartmentAdminRole()) {
            btGrind.visibility = View.GONE
        }
        // For type 0, the button is also hidden when the user has no own-company member permission
        // and companyId differs from the session's company id. The return ends setup, since the
        // check after it applies only to type 1.
        if (arguments!!.getInt(ARG_PAGE_TYPE) == 0) {
            if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_MEMBER_OP ?: 0) <= 0 && companyId != (UserUtils.getSessionInfo()?.myCompanyInfo?.companyId)) {
                btGrind.visibility = View.GONE
                return
            }
        }
        if (arguments!!.getInt(ARG_PAGE_TYPE) == 1) {
            if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CHILD_MEMBER_OP ?: 0) <= 0 && companyId != (UserUtils.getSessionInfo()?.myCompanyInfo?.companyId)) {
                btGrind.visibility = View.GONE
            }
        }
    }

    override fun createPresenter(): StaffPresenter {
        return StaffPresenter(context!!)
    }

    override fun initView(state: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_peopele_details
    }

    // Status 0 and status 3 report RESULT_OK to the opener and close the page. Status 1 and status
    // 2 put the new department or position name in its row, report RESULT_OK and keep the page
    // open. Each result carries an empty Bundle.
    override fun changeStatus(type: Int, name: String) {
        when(type) {
            0 -> {
                setFragmentResult(Activity.RESULT_OK, Bundle())
                pop()
            }
            1 -> {
                tvDepartment.text = name
                setFragmentResult(Activity.RESULT_OK, Bundle())
            }
            2 -> {
                tvJobs.text = name
                setFragmentResult(Activity.RESULT_OK, Bundle())
            }
            3 -> {
                setFragmentResult(Activity.RESULT_OK, Bundle())
                pop()
            }
        }
    }

    // The list is turned into JSON for PopMultilevelSelector. On confirm, the chosen id and name
    // go to addDepartment, and the row text changes only when changeStatus is later called with
    // status 1.
    override fun showPeopleDepartments(list: List<DepartmentItemBean>) {
        val pop =
            PopMultilevelSelector(context!!, Gson().toJson(list), null, object : PopMultilevelSelector.OnPopConfirmClickListener {
                override fun onClick(selectData: SelectBean, mTopData: ArrayList<SelectBean>, mBottomData: ArrayList<SelectBean>) {
                    presenter?.addDepartment(selectData.id, companyId, peopleId, selectData.name)
                }
            })
        pop.showPopupWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments are absent, toString turns the null into the text "null". A missing
        // company id is read by getInt as 0, so it becomes "0".
        peopleId = arguments?.getString(ARG_ID).toString()
        companyId = arguments?.getInt(ARG_COMPANY_ID).toString()
        // setupViews runs after the fields are set because it compares companyId with the session
        // company. It also runs before loadPeople, so its listeners exist before any data arrives.
        setupViews()
        presenter!!.loadPeople(peopleId)
    }

    override fun showPeopleJobs(list: List<JobsBean>) {
        val pop =
            PopMultilevelSelector(
                context!!,
                Gson().toJson(list),
                null,
                object : PopMultilevelSelector.OnPopConfirmClickListener {
                    override fun onClick(selectData: SelectBean, mTopData: ArrayList<SelectBean>, mBottomData: ArrayList<SelectBean>) {
                        // The selected position goes to addPosition, and tvJobs changes when
                        // changeStatus is called with status 2.
                        presenter?.addPosition(selectData.id, companyId, peopleId, selectData.name)
                    }
                }
            )
        pop.showPopupWindow()
    }

    // A type 0 page with the own-company flag at 1 returns true. Type 2 and any unknown type
    // always return false.
    private fun canEditMember(): Boolean = when (arguments!!.getInt(ARG_PAGE_TYPE)) {
        0 -> (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_MEMBER_OP ?: 0) > 0
        1 -> (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CHILD_MEMBER_OP ?: 0) > 0
        else -> false
    }

    // Each optional text falls back to R.string.not when it is null or empty. The title shows
    // realname, or showname when there is no realname.
    override fun showPeopleDetail(data: PeopleBean) {
        itemIvHead.loadHeadIconOss(data.avatarPicUrl)

        if (data.realname.isNullOrEmpty()) {
            tvName.text = data.showname
        } else {
            tvName.text = data.realname
        }

        tvRealName.text = if (data.realname.isNullOrEmpty()) {
            getString(R.string.not)
        } else {
            data.realname
        }
        tvJobNum.text = if (data.staffNumber.isNullOrEmpty()) {
            getString(R.string.not)
        } else {
            data.staffNumber
        }
        tvPhone.text = data.bindingMobile

        tvDepartment.text = if (data.departmentFullName.isNullOrEmpty()) {
            getString(R.string.not)
        } else {
            data.departmentFullName
        }

        tvJobs.text = if (data.positionFullName.isNullOrEmpty()) {
            getString(R.string.not)
        } else {
            data.positionFullName
        }

        // Each call to showPeopleDetail replaces these listeners, so after a reload they capture
        // the newest data.
        llRealName.setOnClick {
            // Like the department and job rows, this check uses the permission that matches the
            // page type.
            if (!canEditMember()) {
                showResToast(R.string.no_edit)
            } else {
                // The id strings are parsed back with toInt, so a value such as "null" throws
                // NumberFormatException. The last argument is true unless verifyCode is EXPERT or
                // REALNAME.
                startForResult(
                    UpdateMemberRealnameFragment.newInstance(
                        companyId.toInt(),
                        peopleId.toInt(), data.realname ?: "", data.verifyCode != "EXPERT" && data.verifyCode != "REALNAME"
                    ), realNameRequestCode
                )
            }
        }
        llJobNum.setOnClick {
            if (!canEditMember()) {
                showResToast(R.string.no_edit)
            } else {
                // staffNumber is passed on as it is, which can be null, unlike realname, which
                // defaults to an empty string.
                startForResult(
                    UpdateMemberJobNumFragment.newInstance(
                        companyId.toInt(),
                        peopleId.toInt(), data.staffNumber
                    ), jobNumRequestCode
                )
            }
        }

        // Course counts are formatted with a string resource. A list opens only when its count is
        // above zero, with mode 1 for courses in progress and 0 for completed ones.
        tvLearning.text = getString(R.string.men_s, data.learnedCourseCount.toString())
        llCourseLearning.setOnClickListener {
            if (data.learnedCourseCount > 0){
                start(MyCourseListFragment.newInstance(1, data.huid))
            } else {
                showResToast(R.string.no_learnint_course)
            }
        }

        tvFinished.text = getString(R.string.men_s, data.passedCourseCount.toString())
        llCourseCompleted.setOnClickListener {
            if (data.passedCourseCount > 0){
                start(MyCourseListFragment.newInstance(0, data.huid))
            } else {
                showResToast(R.string.no_finish_course)
            }
        }

        tvCertificate.text = getString(R.string.ge_s, data.userCertificateTotal.toString())
        tvPlanCertificate.text = getString(R.string.ge_s, data.planCertificateTotal.toString())
        // The certificate rows open without a count check and pass the member's huid and a fixed
        // category label.
        llCertificate.setOnClickListener {
            start(MyCertificateFragment.newInstance(data.huid, "课程证书"))
        }
        llPlanCertificate.setOnClickListener {
            start(MyCertificateFragment.newInstance(data.huid, "学习计划证书"))
        }
        tvCertificateOther.text = getString(R.string.ge_s, data.otherCertificateTotal.toString())
        llCertificateOther.setOnClickListener {
            start(MyCertificateFragment.newInstance(data.huid, "其他证书"))
        }

        tvQualificationInfo.text = getString(R.string.tiao_s, data.qualifiItemCount.toString())
        llQualificationInfo.setOnClickListener {
            start(MyQualificationInfoFragment.newInstance(data.huid))
        }

        // Removal uses data.id from the loaded bean, not peopleId, and the page closes only if
        // changeStatus is called with status 0 or 3.
        btGrind.setOnClickListener {
            presenter!!.removePeople(data.id, companyId)
        }
    }

    // Either edit fragment triggers a fresh loadPeople whatever its resultCode, so the rows always
    // show the server's current values.
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == jobNumRequestCode || requestCode == realNameRequestCode) {
            presenter?.loadPeople(peopleId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
