/*
 * Renders one section card of a user's profile, such as personal advantage, basic info,
 * certificates, writings, education, expert info, projects, qualifications, resume file or work
 * experience. A constructor sets the flags and calls init, which inflates the layout and prepares
 * rvItemList; the caller then calls a setter that fills in the icon and title, the add or edit
 * button through showAdd/showEdit, the hints through showHint, and binds a record adapter to the
 * list. Setters return null when the data is empty and mIsCanShowEmpty is false, so the caller can
 * skip the card. Edit controls are offered only when mIsCanEdit is set and the profile's
 * checkStatus is not "checking". Clicks post StartFragmentEvent or integer codes to EventBus
 * instead of navigating directly.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import org.jetbrains.anko.textColor
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.adapter.CertificateRecordNewAdapter
import com.lorvovo.hsehome.adapter.EducationRecordNewAdapter
import com.lorvovo.hsehome.adapter.ProjectRecordNewAdapter
import com.lorvovo.hsehome.adapter.QualificationRecordAdapter
import com.lorvovo.hsehome.adapter.SupervisionRecordsNewAdapter
import com.lorvovo.hsehome.adapter.WorkExpRecordNewAdapter
import com.lorvovo.hsehome.adapter.WritingRecordNewAdapter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.EducationRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProjectRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiCertifiRecordsItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.Resume
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.UserProfileInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.WorkExpRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.WritingRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.SupervisionRecordsBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.PersonBasicDataNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EduExpDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EhsBookDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.ExpertInformationNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonaAdvantageNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.ProjectExpDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.QualificationCertDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.QualificationInformationNewFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.WorkExpDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileIconUtils
import com.lorvovo.hsehome.util.StoragePaths
import kotlinx.android.synthetic.main.common_my_info_view.view.*

class MyInfoNewView : LinearLayout {


    // Context used for inflating and for resource lookups. The setters force-unwrap it with !!, so
    // they rely on a constructor having stored it before init.
    private var mContext: Context? = null

    // XML attributes kept for init to read the title and icon from. The programmatic constructors
    // leave it null, so init then skips the styled attributes.
    private var attrs: AttributeSet? = null
    // Holds the check or uncheck icon last chosen by changeExpert, and is used only there.
    private var drawable: Drawable? = null
    // 设置当没有内容的时候是否展示
    private var mIsCanShowEmpty = true
    // 是否可以编辑
    private var mIsCanEdit = false
    // 是否展示提示
    private var mIsShowHint = false

    // A positive safetySupervisionId on the profile copy means expert: the row shows "是", the list
    // is shown, the add button appears only in edit mode, and the checked icon is used. A null
    // profile or an id of 0 or less shows "否" and hides both the add button and the list. It runs
    // from setExpertData and after each toggle tap, so the row follows the stored id.
    private fun changeExpert() {
        val data = UserUtils.getUserProfileCopy()
        if ((data?.safetySupervisionId ?: 0) > 0) {

            // 显示是
            tvExpertCheck.setText("是")

            // 显示加号
            tvAdd.visibility = if (mIsCanEdit) View.VISIBLE else View.GONE

            // 显示列表
            rvItemList.visibility = View.VISIBLE

            // 修改右侧显示
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_ios_check)

        } else {
            // 显示否
            tvExpertCheck.setText("否")

            // 隐藏加号
            tvAdd.visibility = View.GONE

            // 隐藏列表
            rvItemList.visibility = View.GONE

            // 修改右侧显示
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_ios_uncheck)
        }

        // setCompoundDrawables draws nothing without bounds, so they are sized to the drawable's
        // minimum size. If getDrawable returned null, the ?. calls are skipped and the right icon
        // is cleared.
        drawable?.setBounds(0, 0, drawable?.minimumWidth ?: 0, drawable?.minimumHeight ?: 0)
        tvExpertCheck.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * 基本信息完成了么
     */
    private fun isBaseInformationWasNotCompleted(data: SessionUserInfo? = null): Boolean {
        // Returns true at the first missing field, and null data counts as incomplete. location
        // and gender are numeric, and 0 or below means unset. For example, a profile with every
        // text filled but gender 0 returns true.
        if (data != null) {
            if (data.personalBrief.isNullOrEmpty()) return true
            if (data.classificationRecords.isNullOrEmpty()) return true
            if (data.industryRecords.isNullOrEmpty()) return true
            if (data.location <= 0) return true
            if (data.gender <= 0) return true
            if (data.avatarPicUrl.isNullOrEmpty()) return true
            if (data.realname.isNullOrEmpty()) return true
            return false
        }
        return true
    }

    /**
     * 基本信息完成了么
     */
    private fun isBaseInformationWasNotCompletedNew(data: UserProfileInfo? = null): Boolean {
        // Same rules as isBaseInformationWasNotCompleted, but for UserProfileInfo and without the
        // avatar check.
        if (data != null) {
            if (data.personalBrief.isNullOrEmpty()) return true
            if (data.classificationRecords.isNullOrEmpty()) return true
            if (data.industryRecords.isNullOrEmpty()) return true
            if (data.location <= 0) return true
            if (data.gender <= 0) return true
            if (data.realname.isNullOrEmpty()) return true
            return false
        }
        return true
    }

    /**
     * 展示添加
     */
    private fun showAdd(addText: String, isGreen: Boolean? = false, isHideAddView: Boolean? = false, listener: OnClickListener) {
        // In edit mode the add button takes the place of the edit button by hiding tvEdit. The
        // colour and drawable changes below are applied even in read-only mode, where tvAdd is
        // hidden.
        if (mIsCanEdit) {
            tvAdd.text = addText
            tvAdd.setOnClickListener(listener)
            tvEdit.visibility = View.GONE
            tvAdd.visibility = View.VISIBLE
        } else {
            tvAdd.visibility = View.GONE
        }
        // The green colour is only ever set and never reset, so a false value leaves whatever
        // colour tvAdd already has.
        if (isGreen == true) {
            tvAdd.textColor = ContextCompat.getColor(context, R.color.standard_background_green)
        }
        // Clears all compound drawables so only the label text is shown.
        if (isHideAddView == true) {
            tvAdd.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * 展示编辑
     */
    private fun showEdit(listener: OnClickListener) {
        // Mirror of showAdd: in edit mode the edit button replaces the add button; in read-only
        // mode only tvEdit is hidden.
        if (mIsCanEdit) {
            tvEdit.setOnClickListener(listener)
            tvEdit.visibility = View.VISIBLE
            tvAdd.visibility = View.GONE
        } else {
            tvEdit.visibility = View.GONE
        }
    }

    /**
     * 展示提示语
     */
    private fun showHint(greenHint: String = "", redHint: String = "") {
        // An empty string leaves its hint view untouched rather than hiding it. A 13dp top gap is
        // added only when both hints are shown, to separate them. When mIsShowHint is false, both
        // views are hidden whatever is passed in.
        if (mIsShowHint) {
            if (greenHint.isNotEmpty()) {
                tvZoneCertificateTitle.visibility = View.VISIBLE
                tvZoneCertificateTitle.text = greenHint
            }
            if (redHint.isNotEmpty()) {
                tvHintWarning.visibility = View.VISIBLE
                tvHintWarning.text = redHint
            }
            if (greenHint.isNotEmpty() && redHint.isNotEmpty()) {
                tvHintWarning.setPadding(0, dpToPxInt(13f), 0, 0)
            } else {
                tvHintWarning.setPadding(0, 0, 0, 0)
            }
        } else {
            tvZoneCertificateTitle.visibility = View.GONE
            tvHintWarning.visibility = View.GONE
        }
    }

    // Uses the edit button rather than the add button, because there is a single text to change.
    // The text and the divider appear only when the text is non-empty.
    fun setAdvantage(data: String?): MyInfoNewView? {
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) {
            return null
        }
        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_advantage))
        tvTitle.text = mContext?.getString(R.string.personal_advantage)

        val info = UserUtils.getUserProfileCopy()
        // A null profile passes this check because null is not "checking", so the controls are
        // still offered.
        if (info?.checkStatus != "checking") {
            showEdit(OnClickListener { EventBus.post(StartFragmentEvent(PersonaAdvantageNewFragment.newInstance())) })
        }

        showHint(greenHint = "*增加用户对您的信赖和认可!")

        if (data?.isNotEmpty() == true) {
            tvContent.visibility = View.VISIBLE
            viewLine.visibility = View.VISIBLE
            tvContent.setContent(data)
        }
        return this
    }

    //基本信息
    fun setBasicData(data: SessionUserInfo? = null): MyInfoNewView {
        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_basic_info))
        tvTitle.text = mContext?.getString(R.string.basic_info)

        flContainer.addView(MyInfoBasicView(context).setData(data, mIsCanEdit))

        viewLine.visibility = View.VISIBLE
        return this
    }

    //基本信息
    fun setBasicDataWithGreenAdd(data: SessionUserInfo? = null): MyInfoNewView {
        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_basic_info))
        tvTitle.text = mContext?.getString(R.string.basic_info)

        // 没填写基本信息需要展示加号
        tvAdd.visibility = View.VISIBLE
        tvAdd.setCompoundDrawables(null, null, null, null)

        // The label is the "go to improve" string when the info is incomplete and the "already
        // finish" string otherwise. Because isGreen is the same completeness result, only the
        // incomplete label turns green. tvAdd was forced visible above, but showAdd hides it again
        // in read-only mode.
        val addString = if (isBaseInformationWasNotCompleted(data)) mContext?.getString(R.string.dialog_go_to_improve) ?: "" else mContext?.getString(R.string.already_finish) ?: ""
        showAdd(addString, isBaseInformationWasNotCompleted(data), true, OnClickListener { EventBus.post(StartFragmentEvent(PersonBasicDataNewFragment.createFragment())) })

        // The red hint is set only when the info is incomplete; an empty string leaves
        // tvHintWarning as the layout left it.
        var addGreenString = if (isBaseInformationWasNotCompleted(data)) "基本信息尚未填写完整" else ""
        showHint(redHint = addGreenString)

        return this
    }

    //基本信息
    fun setBasicDataWithGreenAddNew(data: UserProfileInfo? = null, isServiceExpert: Boolean = false): MyInfoNewView {
        // Unlike setBasicDataWithGreenAdd, this version checks the UserProfileInfo rules and skips
        // the whole add block while the profile is under review.
        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_basic_info))
        tvTitle.text = mContext?.getString(R.string.basic_info)

        // 非服务项目的展示查看按钮
        if (!isServiceExpert) {
            cvCheckMyInfoView.visibility = View.VISIBLE
        }

        // The click listener is attached even when the card stays hidden. A null session huid
        // becomes the string "null" through toString.
        cvCheckMyInfoView.setOnClickListener {
            val fragment = SaferInformationFragment.newInstance(
                UserUtils.getSessionInfo()?.userInfo?.huid.toString(), true
            )
            EventBus.post(StartFragmentEvent(fragment))
        }

        val userProfile = UserUtils.getUserProfileCopy()
        if (userProfile?.checkStatus != "checking") {
            // 没填写基本信息需要展示加号
            tvAdd.visibility = View.VISIBLE
            tvAdd.setCompoundDrawables(null, null, null, null)

            val addString = if (isBaseInformationWasNotCompletedNew(data)) mContext?.getString(R.string.dialog_go_to_improve) ?: "" else mContext?.getString(R.string.already_finish) ?: ""
            showAdd(addString, isBaseInformationWasNotCompletedNew(data), true, OnClickListener { EventBus.post(StartFragmentEvent(PersonBasicDataNewFragment.createFragment())) })
        }

        // The hint uses the same completeness result as the add label, so the warning and the
        // green "improve" label appear together.
        var addGreenString = if (isBaseInformationWasNotCompletedNew(data)) "基本信息尚未填写完整" else ""
        showHint(redHint = addGreenString)

        return this
    }

    //资质证书
    fun setCertificationData(data: List<CertificateRecordItem>?): MyInfoNewView? {
        // Same pattern as the other list setters: an empty-card check, then icon and title, an add
        // button unless under review, an optional hint, and an adapter only for non-empty data.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) {
            return null
        }

        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_certificate))
        tvTitle.text = mContext?.getString(R.string.certificate_honor)

        val info = UserUtils.getUserProfileCopy()
        if (info?.checkStatus != "checking") {
            // Like every add button in this class, it opens the detail fragment with null and -1.
            showAdd("添加证书", listener = OnClickListener {
                EventBus.post(
                    StartFragmentEvent(
                        QualificationCertDetailNewFragment.newInstance(
                            null,
                            -1
                        )
                    )
                )
            })
        }

        // The single positional argument is greenHint, so only the green line is set.
        showHint("*方便客户更精准地找到资质专家")

        if (data?.isNotEmpty() == true) {
            viewLine.visibility = View.VISIBLE
            // The adapter receives mIsCanEdit. bindToRecyclerView attaches it to rvItemList, whose
            // vertical layout manager was set in init.
            CertificateRecordNewAdapter(
                R.layout.item_person_certifications,
                data, mIsCanEdit
            ).bindToRecyclerView(rvItemList)


        }

        return this

    }

    //EHS著作
    fun setEHSData(data: List<WritingRecordItem>?): MyInfoNewView? {
        // No hint is set here, so both hint views keep their layout visibility.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) {
            return null
        }

        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_ehs))
        tvTitle.text = mContext?.getString(R.string.ehs)

        val info = UserUtils.getUserProfileCopy()
        if (info?.checkStatus != "checking") {
            showAdd(
                "添加著作",
                listener = OnClickListener {
                    EventBus.post(
                        StartFragmentEvent(
                            EhsBookDetailNewFragment.newInstance(
                                null,
                                -1
                            )
                        )
                    )
                })
        }

        if (data?.isNotEmpty() == true) {
            viewLine.visibility = View.VISIBLE
            WritingRecordNewAdapter(
                R.layout.item_ehs_literary_work,
                data, mIsCanEdit
            ).bindToRecyclerView(rvItemList)


        }

        return this

    }

    //学习经历
    fun setEduData(data: List<EducationRecordItem>?): MyInfoNewView? {
        // Education records, using the same empty check, add button and adapter pattern as the
        // other list setters.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) {
            return null
        }
        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_edu))
        tvTitle.text = mContext?.getString(R.string.study_experience)

        val info = UserUtils.getUserProfileCopy()
        if (info?.checkStatus != "checking") {
            showAdd(
                "添加经历",
                listener = OnClickListener { EventBus.post(StartFragmentEvent(EduExpDetailNewFragment.newInstance(null, -1))) })
        }


        if (data?.isNotEmpty() == true) {
            viewLine.visibility = View.VISIBLE
            EducationRecordNewAdapter(
                R.layout.item_educational_experien,
                data, mIsCanEdit
            ).bindToRecyclerView(rvItemList)
        }

        return this

    }

    //专家信息
    fun setExpertData(data: List<SupervisionRecordsBean>?, mPresenter: PersonCertPresenter? = null): MyInfoNewView? {
        // Under review, llIsExpert keeps its layout visibility and no records are bound; only the
        // hint and the toggle listener are set.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) {
            return null
        }
        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_expert))
        tvTitle.text = mContext?.getString(R.string.professor_information)

        val info = UserUtils.getUserProfileCopy()
        if (info?.checkStatus != "checking") {
            llIsExpert.visibility = View.VISIBLE
            viewLine.visibility = View.VISIBLE
            showAdd(
                "添加信息",
                listener = OnClickListener { EventBus.post(StartFragmentEvent(ExpertInformationNewFragment.newInstance(null, -1))) })

            // Runs after showAdd so the expert status has the final say: a non-expert gets tvAdd
            // hidden again even in edit mode.
            changeExpert()

            if (data?.isNotEmpty() == true) {
                viewLine.visibility = View.VISIBLE
                SupervisionRecordsNewAdapter(R.layout.item_supervision_record, data, mIsCanEdit).bindToRecyclerView(rvItemList)
            }
        }

        showHint("*增加用户对您的信赖和认可!")

        // Attached regardless of review status; the only guard is mIsCanEdit.
        tvExpertCheck.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {

                if (!mIsCanEdit) return

                // Flips the flag: a positive id becomes 0, and 0 or no profile becomes 1. For
                // example, 5 → 0 and 0 → 1.
                val safetySupervisionId = if ((UserUtils.getUserProfileCopy()?.safetySupervisionId ?: 0) > 0) 0 else 1

                val hashMap = HashMap<String, Any>()
                hashMap.put("safety_supervision_id", safetySupervisionId)
                hashMap.put("supervision_records", ArrayList<SupervisionRecordsBean>())

                // Writes to the profile from getUserProfile, while changeExpert then reads
                // getUserProfileCopy to redraw the row.
                UserUtils.getUserProfile()?.safetySupervisionId = safetySupervisionId

                changeExpert()

                // Posts the integer 23005 for whichever subscriber handles it.
                EventBus.post(23005)
            }
        })

        return this

    }

    //项目经历
    fun setProjectData(data: List<ProjectRecordItem>?): MyInfoNewView? {
        // Project records use the same item layout as the education list but their own adapter.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) {
            return null
        }
        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_project_exp))
        tvTitle.text = mContext?.getString(R.string.project_exp)

        val info = UserUtils.getUserProfileCopy()
        if (info?.checkStatus != "checking") {
            showAdd(
                "添加项目",
                listener = OnClickListener { EventBus.post(StartFragmentEvent(ProjectExpDetailNewFragment.newInstance(null, -1))) })
        }


        if (data?.isNotEmpty() == true) {
            viewLine.visibility = View.VISIBLE
            ProjectRecordNewAdapter(
                R.layout.item_educational_experien,
                data, mIsCanEdit
            ).bindToRecyclerView(rvItemList)
        }

        return this

    }

    /**
     * 资质资格信息
     */
    fun setQualificationInformationData(data: List<QualifiCertifiRecordsItem>?): MyInfoNewView? {
        // Qualification records follow the same empty check, add button and adapter pattern.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) {
            return null
        }
        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_qualification_information))
        tvTitle.text = mContext?.getString(R.string.qualification_info)

        val info = UserUtils.getUserProfileCopy()
        if (info?.checkStatus != "checking") {
            showAdd(
                "添加信息",
                listener = OnClickListener { EventBus.post(StartFragmentEvent(QualificationInformationNewFragment.newInstance(null, -1))) })
        }


        if (data?.isNotEmpty() == true) {
            viewLine.visibility = View.VISIBLE
            QualificationRecordAdapter(
                R.layout.item_qualification_info,
                data, mIsCanEdit
            ).bindToRecyclerView(rvItemList)
        }

        return this
    }

    //简历文件
    fun setResumeFileData(data: Resume? = null, isHideResumeDownload: Boolean? = false): MyInfoNewView? {
        // Only a null Resume counts as empty here. A Resume with an empty fileName still builds
        // the card, just without file details.
        if (data == null && !mIsCanShowEmpty) {
            return null
        }
        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_resume_file))
        tvTitle.text = mContext?.getString(R.string.resume_file)

        // isHideResumeDownload equal to null counts as false, so the template link stays visible.
        if (isHideResumeDownload == true) {
            tvResumeDownload.visibility = View.GONE
        } else {
            tvResumeDownload.visibility = View.VISIBLE
        }
        // The label depends on whether a fixed .docx template already exists in a per-user folder
        // named after the session huid.
        if (StoragePaths().fileExists(
                "/storage/emulated/0/Android/data/com.lorvovo.hsehome/files/USER${UserUtils.getSessionInfo()?.userInfo?.huid}/" +
                        "\u5b89\u5168\u5bb6\u5e73\u53f0\u4e13\u5bb6\u7b80\u5386\u6a21\u677f.docx"
            )
        ) {
            tvResumeDownload.setText("查看简历文件模板")
        } else {
            tvResumeDownload.setText("点击下载简历文件模板")
        }
        // Branches on the label just set, which keeps label and event paired: the download label
        // posts 23003 and the other label posts 23004.
        if (tvResumeDownload.text == "点击下载简历文件模板") {
            tvResumeDownload.setOnClickListener {
                EventBus.post(
                    23003
                )
            }
        } else {
            tvResumeDownload.setOnClickListener {
                EventBus.post(
                    23004
                )
            }
        }
        // 认证中是不可以编辑的
        var userProfile = UserUtils.getUserProfileCopy()
        // The label is "更换文件" when a non-empty file name exists and "添加文件" otherwise; both post
        // 23001.
        if (userProfile?.checkStatus != "checking") {
            if (data?.fileName != null && (data.fileName?.length
                    ?: 0) > 0
            ) showAdd("更换文件", listener = OnClickListener { EventBus.post(23001) })
            else showAdd("添加文件", listener = OnClickListener { EventBus.post(23001) })
        }

        // File details appear only for a non-empty file name. Status "1" shows the pass tag, "2"
        // shows the review tag, and any other value shows neither.
        if (data?.fileName != null && (data.fileName?.length ?: 0) > 0) {

            viewLine.visibility = View.VISIBLE
            ivResumeFile.visibility = View.VISIBLE
            ivResumeFile.setImageResource(FileIconUtils.getFileIconRes(data.fileId))
            rlResume.visibility = View.VISIBLE
            tvResumeName.text = data.fileName
            if (data.status == "1") {
                tvResumePass.visibility = View.VISIBLE
            } else if (data.status == "2") {
                tvResumeReview.visibility = View.VISIBLE
            }
            tvResumeDelete.visibility = if (mIsCanEdit) View.VISIBLE else View.GONE
            // Delete posts an EventMessage carrying 23002 and the resume's urid, so the subscriber
            // knows which record to remove.
            tvResumeDelete.setOnClickListener(OnClickListener { EventBus.post(EventMessage(23002, data.urid)) })
        }

        return this
    }

    //工作经历
    fun setWorkData(data: List<WorkExpRecordItem>?, isShowGreenAdd: Boolean? = false): MyInfoNewView? {
        // Besides the usual pattern, this setter resets the layout manager and builds a red
        // warning from the records.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) {
            return null
        }

        ivTitle.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_work_exp))
        tvTitle.text = mContext?.getString(R.string.work_exp)

        val info = UserUtils.getUserProfileCopy()
        if (info?.checkStatus != "checking") {
            showAdd(
                "添加经历",
                listener = OnClickListener { EventBus.post(StartFragmentEvent(WorkExpDetailNewFragment.newInstance(null, -1))) })
        }

        rvItemList?.setLayoutManager(LinearLayoutManager(mContext!!))
        rvItemList?.isNestedScrollingEnabled = false

        var addGreenString = ""
        // With no records the warning asks for at least one; otherwise it asks for a proof image
        // when no record has a non-empty jobProvePicId. For example, two records that both have
        // empty jobProvePicId give "请至少上传一份经历证明".
        if (data == null || data.isEmpty()) addGreenString = "请至少填写一份工作经历"
        else {
            if (!data.any { it.jobProvePicId.isNotEmpty() }) {
                addGreenString = "请至少上传一份经历证明"
            }
        }
        showHint("*客户更愿意选择有经历证明的专家提供服务", addGreenString)

        if (data?.isNotEmpty() == true) {
            viewLine.visibility = View.VISIBLE
            WorkExpRecordNewAdapter(
                R.layout.item_educational_experien,
                data, mIsCanEdit
            ).bindToRecyclerView(rvItemList)
        }

        return this
    }

    // Inflates with attachToRoot true, so the synthetic view accessors used by every setter
    // resolve inside this view. Without a context it returns without inflating, and those
    // accessors would then find no views.
    fun init() {
        if (mContext == null) {
            return
        }
        LayoutInflater.from(mContext).inflate(getLayoutId(), this, true)
        attrs?.let {
            // The title and icon come from the MyInfoView styleable when the view is declared in
            // XML. The TypedArray is recycled once they are read.
            val typedArray = mContext!!.obtainStyledAttributes(attrs, R.styleable.MyInfoView)
            val title = typedArray.getString(R.styleable.MyInfoView_title)
            tvTitle.text = title
            val icon = typedArray.getDrawable(R.styleable.MyInfoView_icon)
            ivTitle.setImageDrawable(icon)
            typedArray.recycle()
        }

        // A vertical layout manager with nested scrolling off lets the list move with the
        // enclosing scroll container instead of scrolling on its own.
        rvItemList?.apply {
            // 竖向列表
            rvItemList?.layoutManager = LinearLayoutManager(mContext!!)

            // 是否允许滑动
            isNestedScrollingEnabled = false
        }
    }

    // Each constructor stores the context, plus the attrs where given, before calling init,
    // because init reads both.
    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    // XML constructor; the stored attrs let init apply the title and icon.
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        mContext = context
        this.attrs = attrs
        init()
    }

    // Same as the two-argument XML constructor, but also passes defStyleAttr to LinearLayout.
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        mContext = context
        this.attrs = attrs
        init()
    }

    // The only constructor that sets the flags; the others keep the field defaults of read-only,
    // no hints and empty cards shown. A null isCanShowEmpty becomes false although the parameter
    // defaults to true, so passing null for all three gives read-only, no hints and suppressed
    // empty cards.
    constructor(context: Context, isCanEdit: Boolean? = false, isShowHint: Boolean? = false, isCanShowEmpty: Boolean? = true) : super(context) {
        mContext = context

        mIsCanEdit = isCanEdit ?: false
        mIsShowHint = isShowHint ?: false
        mIsCanShowEmpty = isCanShowEmpty ?: false

        init()
    }

    // Layout resource that init inflates into this view.
    open fun getLayoutId(): Int {
        return R.layout.common_my_info_view
    }
}
