/*
 * Shows one subsidiary company passed in as a Parcelable CompanyInfoBean: its logo, name, employee
 * count and verification badge, plus a menu of management screens. setupActions hides each menu
 * entry and the delete button when the user's permission value is missing or not positive. It
 * wires the remaining entries to open fragments for this company. Deleting goes through a
 * confirmation dialog and then RetrofitApis.deleteRelationState with the bean's relateId; a zero
 * result code posts 7007 on EventBus and pops the fragment. The shimmer started for HSE-verified
 * companies is stopped when the fragment becomes invisible.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.ShimmerLayout
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.imageResource

/**
 * Description:下属公司管理
 */
class SubsidiaryManageFragment : BaseBackFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_my_subsidiary_actual_manage

    override fun initView(savedInstanceState: Bundle?) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing or is not a CompanyInfoBean, a default bean is used instead
        // of a failed cast; the arguments Bundle itself must still exist.
        val company =
            arguments!!.getParcelable<Parcelable>(SUBSIDIARY_KEY) as? CompanyInfoBean ?: CompanyInfoBean()
        setupActions(company)
        bindCompanyInfo(company)
    }

    private fun bindCompanyInfo(company: CompanyInfoBean) {
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.branch_office)
        requireView().findViewById<CircleImageView>(R.id.ivHead).loadOss(company.companyLogoUrl)
        requireView().findViewById<TextView>(R.id.tvName).text = company.companyName
        // employeeNum is converted to a string to fill the argument of the people_num_s format.
        requireView().findViewById<TextView>(R.id.tvPeopleNum).text = getString(R.string.people_num_s,company.employeeNum.toString())
        // Each matched branch returns early, so the shimmer stays visible; only other codes,
        // including null, reach the line that hides it. For example, "REAL" shows the enterprise
        // badge with the shimmer visible but not animating.
        when (company.verifyCode) {
            "HSE" -> {
                requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_agency_attest
                requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).startShimmerAnimation()
                return
            }
            "REAL" -> {
                requireView().findViewById<ImageView>(R.id.ivCertified).imageResource = R.drawable.company_enterprise_attest
                return
            }
        }
        requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).visibility = View.GONE
    }


    private fun setupActions(subsidiaryData: CompanyInfoBean) {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        // This value is read once for the menu items; the delete button reads it again below.
        val userTKPermission = UserUtils.getUtkPermission()

        // Each gate counts a null permission object or field as 0, so an entry stays only when its
        // value is at least 1; the item and its paired view are hidden together.
        if ((userTKPermission?.HHFE_CPYMRG_CHILD_STRUCTURE_VIEW ?: 0) <= 0) {
            requireView().findViewById<TextView>(R.id.tvDepartmentItem).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewDepartmentItem).visibility = View.GONE
        }
        if ((userTKPermission?.HHFE_CPYMRG_CHILD_STATION_VIEW ?: 0) <= 0) {
            requireView().findViewById<TextView>(R.id.tvJobsItem).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewJobsItem).visibility = View.GONE
        }
        if ((userTKPermission?.HHFE_CPYMRG_CHILD_MEMBER_VIEW ?: 0) <= 0) {
            requireView().findViewById<TextView>(R.id.tvPeopleItem).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewPeopleItem).visibility = View.GONE
        }

        if ((userTKPermission?.HHFE_CPYMRG_CHILD_STUDYPLAN_VIEW ?: 0) <= 0) {
            requireView().findViewById<TextView>(R.id.tvStudyPlanItem).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewStudyPlanItem).visibility = View.GONE
        }

        // This entry has only a text view to hide and no paired view.
        if ((userTKPermission?.HHFE_CPYMRG_CHILD_COURSE_PRIV_VIEW ?: 0) <= 0) {
            requireView().findViewById<TextView>(R.id.tvAlreadyCourseItem).visibility = View.GONE
        }
        // Listeners are attached even to hidden items; a GONE view receives no clicks, so those
        // listeners never fire.
        requireView().findViewById<TextView>(R.id.tvDepartmentItem).setOnClickListener {
            // The department and position screens receive companyId as stored, while the staff,
            // study plan and bought-course screens get companyId.toInt().
            start(DepartmentManageFragment.newInstance(subsidiaryData.companyId))
        }

        requireView().findViewById<TextView>(R.id.tvJobsItem).setOnClickListener(
            JobsClickListener(
                subsidiaryData
            )
        )

        requireView().findViewById<TextView>(R.id.tvPeopleItem).setOnClickListener {
            start(StaffListFragment.newInstance(subsidiaryData.companyId.toInt()))
        }
        requireView().findViewById<TextView>(R.id.tvStudyPlanItem).setOnClickListener {


            start(StudyPlanListFragment.newInstance(true, true, subsidiaryData.companyId.toInt(), false))

        }
        requireView().findViewById<TextView>(R.id.tvAlreadyCourseItem).setOnClickListener(
            AlreadyClickListener(subsidiaryData)
        )
        // The listener is set before the permission check, so it is already in place whenever the
        // button is shown.
        requireView().findViewById<Button>(R.id.btDelete).run {
            setOnClickListener(DeleteClickListener(this@SubsidiaryManageFragment,subsidiaryData))
            if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_CHILD_OP ?: 0)<= 0) {
                visibility = View.GONE
            }
        }
    }

    /**
     * This class is inner, so it can call the fragment's start directly.
     */
    private inner class AlreadyClickListener(val data: CompanyInfoBean) : View.OnClickListener {
        override fun onClick(v: View) {
            start(AlreadyBoughtCourseFragment.newInstance(data.companyId.toInt()))
        }
    }

    /**
     * This class is not inner, so it has no fragment to call start on. It posts a
     * StartFragmentEvent through EventBus and leaves the navigation to whatever receives it.
     */
    private class JobsClickListener(val data: CompanyInfoBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.post(StartFragmentEvent(PositionManageFragment.newInstance(data.companyId)))
        }
    }

    /**
     * Holds the fragment under the name activity, so the nested confirm listener can reach
     * deleteRelation and the bean's relateId through its parent.
     */
    private class DeleteClickListener(val activity: SubsidiaryManageFragment, val data: CompanyInfoBean) : View.OnClickListener{
        override fun onClick(v: View?) {
            val commonDialog = CommomDialog(
                activity.context!!,
                activity.getString(R.string.dialog_delete_subsidiary),
                DeleteConfirmListener(this)
            )
            commonDialog.setTitle(activity.getString(R.string.delete_subisdiary))
            commonDialog.setContentGravity(Gravity.START)
            commonDialog.show()

        }
        private class DeleteConfirmListener(val parent: DeleteClickListener): CommomDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {

                // Cancelling does nothing here; only a confirmed dialog sends the delete request.
                if (confirm) {
                    //删除子公司关系
                    parent.activity.deleteRelation(parent.data.relateId)
                }

            }
        }
    }

    /**
     * Sends the delete request for the given relation id; the anonymous MyObserver below handles
     * the result.
     */
    private fun deleteRelation(relateId: String) {
        RetrofitApis.deleteRelationState(relateId, object : MyObserver<BaseResult<Any>>(
            context!!
        ) {
            // Failures are logged and shown to the user as a toast.
            override fun error(throwable: Throwable) {
                Logger.e(throwable.message)
                showToast(throwable.message ?: throwable.toString())
            }

            override fun next(t: BaseResult<Any>) {
                // On a zero code the integer 7007 is posted on EventBus and the fragment is
                // popped; the server message is shown as a toast in either case.
                if (t.codeIsZero()) {
                    EventBus.post(7007)
                    pop()
                }
                showToast(t.message)
            }

        })
    }

    companion object {
        private val SUBSIDIARY_KEY = "subsidiary"
        private val PARENT_ID_KEY = "arg_parent_id"

        @JvmStatic
        fun newInstance(subsidiary: CompanyInfoBean, parentId: Int ): SubsidiaryManageFragment =
            SubsidiaryManageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SUBSIDIARY_KEY, subsidiary)
                    putInt(PARENT_ID_KEY, parentId)
                }
            }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // The shimmer is stopped only while it is visible, which covers the HSE and REAL codes; a
        // hidden shimmer is left alone.
        if(requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).visibility == View.VISIBLE) requireView().findViewById<ShimmerLayout>(R.id.shimmerLayout).stopShimmerAnimation()
    }
}
