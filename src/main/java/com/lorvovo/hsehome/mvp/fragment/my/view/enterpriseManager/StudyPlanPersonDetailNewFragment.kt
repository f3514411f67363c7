/*
 * Shows one person's study plan detail. The plan id comes from the arguments, and every resume
 * asks the presenter for the detail unless face check is open. The presenter's showStudyPlanDetail
 * callback then fills the header, status badge, progress, source line, study aim, and a pager of
 * the course tab plus an optional questionnaire tab. That callback also stores the bean in mData,
 * which click handlers read later. Two dialogs are created lazily, reused across reloads and
 * dismissed in onDestroy.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.annotation.SuppressLint
import com.lorvovo.hsehome.util.DateUtils
import android.app.Dialog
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
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.ToastUtils
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.toast.showToast
import kotlinx.android.synthetic.main.fragment_my_study_person_detail_new.*
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor

/**
 * 学习计划详情（个人）
 */
class StudyPlanPersonDetailNewFragment : MvpBackFragment<StudyPlanDetailView, StudyPlanManagePresenter>(),
    StudyPlanDetailView {

    /**
     * Set only in showStudyPlanDetail; the certificate, study-file and source-link handlers read
     * it at click time, so a tap before the first load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mData: StudyPlanDetailBean
    /**
     * Held in a field so repeated loads on each resume reuse one dialog rather than building a new
     * one.
     */
    private var freezeDialog: CommomDialog? = null
    private var questionnaireDialog: CommomDialog? = null

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private var planId: Int = 0
    companion object {
        @JvmStatic
        fun newInstance(planId: Int): StudyPlanPersonDetailNewFragment {
            // The id is stored under "arg_id", the key onViewCreated reads back.
            return StudyPlanPersonDetailNewFragment().withArguments(
                "arg_id" to planId
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_study_person_detail_new
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Runs from onViewCreated before any data exists; the handlers only read mData when clicked.
     */
    private fun initListeners() {
        leftArrow.setOnClickListener { pop() }

        centerTitle.text = getString(R.string.study_plan_detail)

        clCert.setOnClickListener {
            // An empty or null certificate code means no certificate yet, so only a toast is
            // shown; otherwise a cert web page opens with a CertificateBean built from the loaded
            // plan.
            if (mData.planCertCode.isNullOrEmpty()) {
                showMessageToast("您还未获得此证书")
            } else {
                val fragment = MyWebViewFragment.FACTORY.newInstanceWithCert(
                    getString(R.string.cert_detail),
                    mData.planCertUrl,
                    CertificateBean(
                        certPdfUrl = mData.certPdfUrl,
                        upcCreatedAt = mData.certCreatedAt,
                        upcCode = mData.planCertCode ?: "",
                        upcBelongRealname = mData.userRealnameCn,
                        upcData = UpcData(
                            name = mData.name
                        )

                    ),
                    true
                )

                // Navigation is posted as an event for another component to perform, unlike the
                // source link below, which calls start directly.
                EventBus.post(StartFragmentEvent(fragment))
            }
        }

        ivStudyFile.setOnClickListener {
            // "3" is the code the status badge shows as finished; only then does the learning
            // archive page open, keyed by the user or company id and this planId.
            if (mData.userPlanStatus == "3") {
                EventBus.post(
                    StartFragmentEvent(
                        MyWebViewFragment.FACTORY.newInstance(
                            "",
                            "${Urls.BASE_WEB_HOST}/model/learn_archives?huid=${UserUtils.getUserOrCompanyId()}&plan_id=${planId}"
                        )
                    )
                )
            } else {
                // For any other status a custom-layout toast is shown instead.
                ToastUtils.showLayout(R.layout.toast_study_plan_not_finish)
            }
        }

    }

    /**
     * Rebuilt on every detail load. The course tab is always first. The questionnaire tab is added
     * only when qtnId > 0, which makes it index 1, the tab the questionnaire dialog selects.
     */
    @SuppressLint("SetTextI18n")
    private fun initViewPager(bean: StudyPlanDetailBean) {
        val fragments: MutableList<androidx.fragment.app.Fragment> = mutableListOf(
            StudyPlanForPersonCourseNewFragment.newInstance(bean)
        )

        val titles = mutableListOf("学习课程")
        // 设置了问卷时显示“评价问卷”栏
        if (bean.qtnId > 0) {
            fragments.add(StudyPlanForPersonQuestionnaireFragment.newInstance(bean))
            titles.add("评价问卷")
        }

        // 设置ViewPager
        vpViewPager.offscreenPageLimit = fragments.size
        // offscreenPageLimit is set to the page count so every page stays alive; the adapter
        // serves the local lists, so titles and fragments stay index-aligned.
        vpViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence? = titles[position]
        }
        // Tabs are generated from the adapter's getPageTitle values.
        tabLayout.setupWithViewPager(vpViewPager)

    }

    @SuppressLint("SetTextI18n")
    override fun showStudyPlanDetail(bean: StudyPlanDetailBean) {
        // The root stays hidden until the first detail arrives.
        clRoot.visibility = View.VISIBLE

        // The copy is what the click handlers use later.
        mData = bean.copy()

        // The bell turns red when any unread plan notice exists, for example a count of 1; a count
        // of 0 uses the plain icon.
        topMore.setImageResource(if (bean.planUnreadNotifyNum > 0) R.drawable.icon_bell_msg_red else R.drawable.icon_bell_msg)
        // 设置标签
        SpanUtils().apply {
            append(bean.name)
            // For an unread plan ("0"), a space and a "new" icon follow the name. If that drawable
            // cannot be loaded, the text becomes null and the name is not shown at all.
            tvName.text = if (bean.planPriReadStatus == "0") {
                val drawable = ContextCompat.getDrawable(context!!, R.drawable.icon_study_plan_new)
                if (drawable != null) {
                    append(" ")
                    appendImage(drawable, 2)
                    create()
                } else {
                    null
                }
            } else {
                create()
            }

        }

        // tvCourseNum
        tvCourseNum.text = "需完成" + bean.userRequiredLearnCourseNum + "个课件"

        // tvNeedFinish
        tvNeedFinish.text =
            "${DateUtils.formatChineseDate(bean.startTime.toString())}-${DateUtils.formatChineseDate(bean.endTime.toString())}"

        // tvTime
        tvTime.text = "截止时间:${DateUtils.formatDateOnly(bean.endTime.toString())}"

        // stvStatus
        when (bean.userPlanStatus) {
            "0" -> stvStatus.apply {
                // Badge codes: 0 ongoing, 1 not started, 2 unfinished, 3 finished, 6 frozen, 7
                // extended. Any other code leaves the badge text and colours unchanged from
                // before.
                text = getString(R.string.ongoing)
                textColor = ContextCompat.getColor(context, R.color.color_81B337)
                setStrokeColor(ContextCompat.getColor(context, R.color.color_81B337))
            }
            "1" -> stvStatus.apply {
                text = getString(R.string.has_not_started)
                textColor = ContextCompat.getColor(context, R.color.color_54BCBD)
                setStrokeColor(ContextCompat.getColor(context, R.color.color_54BCBD))
            }
            "2" -> stvStatus.apply {
                text = context.getString(R.string.unfinished)
                textColor = ContextCompat.getColor(context, R.color.color_81B337)
                setStrokeColor(ContextCompat.getColor(context, R.color.color_81B337))
            }
            "3" -> stvStatus.apply {
                text = getString(R.string.finished)
                textColor = ContextCompat.getColor(context, R.color.color_ABBEE8)
                setStrokeColor(ContextCompat.getColor(context, R.color.color_ABBEE8))
            }
            "6" -> {
                stvStatus.apply {
                    text = context.getString(R.string.freeze)
                    textColor = ContextCompat.getColor(context, R.color.color_DE868F)
                    setStrokeColor(ContextCompat.getColor(context, R.color.color_DE868F))
                }

                // A frozen plan with no message shows no dialog. Progress, source, study aim, pager
                // and questionnaire setup below still run.
                if (!bean.spmMessageDialog.isNullOrEmpty()) {
                // The elvis binds looser than the builder chain, so content, buttons and listener
                // are applied only when the dialog is first created. A later reload keeps the
                // first bean's message and close behaviour.
                freezeDialog = freezeDialog ?: CommomDialog(
                    context,
                    true,
                    DialogCloseListener(bean, this)
                )
                    .setContent(bean.spmMessageDialog)
                    .setTitleHint(true)
                    .setContentGravity(Gravity.CENTER)
                    .setNegativeButtonHint(true)
                    .setPositiveButton(getString(R.string.confirm))

                // Skips show() if the dialog is still open from an earlier load on resume.
                if (freezeDialog?.isShowing == false) {
                    freezeDialog?.show()
                }
                }


            }
            "7" -> stvStatus.apply {
                text = context.getString(R.string.plan_extension)
                textColor = ContextCompat.getColor(context, R.color.color_DE868F)
                setStrokeColor(ContextCompat.getColor(context, R.color.color_DE868F))
            }
        }

        // 环形进度
        circleProgressBar.progress = bean.courseProgress.toFloat()

        // tvSchedule
        tvSchedule.text = bean.courseProgress + "%"

        // tvNotification

        when (bean.planFromReferType) {
            "1" -> {
                // Source type "1" is a signup notice. The quoted notice title is clickable and
                // opens the notice page by mData.planFromReferId, drawn in the standard green.
                tvNotification.text = SpanUtils().apply {
                    append("来源于报名通知")
                    append("“${bean.planFromReferStr}”")
                    setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            start(
                                MyWebViewFragment.FACTORY.newInstance(
                                    "",
                                    "${Urls.BASE_WEB_HOST}/prefecture/notice/${mData.planFromReferId}"
                                )
                            )

                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color =
                                ContextCompat.getColor(context!!, R.color.standard_background_green)
                        }
                    })
                }.create()
            }
            else -> {
                // Every other source type shows plain text ending in the "assigned" suffix.
                tvNotification.text = "${bean.planFromReferStr}指派"
            }
        }
        // Without this movement method the ClickableSpan would not receive taps; it is set for
        // both branches.
        tvNotification.movementMethod = LinkMovementMethod.getInstance()

        // tvContent
        tvContent.text = if (bean.studyAim.isNullOrEmpty()) {
            // An empty or null aim hides the whole section; the placeholder text is still set but
            // not visible.
            llStudyAim.visibility = View.GONE
            "未填写"
        } else {
            llStudyAim.visibility = View.VISIBLE
            bean.studyAim
        }

        initViewPager(bean)

        // 若问卷未填写，则出现弹窗
        if (bean.qtnId > 0 && bean.userPlanQtnStatus == "qtn_todo") {
            // Shown on every load while the questionnaire is still "qtn_todo", with no isShowing
            // check. On confirm it jumps to tab 1, which exists because qtnId > 0 also added that
            // tab, and then collapses the app bar.
            questionnaireDialog = questionnaireDialog ?: CommomDialog(
                context,
                true,
                object : CommomDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog?, confirmed: Boolean) {
                        if (confirmed) {
                            tabLayout.setScrollPosition(1, 0f, true)
                            tabLayout.getTabAt(1)?.select()
                            adjustAppBarOffset()
                        }
                    }
                }
            )
                .setContent("您已完成课程学时，请填写“评价问卷”。")
                .setTitleHint(true)
                .setContentGravity(Gravity.CENTER)
                .setPositiveButton(getString(R.string.dialog_go_to_write))

            questionnaireDialog?.show()

        }
    }

    /**
     * Moves the app bar up by the tab bar's y position, for example a tab at y=600px gives offset
     * -600, so the tabs sit at the top. The cast throws if the app bar has no CoordinatorLayout
     * params.
     */
    private fun adjustAppBarOffset() {
        val appBarLayout = appBarLayout
        val params = appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior

        if (behavior is AppBarLayout.Behavior) {
            // 滚动AppBarLayout，使TabLayout置顶
            behavior.setTopAndBottomOffset(-(tabLayout?.y?.toInt() ?: 0))
        }
    }

    /**
     * Kept as a nested class holding the bean and fragment explicitly. Confirming a message of
     * type "2" closes this screen; other types do nothing further here.
     */
    private class DialogCloseListener(
        private val bean: StudyPlanDetailBean,
        private val fragment: StudyPlanPersonDetailNewFragment
    ) : CommomDialog.OnCloseListener {
        override fun onClick(dialog: Dialog?, confirmed: Boolean) {
            if (confirmed) {
                if (bean.spmMessageDialogType == "2") fragment.pop()
            }
        }
    }

    /**
     * Reloading on each resume refreshes the detail after returning from a pushed page; no request
     * is made while AppSettings.faceCheckOpen is true.
     */
    override fun onResume() {
        super.onResume()
        if (!AppSettings.faceCheckOpen) presenter?.loadStudyPlanDetail(planId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read here, and onResume runs after onViewCreated, so the first load already has the id.
        planId = arguments?.getInt("arg_id") ?: 0
        initListeners()
    }

    override fun showStudyPlanLoading(loading: Boolean) {
    }

    /**
     * Throws if called while the fragment is not attached to a context.
     */
    override fun createPresenter(): StudyPlanManagePresenter = StudyPlanManagePresenter(context!!)

    override fun onDestroy() {
        // Both dialogs were created with this fragment's context and are held in fields, so they
        // are closed before the fragment goes away.
        freezeDialog?.dismiss()
        questionnaireDialog?.dismiss()
        super.onDestroy()
    }
}
