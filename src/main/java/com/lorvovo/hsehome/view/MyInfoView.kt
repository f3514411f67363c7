/*
 * A profile section card: it inflates one shared card layout (icon, title, add and edit buttons,
 * two hint lines, a divider, a container and a record list) and is then filled by one of the
 * set*Data methods. Each setter sets the title and icon, wires the add or edit button through
 * showAdd or showEdit, writes hints through showHint, and binds a record adapter to rvItemList. A
 * setter returns null instead of the view when its data is empty and empty sections are not
 * allowed, so the caller can leave that section out. Clicks do not act here: they post a
 * StartFragmentEvent, a bare int code or an EventMessage to EventBus. The three flags set by the
 * constructors are read by every setter, so they must be set before any setter runs.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.adapter.CertificateRecordAdapter
import com.lorvovo.hsehome.adapter.EducationRecordAdapter
import com.lorvovo.hsehome.adapter.ProjectRecordAdapter
import com.lorvovo.hsehome.adapter.QualifiCertifiRecordAdapter
import com.lorvovo.hsehome.adapter.SupervisionRecordsAdapter
import com.lorvovo.hsehome.adapter.WorkExpRecordAdapter
import com.lorvovo.hsehome.adapter.WritingRecordAdapter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.CertificateRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.EducationRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProjectRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiCertifiRecordsItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.Resume
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.WorkExpRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.WritingRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.SupervisionRecordsBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.PersonBasicDataFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EduExpDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.EhsBookDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.ExpertInformationFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonaAdvantageFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.ProjectExpDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.QualificationCertDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.QualificationInformationFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.WorkExpDetailFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileIconUtils
import com.lorvovo.hsehome.util.StoragePaths
import org.jetbrains.anko.backgroundColor

class MyInfoView : LinearLayout {

    /**
     * Last check or uncheck icon chosen by changeExpert, kept so its bounds can be set before it
     * is attached to tvExpertCheck.
     */
    private var drawable: Drawable? = null
    /**
     * When false, each list setter returns null for a null or empty list, and setResumeFileData
     * returns null only for a null Resume.
     */
    private var mIsCanShowEmpty: Boolean = true
    private var mContext: Context? = null
    private var attrs: AttributeSet? = null
    /**
     * Gates the add, edit and delete buttons and the expert toggle, and is passed on to every
     * record adapter.
     */
    private var mIsCanEdit: Boolean = false
    /**
     * When false, showHint hides both hint lines whatever text is passed.
     */
    private var mIsShowHint: Boolean = false


    /**
     * Leaves the defaults: not editable, no hints, empty sections shown.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    /**
     * The flags are nullable and kept only when exactly true, so null becomes false; for
     * isCanShowEmpty that differs from its default of true.
     */
    constructor(
        context: Context,
        isCanEdit: Boolean? = false,
        isShowHint: Boolean? = false,
        isCanShowEmpty: Boolean? = true
    ) : super(context) {
        mContext = context
        mIsCanEdit = isCanEdit == true
        mIsShowHint = isShowHint == true
        mIsCanShowEmpty = isCanShowEmpty == true
        init()
    }

    /**
     * Used for XML inflation; attrs is stored so init can read the title text and icon from the
     * MyInfoView styleable.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        mContext = context
        this.attrs = attrs
        init()
    }

    /**
     * Same as the two-argument XML constructor, with a style attribute forwarded to LinearLayout.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        this.attrs = attrs
        init()
    }


    /**
     * Inflates with attachToRoot true, so the card's children become children of this view and
     * every later findViewById in the setters finds them. Title and icon come from attrs only for
     * XML-built views; otherwise they stay as the layout has them until a setter runs.
     */
    fun init() {

        mContext?.let { mContext ->
            LayoutInflater.from(mContext).inflate(getLayoutId(), this, true)

            attrs?.let { attrs ->
                val typedArray =
                    mContext.obtainStyledAttributes(attrs, R.styleable.MyInfoView)
                val string = typedArray.getString(R.styleable.MyInfoView_title)
                findViewById<TextView>(R.id.tvTitle).text = string
                val drawable = typedArray.getDrawable(R.styleable.MyInfoView_iv_title)
                findViewById<ImageView>(R.id.ivTitle).setImageDrawable(drawable)
                // The TypedArray must be recycled after reading, or its backing storage is not
                // returned to the pool.
                typedArray.recycle()

            }

            // Disabling nested scrolling lets the list move with the enclosing scroll container
            // instead of scrolling on its own.
            findViewById<RecyclerView>(R.id.rvItemList)?.apply {
                layoutManager = LinearLayoutManager(mContext)
                isNestedScrollingEnabled = false  // 禁用嵌套滚动
            }

        }

    }

    /**
     * 基本资料修改
     */
    fun setBasicData(
        data: SessionUserInfo? = null,
    ): MyInfoView {

        // mContext!! cannot throw here, since every constructor assigns mContext before init.
        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_basic_info
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.basic_info)
        // Adds a new MyInfoBasicView to flContainer on each call, so calling this twice leaves two
        // children stacked in the frame.
        findViewById<FrameLayout>(R.id.flContainer).addView(
            MyInfoBasicView(context).setData(data, mIsCanEdit)
        )
        findViewById<View>(R.id.viewLine).visibility = View.VISIBLE

        return this
    }

    /**
     * 基本资料修改 要求完善
     */
    fun setBasicDataWithGreenAdd(
        data: SessionUserInfo? = null,
    ): MyInfoView {

        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_basic_info
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.basic_info)
        // Forced visible first; showAdd then hides it again when the view is not editable.
        findViewById<SuperTextView>(R.id.tvAdd).visibility = View.VISIBLE
        findViewById<SuperTextView>(R.id.tvAdd).setCompoundDrawables(null,null,null,null)
        // Incomplete data gives the improve label and a green background; complete data gives the
        // finished label with the background left as is. Example: data with gender 0 makes
        // isBaseInformationWasNotCompleted true, so the green improve button and the red hint both
        // appear. isHideAddView clears the button's compound drawables.
        showAdd(if (isBaseInformationWasNotCompleted(data)) mContext?.getString(R.string.dialog_go_to_improve) ?: "" else mContext?.getString(R.string.already_finish) ?: "", isBaseInformationWasNotCompleted(data),  isHideAddView = true) {
            EventBus.post(
                StartFragmentEvent(PersonBasicDataFragment.newInstance())
            )
        }

        // Only a red hint is passed; with complete data it is empty and showHint leaves the
        // warning line alone.
        showHint(
            redHint = if (isBaseInformationWasNotCompleted(data)) "基本信息尚未填写完整" else ""
        )

        return this
    }

    /**
     * 简介
     */
    fun setAdvantage(
        data: String?,
    ): MyInfoView? {

        // A null or empty string with empty sections disallowed skips the card entirely.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) return null

        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_advantage
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.personal_advantage)
        // Uses the edit button rather than add, so in edit mode tvAdd is hidden and tvEdit shown.
        showEdit {
            EventBus.post(
                StartFragmentEvent(PersonaAdvantageFragment.newInstance())
            )
        }
        showHint("*增加用户对您的信赖和认可!")


        // Content and divider appear only for non-empty text; an empty brief still shows the
        // title, edit button and hint.
        if (data != null && data.isNotEmpty()) {
            findViewById<MyExpandTextView>(R.id.tvContent).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            findViewById<MyExpandTextView>(R.id.tvContent).setContent(data)
        }
        return this
    }

    /**
     * 资质信息
     */
    fun setQualificationInformationData(
        data: List<QualifiCertifiRecordsItem>?
    ): MyInfoView? {

        // Same empty rule as the other list setters.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) return null

        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_qualification_information
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.qualification_info)
        showAdd("添加信息") {
            EventBus.post(
                StartFragmentEvent(QualificationInformationFragment.newInstance(null, -1))
            )
        }

        // The adapter is bound only when records exist, so an empty section shows just the header
        // and add button.
        if (!data.isNullOrEmpty()) {
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            QualifiCertifiRecordAdapter(
                R.layout.item_qualification_info,
                data,
                mIsCanEdit
            ).bindToRecyclerView(findViewById(R.id.rvItemList))
        }

        return this
    }

    /**
     * 专家信息
     */
    fun setExpertData(
        data: List<SupervisionRecordsBean>?,
        mPresenter: PersonCertPresenter? = null,
    ): MyInfoView? {

        if (data.isNullOrEmpty() && !mIsCanShowEmpty) return null

        // Reveals the expert yes/no row, which only this section uses.
        findViewById<LinearLayout>(R.id.llIsExpert).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_expert
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.professor_information)
        // Unlike the other sections, the divider is shown even when the list is empty.
        findViewById<View>(R.id.viewLine).visibility = View.VISIBLE

        showAdd("添加信息") {
            EventBus.post(
                StartFragmentEvent(ExpertInformationFragment.newInstance(null, -1))
            )
        }
        // Must follow showAdd: changeExpert overrides tvAdd and list visibility from the session's
        // expert id, so reversing the calls would show the add button to non-experts.
        changeExpert()
        showHint("*增加用户对您的信赖和认可!")
        if (!data.isNullOrEmpty()) {
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            SupervisionRecordsAdapter(
                R.layout.item_supervision_record,
                data,
                mIsCanEdit
            ).bindToRecyclerView(findViewById(R.id.rvItemList))
        }

        // The toggle does nothing in read-only mode.
        findViewById<TextView>(R.id.tvExpertCheck).setOnClickListener {
            if (!mIsCanEdit) return@setOnClickListener

            // Re-renders from the session value as it stands at click time, before the presenter
            // request is sent.
            changeExpert()

            val safetySupervisionId =
                UserUtils.getSessionInfo()?.userInfo?.safetySupervisionId ?: 0

            // Example: a session id of 0 gives type 1, so the action "supervision" is sent with
            // safety_supervision_id 1; an id of 5 gives type 0, so "delete_supervision" is sent
            // with 0. A missing session counts as 0.
            val type = if (safetySupervisionId <= 0) 1 else 0
            mPresenter?.updatePersonInfo(
                if (type==0) "delete_supervision" else "supervision",
                HashMap<String, Any>().apply {
                    put("safety_supervision_id", type)
                    // An empty supervision_records list is sent in both cases.
                    put("supervision_records", ArrayList<Any>())
                }
            )

        }


        return this
    }


    /**
     * 是否专家
     */
    private fun changeExpert() {
        // A missing session or user yields 0, which takes the "否" branch.
        val safetySupervisionId =
            UserUtils.getSessionInfo()?.userInfo?.safetySupervisionId ?: 0
        if (safetySupervisionId > 0) {
            findViewById<TextView>(R.id.tvExpertCheck).text = "是"
            // Add button and list are shown only for experts, and the add button only in edit
            // mode.
            findViewById<SuperTextView>(R.id.tvAdd).visibility =
                if (mIsCanEdit) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.rvItemList).visibility = View.VISIBLE
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_ios_check)
        } else {
            findViewById<TextView>(R.id.tvExpertCheck).text = "否"
            findViewById<SuperTextView>(R.id.tvAdd).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvItemList).visibility = View.GONE
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_ios_uncheck)
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the icon
        // would have zero size and not appear.
        drawable?.setBounds(0, 0, drawable?.minimumWidth ?: 0, drawable?.minimumHeight ?: 0)
        findViewById<TextView>(R.id.tvExpertCheck).setCompoundDrawables(null, null, drawable, null)

    }

    /**
     * 工作经历
     */
    fun setWorkData(
        data: List<WorkExpRecordItem>?,
        isShowGreenAdd: Boolean? = false,
    ): MyInfoView? {

        if (data.isNullOrEmpty() && !mIsCanShowEmpty) return null
        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_work_exp
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.work_exp)
        showAdd("添加经历") {
            EventBus.post(
                StartFragmentEvent(WorkExpDetailFragment.newInstance(null, -1))
            )
        }
        // Repeats the list setup from init on the same RecyclerView.
        findViewById<RecyclerView>(R.id.rvItemList)?.apply {
            layoutManager = LinearLayoutManager(mContext!!)
            isNestedScrollingEnabled = false  // 禁用嵌套滚动
        }


        // 工作经历提示文案
        val workExperienceHint =
            if (data.isNullOrEmpty()) "请至少填写一份工作经历" else if (data.any { it.jobProvePicId.isNotEmpty() }) "" else "请至少上传一份经历证明"

        // The green line is fixed advice; the red line carries the computed warning, and both show
        // only when hints are enabled.
        showHint("*客户更愿意选择有经历证明的专家提供服务", workExperienceHint)

        if (!data.isNullOrEmpty()) {
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            // Work records reuse the education item layout with their own adapter.
            WorkExpRecordAdapter(
                R.layout.item_educational_experien,
                data,
                mIsCanEdit
            ).bindToRecyclerView(findViewById(R.id.rvItemList))
        }

        return this
    }

    /**
     * 教育经历
     */
    fun setEduData(
        data: List<EducationRecordItem>?,
    ): MyInfoView? {
        // Same null-for-empty rule as the other list setters.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) return null

        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_edu
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.study_experience)
        showAdd("添加经历") {
            EventBus.post(
                StartFragmentEvent(EduExpDetailFragment.newInstance(null, -1))
            )
        }

        // The divider and adapter are added only for a non-empty list.
        if (!data.isNullOrEmpty()) {
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            EducationRecordAdapter(
                R.layout.item_educational_experien,
                data,
                mIsCanEdit
            ).bindToRecyclerView(findViewById(R.id.rvItemList))
        }

        return this
    }

    /**
     * 项目经历
     */
    fun setProjectData(
        data: List<ProjectRecordItem>?,
    ): MyInfoView? {

        // Same null-for-empty rule as the other list setters.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) return null

        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_project_exp
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.project_exp)
        showAdd("添加项目") {
            EventBus.post(
                StartFragmentEvent(ProjectExpDetailFragment.newInstance(null, -1))
            )
        }


        // Project records also reuse the education item layout.
        if (!data.isNullOrEmpty()) {
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            ProjectRecordAdapter(
                R.layout.item_educational_experien,
                data,
                mIsCanEdit
            ).bindToRecyclerView(findViewById(R.id.rvItemList))
        }

        return this
    }

    /**
     * 证书信息
     */
    fun setCertificationData(
        data: List<CertificateRecordItem>?,
    ): MyInfoView? {

        // Same null-for-empty rule as the other list setters.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) return null

        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_certificate
            )
        )

        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.certificate_honor)
        showAdd("添加证书") {
            EventBus.post(
                StartFragmentEvent(QualificationCertDetailFragment.newInstance(null, -1))
            )

        }
        showHint("*方便客户更精准地找到资质专家")


        // Certificates use their own item layout and adapter.
        if (!data.isNullOrEmpty()) {
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            CertificateRecordAdapter(
                R.layout.item_person_certifications,
                data,
                mIsCanEdit
            ).bindToRecyclerView(findViewById(R.id.rvItemList))
        }
        return this

    }

    /**
     * EHS 著作
     */
    fun setEHSData(
        data: List<WritingRecordItem>?,
    ): MyInfoView? {

        // Same null-for-empty rule as the other list setters.
        if (data.isNullOrEmpty() && !mIsCanShowEmpty) return null

        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_ehs
            )
        )


        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.ehs)
        showAdd("添加著作") {
            EventBus.post(
                StartFragmentEvent(EhsBookDetailFragment.newInstance(null, -1))
            )

        }

        // Returns after the header and add button are wired, so an empty list still yields a card.
        if (data.isNullOrEmpty()) return this
        findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        WritingRecordAdapter(
            R.layout.item_ehs_literary_work,
            data,
            mIsCanEdit
        ).bindToRecyclerView(findViewById(R.id.rvItemList))
        return this
    }

    /**
     * 简历附件
     */
    fun setResumeFileData(
        data: Resume? = null,
        isHideResumeDownload: Boolean? = false, ): MyInfoView? {

        // Only a null Resume counts as empty here; a Resume whose fileName is empty still produces
        // a card with the add button.
        if (data == null && !mIsCanShowEmpty) return null

        findViewById<ImageView>(R.id.ivTitle).setImageDrawable(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.icon_resume_file
            )
        )
        findViewById<TextView>(R.id.tvTitle).text = mContext?.getString(R.string.resume_file)

        // The template link is hidden only when isHideResumeDownload is exactly true; null or
        // false shows it.
        if (isHideResumeDownload == true) {
            findViewById<TextView>(R.id.tvResumeDownload).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvResumeDownload).visibility = View.VISIBLE
        }
        
        val storagePaths = StoragePaths()
        // The template is looked for under the app's external files directory in a per-user folder
        // named from the session's huid.
        val filePath = "/storage/emulated/0/Android/data/com.lorvovo.hsehome/files/USER${UserUtils.getSessionInfo()?.userInfo?.huid}/安全家平台专家简历模板.docx"


        // The label depends on whether that file already exists on disk at the moment this setter
        // runs.
        if (storagePaths.fileExists(filePath)){
            findViewById<TextView>(R.id.tvResumeDownload).text = "查看简历文件模板"
        }else{
            findViewById<TextView>(R.id.tvResumeDownload).text = "点击下载简历文件模板"
        }

        // 模板未下载时触发下载，已下载时查看模板
        if (findViewById<TextView>(R.id.tvResumeDownload).text == "点击下载简历文件模板"){
            findViewById<TextView>(R.id.tvResumeDownload).setOnClickListener {
                EventBus.post(23003)
            }
        }else{
            findViewById<TextView>(R.id.tvResumeDownload).setOnClickListener {
                EventBus.post(23004)
            }
        }


        // Both branches post 23001; only the button label differs with whether a file name is
        // present.
        if (data == null || data.fileName.isNullOrEmpty()){
            // 添加文件
            showAdd("添加文件") {
                EventBus.post(23001)
            }
        }else{
            // 更换文件
            showAdd("更换文件") {
                EventBus.post(23001)
            }
        }


        // File details appear only for a non-empty fileName.
        if (data != null && !data.fileName.isNullOrEmpty()) {
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivResumeFile).visibility = View.VISIBLE
            // The icon resource is picked by FileIconUtils from fileId.
            findViewById<ImageView>(R.id.ivResumeFile).setImageResource(
                FileIconUtils.getFileIconRes(data.fileId)
            )
            findViewById<RelativeLayout>(R.id.rlResume).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvResumeName).text = data.fileName
            // "1" shows tvResumePass and "2" shows tvResumeReview; any other status shows neither
            // tag.
            if (data.status == "1") {
                findViewById<TextView>(R.id.tvResumePass).visibility = View.VISIBLE
            } else if (data.status == "2") {
                findViewById<TextView>(R.id.tvResumeReview).visibility = View.VISIBLE
            }
            // Delete is offered only in edit mode.
            findViewById<TextView>(R.id.tvResumeDelete).visibility =
                if (mIsCanEdit) View.VISIBLE else View.GONE
            // 删除
            findViewById<TextView>(R.id.tvResumeDelete).setOnClickListener {
                // Unlike the bare codes above, deletion posts an EventMessage so the record's urid
                // travels with code 23002.
                EventBus.post(EventMessage(23002, data.urid))
            }
        }
        return this

    }


    /**
     * In edit mode it sets the label and listener, hides tvEdit and shows tvAdd; otherwise only
     * tvAdd is hidden and the listener is not attached. The green background and drawable removal
     * are applied in either mode, and a false isGreen leaves the existing background untouched
     * rather than resetting it.
     */
    private fun showAdd(addText: String, isGreen: Boolean? = false,isHideAddView: Boolean? = false, listener: OnClickListener) {
        if (mIsCanEdit) {
            findViewById<SuperTextView>(R.id.tvAdd).text = addText
            findViewById<SuperTextView>(R.id.tvAdd).setOnClickListener(listener)
            findViewById<TextView>(R.id.tvEdit).visibility = View.GONE
            findViewById<SuperTextView>(R.id.tvAdd).visibility = View.VISIBLE
        } else {
            findViewById<SuperTextView>(R.id.tvAdd).visibility = View.GONE
        }
        if (isGreen == true) {
            findViewById<SuperTextView>(R.id.tvAdd).backgroundColor =
                ContextCompat.getColor(context, R.color.standard_background_green)
        }
        if (isHideAddView == true){
            findViewById<SuperTextView>(R.id.tvAdd).setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }
    }

    /**
     * Mirror of showAdd for the edit button: editable shows tvEdit and hides tvAdd, read-only
     * hides tvEdit and leaves tvAdd as it is.
     */
    private fun showEdit(listener: OnClickListener) {
        if (mIsCanEdit) {
            findViewById<TextView>(R.id.tvEdit).setOnClickListener(listener)
            findViewById<TextView>(R.id.tvEdit).visibility = View.VISIBLE
            findViewById<SuperTextView>(R.id.tvAdd).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvEdit).visibility = View.GONE
        }
    }

    /**
     * An empty string skips its line, leaving that line's visibility and text untouched.
     */
    private fun showHint(greenHint: String = "", redHint: String = "") {
        if (mIsShowHint) {
            if (greenHint.isNotEmpty()) {
                findViewById<TextView>(R.id.tvZoneCertificateTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvZoneCertificateTitle).text = greenHint
            }
            if (redHint.isNotEmpty()) {
                findViewById<TextView>(R.id.tvHintWarning).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvHintWarning).text = redHint
            }

            // 两种提示都显示时给警告提示加上间距
            if (greenHint.isNotEmpty() && redHint.isNotEmpty()) {
                // With both hints shown, the warning gets 13dp of top padding to separate it from
                // the green line; otherwise its padding is reset to zero.
                findViewById<TextView>(R.id.tvHintWarning).setPadding(
                    0, dpToPxInt(13f), 0, 0
                )
            } else {
                findViewById<TextView>(R.id.tvHintWarning).setPadding(
                    0, 0, 0, 0
                )
            }
        } else {
            // Hints off hides both lines regardless of the strings passed.
            findViewById<TextView>(R.id.tvZoneCertificateTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvHintWarning).visibility = View.GONE
        }
    }


    /**
     * Read once by init to choose the card layout that every findViewById here relies on.
     */
    fun getLayoutId(): Int {
        return R.layout.common_my_info_view
    }

    /**
     * Complete only when every check holds: brief, classification records, industry records,
     * avatar URL and real name are non-empty, and location and gender are above 0. Null data is
     * incomplete. Example: everything filled but realname empty makes this return true.
     */
    private fun isBaseInformationWasNotCompleted(data: SessionUserInfo? = null): Boolean {
        val baseInformationWasCompleted =
            (data != null &&
                !data.personalBrief.isNullOrEmpty() &&
                !data.classificationRecords.isNullOrEmpty() &&
                !data.industryRecords.isNullOrEmpty() &&
                data.location > 0 &&
                data.gender > 0 &&
                !data.avatarPicUrl.isNullOrEmpty() &&
                !data.realname.isNullOrEmpty())
        return !baseInformationWasCompleted
    }

}
