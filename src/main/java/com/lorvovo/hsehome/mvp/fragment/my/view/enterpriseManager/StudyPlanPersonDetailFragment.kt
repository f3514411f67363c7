/*
 * Shows one learner's study plan detail screen and its notice, certificate, study-archive and
 * questionnaire entry points. onViewCreated reads the plan id and wires the click handlers.
 * onResume asks the presenter to load the plan, and the presenter answers through
 * showStudyPlanDetail. That callback fills the header, status badge, progress, source, aim,
 * certificate block and tabs, and may open one of two dialogs. The loaded bean is kept in mData,
 * which the click handlers and the source link read, so they rely on at least one load having
 * completed.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import org.jetbrains.anko.textColor
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.contract.my.StudyPlanDetailView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpcData
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.StudyPlanManagePresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.loadCertificateIconOss
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.ToastUtils
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_my_study_person_detail.*

class StudyPlanPersonDetailFragment : MvpBackFragment<StudyPlanDetailView, StudyPlanManagePresenter>(), StudyPlanDetailView {

    // Latest loaded bean, assigned only in showStudyPlanDetail; every handler in initViews and the
    // source-link span reads it.
    lateinit var mData: StudyPlanDetailBean
    // Created on the first status "6" load and reused on later reloads, so it keeps its first
    // content; dismissed in onDestroy.
    private var spmMessageDialog: CommomDialog? = null
    // Kept across reloads like spmMessageDialog, so each resume reuses one instance instead of
    // building a new one.
    private var questionnaireDialog: CommomDialog? = null

    // Filled from the "arg_id" argument in onViewCreated; stays 0 when no arguments were given.
    private var planId = 0

    companion object {
        @JvmStatic
        fun newInstance(planId: Int) =
            StudyPlanPersonDetailFragment().apply {
                // The "arg_id" key must match the one onViewCreated reads back.
                arguments = Bundle().apply {
                    putInt("arg_id", planId)
                }
            }
    }

    override fun createPresenter(): StudyPlanManagePresenter {
        return StudyPlanManagePresenter(context!!)
    }

    // Called by the presenter with fresh data; it redraws the whole screen on every load,
    // including the rebuilt tabs.
    override fun showStudyPlanDetail(data: StudyPlanDetailBean) {

        clRoot.visibility = View.VISIBLE
        // Stores a copy, so the bell click resetting planUnreadNotifyNum changes this fragment's
        // bean and not the object the presenter passed in.
        mData = data.copy()

        /*refresh*/
        topMore.setImageResource(if (data.planUnreadNotifyNum > 0) R.drawable.icon_bell_msg_red else R.drawable.icon_bell_msg)

        /*header*/
        val spanUtils = SpanUtils()
        spanUtils.append(data.name)
        // An unread plan (planPriReadStatus "0") gets a space and the "new" icon after its name.
        // If the drawable cannot be loaded, let yields null and the name text is set to null.
        val ssPlanName = if (data.planPriReadStatus == "0") {
            ContextCompat.getDrawable(context!!, R.drawable.icon_study_plan_new)?.let { drawable ->
                spanUtils.append(" ")
                spanUtils.appendImage(drawable, 2)
                spanUtils.create()
            }
        } else {
            spanUtils.create()
        }
        tvName.text = ssPlanName
        // Format arguments are the course count and the total course length.
        tvCourseNum.text =
            getString(R.string.study_plan_person_course_num, data.courseNums, data.totalCourseVlength)
        tvNeedFinish.text =
            getString(R.string.study_plan_person_need_finish, data.courseShouldPeriod.toString())

        //截止时间
        tvTime.text = "截止时间:${DateUtils.formatDateOnly(data.endTime)}"

        // Codes "0" to "3" set the badge text and colour, and "6" only handles the message dialog.
        // Any other code leaves the badge as the layout or an earlier load set it.
        when (data.userPlanStatus) {
            "0" -> {
                stvStatus.apply {
                    text = getString(R.string.ongoing)
                    this.textColor = ContextCompat.getColor(context, R.color.blue_0B71E8)
                    setStrokeColor(ContextCompat.getColor(context, R.color.blue_0B71E8))
                }

            }
            "1" -> {
                stvStatus.apply {
                    text = getString(R.string.has_not_started)
                    this.textColor = ContextCompat.getColor(context, R.color.blue_0B71E8)
                    setStrokeColor(ContextCompat.getColor(context, R.color.blue_0B71E8))
                }

            }
            "2" -> {
                stvStatus.run {
                    text = context.getString(R.string.unfinished)
                    this.textColor = ContextCompat.getColor(context, R.color.red_F13F3F)
                    setStrokeColor(ContextCompat.getColor(context, R.color.red_F13F3F))
                }

            }
            "3" -> {
                stvStatus.apply {
                    text = getString(R.string.finished)
                    this.textColor = ContextCompat.getColor(context, R.color.standard_text_gray_999999)
                    setStrokeColor(ContextCompat.getColor(context, R.color.standard_text_gray_999999))
                }
            }
            "6" -> {
                // An empty message shows no dialog. Progress, source, aim, certificate, tabs and
                // questionnaire below are still filled.
                if (!data.spmMessageDialog.isNullOrEmpty()) {
                // Built once, so a later load with different spmMessageDialog text or type still
                // shows the first text and runs the first listener.
                if (spmMessageDialog == null) {
                    // The listener captures this load's bean; confirming pops the screen only when
                    // its spmMessageDialogType is "2".
                    spmMessageDialog = CommomDialog(context, true, SpmDialogCloseListener(data, this@StudyPlanPersonDetailFragment))
                            .setContent(data.spmMessageDialog)
                            .setTitleHint(true)
                            .setContentGravity(Gravity.CENTER)
                            .setNegativeButtonHint(true)
                            .setPositiveButton(getString(R.string.confirm))
                }
                // The isShowing check stops show() from being called again while the dialog is
                // already open when onResume reloads.
                if (spmMessageDialog != null && !spmMessageDialog!!.isShowing) {
                    spmMessageDialog?.show()
                }
                }
            }
        }

        /*总学习进度*/
        circleProgressBar.progress = data.courseProgress.toFloat()
        // For example, a courseProgress of 45 fills the ring to 45 and shows "45%".
        tvSchedule.text = "${data.courseProgress}%"

        /*计划指派*/
        tvNotification.text = if (data.planFromReferType == "1") {
            // Type "1" makes the source a tappable quoted notice title. The click reads
            // mData.planFromReferId, so it uses the latest loaded bean.
            SpanUtils().apply {
                append("来源于报名通知")
                append("“${data.planFromReferStr}”")
                setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        this@StudyPlanPersonDetailFragment.start(MyWebViewFragment.newInstance("",
                                "${Urls.BASE_WEB_HOST}/prefecture/notice/${mData.planFromReferId}"))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Overrides only the colour, so the link keeps the paint's default
                        // underline.
                        ds.color = ContextCompat.getColor(context!!, R.color.standard_background_green)
                    }
                })
            }.create()
        } else {
            // Any other type shows the plain referrer text followed by "指派".
            data.planFromReferStr + "指派"
        }
        // Without LinkMovementMethod, the ClickableSpan above would never receive taps.
        tvNotification.movementMethod = LinkMovementMethod.getInstance()


        /*学习目的*/
        (!data.studyAim.isNullOrEmpty()).apply {
            if (this) {
                llStudyAim.visibility = View.VISIBLE
                tvContent.text = data.studyAim
            } else {
                llStudyAim.visibility = View.GONE
                // This placeholder is set while the block is hidden, so it is not seen.
                tvContent.text = "未填写"
            }
        }

        /*证书*/
        if (data.planCertMode == "2") {
            // Cert mode "2" hides the whole certificate block, whatever the status.
            llCert.visibility = View.GONE
        } else {
            llCert.visibility = View.VISIBLE
            // Only status "3" fills the avatar, name, code and issue time; "6" or an unknown
            // status leaves the text empty.
            tvCertificate.text = when (data.userPlanStatus) {
                "0",
                "1" -> {
                    ivCertBg.setImageResource(R.drawable.pic_study_plan_no_cert_bg)
                    getString(R.string.you_can_get_cert_when_you_finished)
                }
                "2" -> {
                    ivCertBg.setImageResource(R.drawable.pic_study_plan_no_cert_bg)
                    getString(R.string.you_cant_get_cert_because_you_are_not_finished)
                }
                "3" -> {
                    ivCertBg.setImageResource(R.drawable.pic_study_plan_cert_bg)
                    ivCertAvatar.loadCertificateIconOss(data.userCoverUrl)
                    tvCertName.text = getString(R.string.name_s, data.userRealnameCn)
                    tvCertCode.text = getString(R.string.certificate_number_s, data.planCertCode)
                    tvCertTime.text = getString(R.string.course_study_cert_get_time_s, DateUtils.formatDateSafe(data.certCreatedAt))
                    getString(R.string.congratulation_you_get_cert)
                }
                else -> {
                    ""
                }
            }
        }
        // Runs on every load, so each resume installs a new adapter and new child page fragments.
        setupViewPager(data)

        //待完成问卷
        if (data.qtnId > 0 && data.userPlanQtnStatus == "qtn_todo") {
            if (questionnaireDialog == null) {
                questionnaireDialog = CommomDialog(context, true, object : CommomDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            // Index 1 is the questionnaire tab, because setupViewPager inserts it
                            // there whenever qtnId > 0, which this branch requires.
                            tabLayout.setScrollPosition(1, 0f, true)
                            tabLayout.getTabAt(1)?.select()
                            // After the tab switch, the app bar is scrolled so the tabs sit at the
                            // top.
                            updateAppBarOffset()
                        }
                    }
                })
                        .setContent("您已完成课程学时，请填写“评价问卷”。")
                        .setTitleHint(true)
                        .setContentGravity(Gravity.CENTER)
                        .setPositiveButton(getString(R.string.dialog_go_to_write))
            }
            questionnaireDialog?.show()
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from a sub-page refreshes the screen; skipped
        // while AppSettings.faceCheckOpen is true.
        if (!AppSettings.faceCheckOpen) presenter?.loadStudyPlanDetail(planId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        planId = arguments?.getInt("arg_id") ?: 0
        initViews()
    }

    // Holds the bean and fragment given at creation and reacts only to the dialog's close
    // callback.
    private class SpmDialogCloseListener internal constructor(
        private val bean: StudyPlanDetailBean,
        private val fragment: StudyPlanPersonDetailFragment
    ) : CommomDialog.OnCloseListener {
        override fun onClick(dialog: Dialog?, confirm: Boolean) {
            // A cancel, or any type other than "2", just lets the dialog close.
            if (confirm && bean.spmMessageDialogType == "2") {
                fragment.pop()
            }
        }
    }

    override fun onDestroy() {
        // Dismissed before the fragment is destroyed, so no dialog stays open after it.
        if (spmMessageDialog != null) {
            spmMessageDialog?.dismiss()
        }
        if (questionnaireDialog != null) {
            questionnaireDialog?.dismiss()
        }
        super.onDestroy()
    }

    // Intentionally empty; the screen shows no loading state.
    override fun showStudyPlanLoading(loading: Boolean) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_study_person_detail
    }

    // Empty; view setup runs in initViews, called from onViewCreated after planId is read.
    override fun initView(savedInstanceState: Bundle?) {}

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        topLlRight.visibility = View.VISIBLE
        topShare.visibility = View.GONE
        topMore.setImageResource(R.drawable.icon_bell_msg)
        // Opens the notice list for this plan through EventBus, then clears the red bell locally.
        topMore.setOnClickListener {
            EventBus.post(StartFragmentEvent(StudyPlanNoticeFragment.newInstance(false, planId)))
            topMore.setImageResource(R.drawable.icon_bell_msg)
            // Only local; the next load replaces mData with the server's count.
            mData.planUnreadNotifyNum = 0
        }
        centerTitle.text = getString(R.string.study_plan_detail)

        clCert.setOnClickListener {
            // A null or empty cert code means no certificate yet, so a toast is shown instead of
            // the detail page.
            if (mData.planCertCode.isNullOrEmpty()) {
                showToast("您还未获得此证书")
            } else {
                // The web page gets the certificate fields copied from the latest loaded bean.
                val f = MyWebViewFragment.newInstanceWithCert(getString(R.string.cert_detail), mData.planCertUrl, CertificateBean(
                    upcCode = mData.planCertCode.orEmpty(),
                    certPdfUrl = mData.certPdfUrl,
                    upcCreatedAt = mData.certCreatedAt,
                    upcBelongRealname = mData.userRealnameCn,
                    upcData = UpcData(className = mData.name)
                ), true)
                EventBus.post(StartFragmentEvent(f))
            }
        }
        ivStudyFile.setOnClickListener {
            // The study archive opens only for status "3"; its URL carries the user or company id
            // and this planId.
            if (mData.userPlanStatus == "3") {
                EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstance("",
                        "${Urls.BASE_WEB_HOST}/model/learn_archives?huid=${UserUtils.getUserOrCompanyId()}&plan_id=$planId")))
            } else {
                ToastUtils.showLayout(R.layout.toast_study_plan_not_finish)
            }
        }
    }

    // Builds the tab pages in order: courses, then members. When qtnId > 0, questionnaire is
    // inserted at index 1, for example giving courses, questionnaire, members.
    private fun setupViewPager(bean: StudyPlanDetailBean) {

        /* 1.学习课程
        2.评价问卷
        3.学习人员

        设置了问卷时显示“评价问卷”栏*/

        val fragmentList = mutableListOf<Fragment>(
            StudyPlanForPersonCourseFragment.newInstance(bean),
            StudyPlanPersonMemberFragment.newInstance(bean.id)
        )
        val titleList = mutableListOf("学习课程", "学习人员")
        if (bean.qtnId > 0) {
            fragmentList.add(1, StudyPlanForPersonQuestionnaireFragment.newInstance(bean))
            titleList.add(1, "评价问卷")
        }


        // The limit equals the page count, so every page stays alive while switching tabs.
        vpViewPager.offscreenPageLimit = fragmentList.size
        // Uses childFragmentManager because the pages are children of this fragment.
        vpViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titleList[position]
            }
        }
        // Tab labels come from getPageTitle, so titleList must stay in the same order as
        // fragmentList.
        tabLayout.setupWithViewPager(vpViewPager)

    }

    /* Scrolls the app bar so that the tab layout sits at the top */
    private fun updateAppBarOffset() {
        val params = appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            // For example, with tabLayout.y at 300 the offset becomes -300, moving the app bar up
            // 300 px so the tabs reach the top.
            val offset = tabLayout?.y?.toInt() ?: 0
            behavior.setTopAndBottomOffset(-offset)
        }
    }

}
