/*
 * Builds a read-only résumé view for the user held by the parent SaferPersonInformationFragment,
 * which therefore must be the host. When the view is created, each profile section is turned into
 * its own MyInfoView and appended to llContanier in a fixed order. If no section produces a view,
 * a placeholder showing "暂无简介" is added instead. If the parent returns no profile, the container
 * stays entirely empty.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferPersonInformationFragment
import com.lorvovo.hsehome.ui.fragment.safer.presenter.SaferPeopleInfoFragmentPresenter
import com.lorvovo.hsehome.view.MyInfoView
import kotlinx.android.synthetic.main.fragment_safer_people_info.*

/**
 * @功能说明：安防用户详细信息
 */
class SaferPeopleInfoFragment : MvpFragment<Any, SaferPeopleInfoFragmentPresenter>() {
    override fun releaseViews() {}

    // No code in this class changes this value, so every section is created in non-editable form.
    private var editable = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_safer_people_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindProfile()
    }

    private fun addToContainer(view: View?) {
        // A section builder that returns null adds nothing, which leaves an absent section out of
        // the layout.
        view ?: return
        llContanier.addView(view)
    }

    private fun bindProfile() {
        val profile = (parentFragment as SaferPersonInformationFragment).getUserInfo()
        profile?.let {
            val personalAdvantageView = createInfoView().setAdvantage(it.personalAdvantage)
            addToContainer(personalAdvantageView)
            //工作经历
            val workData = createInfoView().setWorkData(it.workExperienceRecords)
            addToContainer(workData)
            //附件简历
            val setResumeFileData = createInfoView().setResumeFileData(it.resume, true)
            addToContainer(setResumeFileData)
            //资格证书信息
            val setQualificationData =
                createInfoView().setQualificationInformationData(it.qualifiCertifiRecords)
            addToContainer(setQualificationData)
            //项目经验
            val setProjectData = createInfoView().setProjectData(it.projectRecords)
            addToContainer(setProjectData)
            //监理监造经历
            val setSupervisionData = createInfoView().setExpertData(it.supervisionRecords)
            addToContainer(setSupervisionData)
            //教育信息
            val setEduData = createInfoView().setEduData(it.educationRecords)
            addToContainer(setEduData)
            //证书
            val setCertificateData = createInfoView().setCertificationData(it.certificateRecords)
            addToContainer(setCertificateData)
            val setWritingData = createInfoView().setEHSData(it.writingRecords)
            addToContainer(setWritingData)
            // A count of zero means no section produced a view, so the placeholder is the only
            // child.
            if (llContanier.childCount <= 0) {
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.empty_standard, llContanier, false)
                val emptyText = emptyView.findViewById<TextView>(R.id.tvDes)
                emptyText.text = "暂无简介"
                addToContainer(emptyView)
            }
        }
    }

    // A new MyInfoView is created for each section, because each one is added to the container as
    // a separate child; it needs the fragment to still be attached to a context.
    private fun createInfoView(): MyInfoView {
        return MyInfoView(context!!, editable, false, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun createPresenter(): SaferPeopleInfoFragmentPresenter {
        return SaferPeopleInfoFragmentPresenter(context!!)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SaferPeopleInfoFragment()
    }
}
