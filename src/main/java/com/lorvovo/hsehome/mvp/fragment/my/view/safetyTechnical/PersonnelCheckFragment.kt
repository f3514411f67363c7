/*
 * Shows one person's profile and their study plans, both taken from a single member-info request.
 * newInstance saves the member id, onViewCreated reads it back, and initViews builds the list. The
 * lazy init asks the presenter for the info, and the presenter calls showMemberInfo. That method
 * fills the header fields and replaces the plan list in one pass. There are no paging requests
 * here; the adapter is only told that loading is over.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.training.StudyPlanAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanList
import com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical.CzmgMemberInfoPresenter
import com.lorvovo.hsehome.presenter.view.zone.CzmgMemberInfoView
import com.lorvovo.hsehome.toast.loadOss
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

/**
 * 人员信息查看及学习计划列表
 */
class PersonnelCheckFragment : MvpBackFragment<CzmgMemberInfoView, CzmgMemberInfoPresenter>(), CzmgMemberInfoView {

    private var adapter: StudyPlanAdapter? = null
    private var totalCount: Int = 0
    private val items = ArrayList<StudyPlanList>()
    /**
     * Read from the arguments and sent unchanged to the presenter.
     */
    private var memberId = ""

    companion object {
        private const val ARG_MEMBER_ID = "arg_member_id"

        @JvmStatic
        fun newInstance(czmgMemberId: String): PersonnelCheckFragment {
            val fragment = PersonnelCheckFragment()
            fragment.withArguments(
                ARG_MEMBER_ID to czmgMemberId
            )
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_personnel_check

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        memberId = arguments?.getString(ARG_MEMBER_ID).toString()
        initViews()
    }

    override fun createPresenter(): CzmgMemberInfoPresenter {
        return CzmgMemberInfoPresenter(context!!)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // One request returns both the profile fields and the study plan list.
        presenter?.loadMemberInfo(memberId)
    }

    override fun showMemberInfo(bean: CzmgMemberInfoBean) {
        // loadOss loads the photo at bean.photoUrl into the head image.
        requireView().findViewById<ImageView>(R.id.ivPeopleHead).loadOss(bean.photoUrl)
        requireView().findViewById<TextView>(R.id.tvPeopleName).text = "姓名：${bean.realname}"
        requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = "手机号：${bean.mobile}"
        requireView().findViewById<TextView>(R.id.tvGroupName).text = "组名：${bean.groupName}"
        requireView().findViewById<TextView>(R.id.tvIdCard).text = "身份证：${bean.nationalId}"
        requireView().findViewById<TextView>(R.id.tvContractorServicesType).text = "承包商服务类型：${bean.referApplyStr}"
        // Only status "0" reads 未激活 (not activated); every other value, including null, shows 正常.
        val status = if ("0" == bean.status) "未激活" else "正常"
        requireView().findViewById<TextView>(R.id.tvStatus).text = "状态：$status"

        // Clearing first keeps a repeated call from doubling the list.
        items.clear()
        // The whole plan list arrives with the member info, so the count equals the list size and
        // the check below always ends loading.
        totalCount = bean.studyPlanList.size
        items.addAll(bean.studyPlanList)
        adapter?.notifyDataSetChanged()

        if (items.size < totalCount) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.trainers_text)
        // The adapter gets the same items list that showMemberInfo fills, and notifyDataSetChanged
        // there refreshes the rows.
        adapter = StudyPlanAdapter(R.layout.item_personnel_check_info, items).apply {
            requireView().findViewById<RecyclerView>(R.id.rvStudyPlay).layoutManager =
                LinearLayoutManager(this@PersonnelCheckFragment.context)
            bindToRecyclerView(requireView().findViewById(R.id.rvStudyPlay))
            setPreLoadNumber(10)
            setOnItemClickListener { _, _, _ -> }
            setOnItemChildClickListener { _, _, _ -> }
        }
    }
}
