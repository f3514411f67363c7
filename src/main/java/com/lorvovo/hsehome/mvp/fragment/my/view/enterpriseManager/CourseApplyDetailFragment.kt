/*
 * Shows one employee's application to study a course and lets a manager reject it or arrange study
 * for it. The application id comes from the arguments set by newInstance. On view creation the
 * title bar is wired and the presenter is asked for the detail, which showApplyStudyDetail then
 * renders. Arranging study opens StudyPlanAddFragment for a result under request code 1000, and an
 * OK result swaps the option row for a fixed result button. Both the arranged path and
 * showApplyStudyLoading(true) post 7011 on EventBus.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.ApplyStudyDetailView
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyStudyDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.ApplyStudyPresenter
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.util.EventBus
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 员工管理-课程申请
 */
class CourseApplyDetailFragment : MvpBackFragment<ApplyStudyDetailView, ApplyStudyPresenter>(),
    ApplyStudyDetailView {

    private val layoutId = R.layout.fragment_my_course_apply_detail

    override fun createPresenter(): ApplyStudyPresenter {
        // Needs the fragment to be attached, because context!! throws when it is not.
        return ApplyStudyPresenter(context!!)
    }


    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Left empty; the setup runs in onViewCreated, where requireView() already returns the
     * inflated layout.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * The back arrow pops this fragment off the stack instead of finishing the activity.
     */
    private fun initTitleBar() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.employee_study_course_application)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        // arguments!! throws if the fragment was built without newInstance; a bundle that lacks
        // the key yields getInt's default of 0.
        presenter!!.loadApplyStudyDetail(arguments!!.getInt(ARG_ID))
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // 1000 is the request code passed to startForResult below, and any non-OK result leaves
        // the options visible.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btResult).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btResult).text =
                getString(R.string.arrange_learning)
            EventBus.post(7011)
        }
    }

    override fun showApplyStudyDetail(data: ApplyStudyDetailBean) {
        requireView().findViewById<RelativeLayout>(R.id.rlContainer).visibility = View.VISIBLE
        requireView().findViewById<CircleImageView>(R.id.ivHead).loadHeadIconOss(data.avatar)
        // Falls back to showname when realname is null or "", e.g. realname "" and showname "li"
        // displays "li".
        requireView().findViewById<TextView>(R.id.tvName).text =
            if (data.realname.isNullOrEmpty()) data.showname else data.realname
        requireView().findViewById<TextView>(R.id.tvDepartment).text =
            getString(R.string.department_s, data.structureName)
        requireView().findViewById<TextView>(R.id.tvJobs).text =
            getString(R.string.jobs_s, data.stationName)
        requireView().findViewById<TextView>(R.id.tvCourse).text = data.courseTitle

        requireView().findViewById<TextView>(R.id.tvRefusal).setOnClickListener {
            // This call does not change the screen itself; the buttons change only when
            // showApplyStudyLoading(true) is called.
            presenter!!.rejectApplyStudy(arguments!!.getInt(ARG_ID))
        }

        requireView().findViewById<TextView>(R.id.tvStudy).setOnClickListener {
            // Passes false, a course list that is empty when courseInfo is null and otherwise
            // holds that one course, a single employee built from memberId and huid, and the
            // application id as a string.
            startForResult(
                StudyPlanAddFragment.newInstance(
                    false,
                    if (data.courseInfo == null) {
                        ArrayList<PurchaseCourseItemBean>()
                    } else {
                        arrayListOf(data.courseInfo!!)
                    },
                    arrayListOf(
                        EmployeeItemBean(
                            data.memberId,
                            huid = data.huid
                        )
                    ), arguments!!.getInt(ARG_ID).toString()
                ), 1000
            )
        }

        // Status "1" shows the rejected label and "2" shows the arranged label. Any other value,
        // including null, keeps the refuse and study options visible.
        when (data.status) {
            "1" -> {
                requireView().findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btResult).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btResult).text =
                    getString(R.string.rejected)
            }
            "2" -> {
                requireView().findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btResult).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btResult).text =
                    getString(R.string.arrange_learning)
            }
        }
    }

    override fun showApplyStudyLoading(isLoading: Boolean) {
        // A false value is ignored, so the option row stays as it is.
        if (isLoading) {
            requireView().findViewById<LinearLayout>(R.id.llOption).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btResult).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btResult).text =
                getString(R.string.rejected)
            EventBus.post(7011)
        }
    }

    companion object {

        private const val ARG_ID = "arg_id"

        /**
         * 课程申请详情
         */
        @JvmStatic
        fun newInstance(id: Int) =
            CourseApplyDetailFragment().apply {
                // Stores the id under ARG_ID, which onViewCreated and both click handlers read
                // back.
                arguments = Bundle().apply {
                    putInt(ARG_ID, id)
                }
            }
    }
}
