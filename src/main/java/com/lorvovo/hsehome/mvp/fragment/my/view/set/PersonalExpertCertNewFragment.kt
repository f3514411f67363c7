/*
 * Shows the signed-in user's profile as a stack of section views and submits it for verification,
 * either as a personal-info change or as an application to become a service expert. onViewCreated
 * reads the mode argument, wires the title bar and apply button, subscribes to the event bus and
 * asks the presenter to load the profile. The presenter's showUserProfile callback then calls
 * refresh, which rebuilds every section from the profile in UserUtils and sets the apply button
 * and hint state. Resume files are picked, checked, uploaded and written into the cached profile,
 * then refresh redraws the page. isChecking is computed in refresh and read by createInfoView and
 * the back handling.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Dialog
import com.lorvovo.hsehome.util.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.contract.photo.PersonCertView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiRelateFilesItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.Resume
import com.lorvovo.hsehome.mvp.fragment.account.bean.UserProfileInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MyInfoApplyNewView
import com.lorvovo.hsehome.view.MyInfoNewView
import org.jetbrains.anko.support.v4.withArguments
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class PersonalExpertCertNewFragment : PersonCertView() {

      override fun getLayoutId(): Int = run {
            R.layout.fragment_personal_expert_cert_new
      }
      /**
       * Set from the value of a code-23002 EventMessage just before the delete dialog opens, so it
       * always holds the record picked by the latest delete event.
       */
      private var recordId = ""
      /**
       * Read from the fragment arguments in onViewCreated before setupViews runs. It picks the
       * title, the verify_code sent on submit and which branch refresh builds.
       */
      private var isServiceExpert = false //false 个人信息,true 服务专家
      /**
       * Recomputed at the start of every refresh from checkStatus == "checking". While true,
       * sections are built read-only, the apply button is disabled and back pops without asking.
       */
      private var isChecking = false
      /**
       * Passed to each section view when the profile is not under review; nothing in this class
       * reassigns it, so that case gets true.
       */
      private var isEditable = true

      /**
       * Uses requireContext, so the presenter can only be created while the fragment is attached.
       */
      override fun createPresenter(): PersonCertPresenter {
            return PersonCertPresenter(requireContext())
      }

      /**
       * Every read for rendering and submitting goes through getUserProfileCopy. The writes in
       * clearResume and onUploadSuccess go through UserUtils.getUserProfile, and refresh only
       * shows them if UserUtils makes the two return the same data.
       */
      private fun getUserProfile(): UserProfileInfo? = UserUtils.getUserProfileCopy()

      companion object {
            // The Boolean? is stored as-is under "arg_service_expert", and onViewCreated casts it
            // back with a plain `as Boolean`, so callers must pass a non-null value.
            fun newInstance(isServiceExpert: Boolean? = false): PersonalExpertCertNewFragment {
                  return PersonalExpertCertNewFragment().withArguments(
                        // 是否是服务专家
                        "arg_service_expert" to isServiceExpert
                  )
            }
      }

      /**
       * Appends to llContainer in call order, so the order of the addSection calls in refresh is
       * the on-screen order. A null view is skipped.
       */
      private fun addSection(view: View?) {
            if (view == null) return
            val llContainer = requireView().findViewById<LinearLayout>(R.id.llContainer)
            llContainer.addView(view)
      }

      /**
       * The data argument is ignored; refresh re-reads the profile from UserUtils.
       */
      override fun showUserProfile(data: UserProfileInfo) {
            refresh()
      }

      /**
       * Replaces the cached resume with an empty Resume and redraws, which removes the file from
       * the resume section on screen.
       */
      private fun clearResume() {
            var requestBody = HashMap<String, Any>()
            requestBody["record_id"] = recordId

            val profile = UserUtils.getUserProfile()
            profile?.resume = Resume()

            refresh()
      }

      /**
       * The subscription is added to disposables, so it lives as long as that container does.
       * Integer payloads are compared by value, so only boxed Ints equal to these codes match.
       * EventMessage payloads are checked separately, and only their code 23002 is handled.
       */
      private fun subscribeEvents() {
            EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
                  override fun onError(e: Throwable) {
                        Logger.e(e)
                        Logger.e(e.localizedMessage)
                  }

                  override fun onEvent(data: Any) {
                        if (data == 23005) {
                              refresh()
                        } else if (data == 23001) {
                              openFilePicker()
                        } else if (data == 23003) {
                              presenter?.downloadFile()
                        } else if (data == 23004) {
                              // Builds the path from the session user's huid under the app's
                              // external files directory; openFile then finds a viewer for the
                              // document.
                              openFile("/storage/emulated/0/Android/data/com.lorvovo.hsehome/files/USER${
                                    UserUtils.getSessionInfo()?.userInfo?.huid.toString()
                              }/安全家平台专家简历模板.docx")
                        } else if (data == 23006) {
                              // Reloading the profile leads back through showUserProfile to
                              // refresh, so the review state shown on the button updates.
                              showToast("申请提交成功")
                              presenter?.loadUserProfile()
                        }
                        // 处理删除动作事件
                        if (data is EventMessage) {
                              if (data.code == 23002) {
                                    // Kept in a field because the dialog callback runs later and
                                    // calls clearResume, which reads it.
                                    recordId = data.value.toString()
                                    showDeleteDialog()
                              }
                        }
                  }
            })
      }

      private fun setupViews() {
            // The expert title is set first and overwritten just below in personal mode, so only
            // one of the two titles is ever visible.
            requireView().findViewById<TextView>(R.id.centerTitle).text = "申请成为服务专家"
            requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
                  onBackPressedSupport()
            }
            if (!isServiceExpert) {
                  requireView().findViewById<TextView>(R.id.centerTitle).text = "个人信息"
                  requireView().findViewById<ImageView>(R.id.ivTopImage).visibility = View.GONE
            }

            // refresh shows clApplyHintNotFinish whenever the profile is under review or in expert
            // mode with missing items. In either case the click only repeats that hint text as a
            // toast and submits nothing.
            requireView().findViewById<SuperTextView>(R.id.stvApply).setOnClickListener {
                  // 检查按钮是否处于不可点击状态
                  val clApplyHintNotFinish = requireView().findViewById<ConstraintLayout>(R.id.clApplyHintNotFinish)
                  if (clApplyHintNotFinish.visibility == View.VISIBLE) {
                        val tvApplyHintNotFinish = requireView().findViewById<TextView>(R.id.tvApplyHintNotFinish)
                        showToast(tvApplyHintNotFinish.text.toString())
                        return@setOnClickListener
                  }

                  // The profile is serialized with Gson and turned back into a map so that
                  // jsonToMap can swap the classification and industry record lists for plain id
                  // lists before sending.
                  val jsonStr = Gson().toJson(getUserProfile())
                  val userProfileMap = jsonToMap(jsonStr)

                  val submitMap = HashMap<String, Any>()
                  submitMap["verify_code"] = "EXPERT"
                  submitMap["verify_data"] = getUserProfile()!!

                  val finalMap = HashMap<String, Any>()
                  // Expert mode submits under verify_code "EXPERT"; personal mode submits under
                  // "UINFO_CHANGE".
                  if (isServiceExpert) {
                        finalMap["verify_code"] = "EXPERT"
                  } else {
                        finalMap["verify_code"] = "UINFO_CHANGE"
                  }
                  // This requires jsonToMap to succeed, since it returns null only after a
                  // JSONException and the !! would then throw.
                  finalMap["verify_data"] = JSONObject(userProfileMap!!)

                  // The outcome comes back through onSubmitSuccess.
                  presenter?.submitProfile(finalMap, isServiceExpert)
            }
      }

      /**
       * The checks run left to right and stop at the first hit. A null profile therefore returns
       * true at personalBrief without reaching the !! checks. For example, a profile with every
       * text field filled but gender 0 returns true.
       */
      private fun isProfileIncomplete(getUserProfile: UserProfileInfo?): Boolean {
            if (getUserProfile?.personalBrief.isNullOrEmpty() ||
                  getUserProfile?.classificationRecords.isNullOrEmpty() ||
                  getUserProfile?.industryRecords.isNullOrEmpty() ||
                  getUserProfile?.location!! <= 0 ||
                  getUserProfile?.gender!! <= 0 ||
                  getUserProfile?.realname.isNullOrEmpty()
            ) {
                  return true
            } else {
                  return false
            }
      }

      /**
       * Can run many times: from showUserProfile, onSupportVisible, event 23005, clearResume and
       * onUploadSuccess. Each run clears llContainer and rebuilds it, so sections never pile up.
       */
      fun refresh() {
            val storedUserProfile = UserUtils.getUserProfile()
            // This runs before the visibility check, so back handling and createInfoView see the
            // current review state even when the page is hidden.
            isChecking = storedUserProfile?.checkStatus == "checking"

            // Rebuilding is skipped while hidden; onSupportVisible calls refresh again once the
            // page is shown.
            if (!isSupportVisible()) return

            if (!isServiceExpert) {
                  val getUserProfile = getUserProfile()
                  if (getUserProfile != null) {
                        requireView().findViewById<LinearLayout>(R.id.llContainer).removeAllViews()

                        // Personal mode shows the same sections as expert mode but without the
                        // required/optional headers and without the missing-items check.
                        addSection(createInfoView().setBasicDataWithGreenAddNew(getUserProfile, isServiceExpert))
                        addSection(createInfoView().setAdvantage(getUserProfile.personalAdvantage))
                        addSection(createInfoView().setWorkData(getUserProfile.workExperienceRecords, true))
                        addSection(createInfoView().setResumeFileData(getUserProfile.resume))
                        addSection(createInfoView().setQualificationInformationData(getUserProfile.qualifiCertifiRecords))
                        addSection(createInfoView().setProjectData(getUserProfile.projectRecords))
                        addSection(createInfoView().setExpertData(getUserProfile.supervisionRecords, presenter))
                        addSection(createInfoView().setEduData(getUserProfile.educationRecords))
                        addSection(createInfoView().setCertificationData(getUserProfile.certificateRecords))
                        addSection(createInfoView().setEHSData(getUserProfile.writingRecords))
                        // 处理顶部提示和按钮状态
                        if (isChecking) {
                              val tvApplyHintNotFinish = requireView().findViewById<TextView>(R.id.tvApplyHintNotFinish)
                              tvApplyHintNotFinish.text = "您的申请当前正在审核中，无法修改"

                              val clApplyHintNotFinish = requireView().findViewById<ConstraintLayout>(R.id.clApplyHintNotFinish)
                              clApplyHintNotFinish.visibility = View.VISIBLE

                              val tvApplyHintFinish = requireView().findViewById<TextView>(R.id.tvApplyHintFinish)
                              tvApplyHintFinish.visibility = View.GONE

                              val stvApply = requireView().findViewById<SuperTextView>(R.id.stvApply)
                              stvApply.text = "申请审核中"
                              stvApply.setSolid(ContextCompat.getColor(stvApply.context, R.color.standard_text_gray_999999))
                              stvApply.isClickable = false
                        } else {
                              // 非审核状态：恢复按钮为“提交修改”并可点击
                              val stvApply = requireView().findViewById<SuperTextView>(R.id.stvApply)
                              stvApply.text = "提交修改"
                              stvApply.setSolid(ContextCompat.getColor(stvApply.context, R.color.standard_background_green))
                              stvApply.isClickable = true

                              val tvApplyHintFinish = requireView().findViewById<TextView>(R.id.tvApplyHintFinish)
                              tvApplyHintFinish.text = "您已添加所有必要信息，可提交申请"
                              tvApplyHintFinish.visibility = View.VISIBLE

                              val clApplyHintNotFinish = requireView().findViewById<ConstraintLayout>(R.id.clApplyHintNotFinish)
                              clApplyHintNotFinish.visibility = View.GONE
                        }
                  }
            } else {
                  val getUserProfile = getUserProfile()
                  if (getUserProfile != null) {
                        requireView().findViewById<LinearLayout>(R.id.llContainer).removeAllViews()

                        // The "required" header comes before basic info, advantage and work
                        // experience, the sections the checks below look at. The "optional" header
                        // comes before the rest.
                        val info1 = MyInfoApplyNewView(requireContext())
                                        .setData(getUserProfile, SpanUtils().append("申请服务专家").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.standard_text_black_262626)).append("必填项").create(), true, isRequired = true)
                        addSection(info1)
                        addSection(createInfoView().setBasicDataWithGreenAddNew(getUserProfile, isServiceExpert))
                        addSection(createInfoView().setAdvantage(getUserProfile.personalAdvantage))
                        addSection(createInfoView().setWorkData(getUserProfile.workExperienceRecords, true))

                        val info2 = MyInfoApplyNewView(requireContext())
                                        .setData(getUserProfile, SpanUtils().append("申请服务专家").setForegroundColor(ContextCompat.getColor(requireContext(), R.color.standard_text_black_262626)).append("选填项").create(), true)

                        addSection(info2)
                        addSection(createInfoView().setResumeFileData(getUserProfile.resume))
                        addSection(createInfoView().setQualificationInformationData(getUserProfile.qualifiCertifiRecords))
                        addSection(createInfoView().setProjectData(getUserProfile.projectRecords))
                        addSection(createInfoView().setExpertData(getUserProfile.supervisionRecords, presenter))
                        addSection(createInfoView().setEduData(getUserProfile.educationRecords))
                        addSection(createInfoView().setCertificationData(getUserProfile.certificateRecords))
                        addSection(createInfoView().setEHSData(getUserProfile.writingRecords))

                        // 收集需要完善的项
                        val missingItems = StringBuilder()

                        // 基础信息：全为空或逻辑判定不完整时提醒
                        if (isProfileIncomplete(getUserProfile)) {
                              missingItems.append("${getString(R.string.basic_info)}、")
                        }

                        // 工作经验：有记录但没有任何一条带证明时提醒
                        if (getUserProfile.workExperienceRecords?.any { it.jobProvePicId!!.isNotEmpty() } == false) {
                              missingItems.append("${getString(R.string.work_exp)}、")
                        }

                        // 导师经验：导师身份（SafetySupervisionId > 0）需要有导师记录
                        if (getUserProfile.safetySupervisionId > 0) {
                              // 如果是导师，但记录为空，提醒填写
                              if (getUserProfile.supervisionRecords.isNullOrEmpty()) {
                                    missingItems.append("${getString(R.string.professor_information)}、")
                              }
                        }

                        // 专家优势：文本为空时提醒
                        if (getUserProfile.personalAdvantage.isNullOrEmpty()) {
                              missingItems.append("${getString(R.string.personal_advantage)}、")
                        }
                        // Review state wins over completeness: while checking, the disabled "under
                        // review" look is shown even if items are missing.
                        if (isChecking) {
                              val tvApplyHintNotFinish = requireView().findViewById<TextView>(R.id.tvApplyHintNotFinish)
                              tvApplyHintNotFinish.text = "您的申请当前正在审核中，无法修改"

                              val clApplyHintNotFinish = requireView().findViewById<ConstraintLayout>(R.id.clApplyHintNotFinish)
                              clApplyHintNotFinish.visibility = View.VISIBLE

                              val tvApplyHintFinish = requireView().findViewById<TextView>(R.id.tvApplyHintFinish)
                              tvApplyHintFinish.visibility = View.GONE

                              val stvApply = requireView().findViewById<SuperTextView>(R.id.stvApply)
                              stvApply.text = "申请审核中"
                              stvApply.setSolid(ContextCompat.getColor(stvApply.context, R.color.standard_text_gray_999999))
                              stvApply.isClickable = false
                        } else {
                              // 根据缺失情况渲染 SuperTextView
                              if (missingItems.isEmpty()) {
                                    // 全部填写完成：绿色、可点击
                                    val stvApply = requireView().findViewById<SuperTextView>(R.id.stvApply)
                                    stvApply.text = "提交审核"
                                    stvApply.setSolid(ContextCompat.getColor(stvApply.context, R.color.standard_background_green))
                                    stvApply.isClickable = true

                                    val tvApplyHintFinish = requireView().findViewById<TextView>(R.id.tvApplyHintFinish)
                                    tvApplyHintFinish.visibility = View.VISIBLE

                                    val clApplyHintNotFinish = requireView().findViewById<ConstraintLayout>(R.id.clApplyHintNotFinish)
                                    clApplyHintNotFinish.visibility = View.GONE
                              } else {
                                    // 有缺失：切换 clApplyHintNotFinish，置灰并文字提示
                                    val tvApplyHintFinish = requireView().findViewById<TextView>(R.id.tvApplyHintFinish)
                                    tvApplyHintFinish.visibility = View.GONE

                                    val clApplyHintNotFinish = requireView().findViewById<ConstraintLayout>(R.id.clApplyHintNotFinish)
                                    clApplyHintNotFinish.visibility = View.VISIBLE

                                    val tvApplyHintNotFinish = requireView().findViewById<TextView>(R.id.tvApplyHintNotFinish)
                                    // Drops the final separator. For example, with basic info and
                                    // advantage missing, "A、B、" becomes "A、B" inside the hint
                                    // sentence.
                                    val missingListStr = missingItems.substring(0, missingItems.length - 1)
                                    tvApplyHintNotFinish.text = "请完善${missingListStr}后再进行提交申请"

                                    val stvApply = requireView().findViewById<SuperTextView>(R.id.stvApply)
                                    stvApply.text = "提交审核"
                                    stvApply.setSolid(ContextCompat.getColor(stvApply.context, R.color.standard_text_gray_999999))
                                    stvApply.isClickable = false
                              }
                        }

                  }
            }
      }

      /**
       * Under review, every section is built with editing off whatever isEditable holds; the third
       * argument is true in both cases.
       */
      private fun createInfoView(): MyInfoNewView {
            return if (isChecking) {
                  MyInfoNewView(requireContext(), false, true)
            } else {
                  MyInfoNewView(requireContext(), isEditable, true)
            }
      }

      /**
       * Copies every top-level key of the JSON into a HashMap. "classification_records" and
       * "industry_records" become lists of hhClassificationId and hhIndustryId taken from the
       * current profile. For example, two classification records with ids 3 and 7 become [3, 7].
       * An empty record list keeps the parsed JSON value. Returns null if the text is not a JSON
       * object.
       */
      fun jsonToMap(jsonStr: String?): HashMap<String, Any>? {
            try {
                  val jsonObject = JSONObject(jsonStr)
                  val iterator = jsonObject.keys()
                  val map = HashMap<String, Any>()
                  while (iterator.hasNext()) {
                        var key = iterator.next()
                        var value: Any = jsonObject[key]
                        if (key == "classification_records") {
                              // getUserProfile is called again here rather than reused, so the ids
                              // come from the profile UserUtils holds at this moment.
                              if (!getUserProfile()?.classificationRecords!!.isEmpty()) {
                                    val list = ArrayList<Any?>()
                                    for (item in getUserProfile()!!.classificationRecords!!) {
                                          list.add(item.hhClassificationId)
                                    }
                                    value = list
                                    map[key] = value
                              } else {
                                    map[key] = value
                              }
                              continue
                        }

                        if (key == "industry_records") {

                              if (!getUserProfile()?.industryRecords!!.isEmpty()) {
                                    val list = ArrayList<Any?>()
                                    for (item in getUserProfile()!!.industryRecords!!) {
                                          list.add(item.hhIndustryId)
                                    }
                                    value = list
                                    map[key] = value
                              } else {
                                    map[key] = value
                              }
                              continue
                        }
                        map[key] = value
                  }
                  return map
            } catch (e: JSONException) {
                  e.printStackTrace()
            }
            return null
      }

      /**
       * There are two distinct failure toasts: one when FileOpener cannot build an intent for the
       * path, and one when no installed app resolves that intent.
       */
      override fun openFile(filePath: String) {
            Logger.d(filePath)
            val intent = FileOpener.getOpenFileIntent(filePath)
            if (intent == null) {
                  showResToast(R.string.file_open_fail)
            } else {
                  if (intent.resolveActivity(_mActivity.packageManager) != null) {
                        startActivity(intent)
                  } else {
                        showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
                  }
            }
      }

      /**
       * The argument must be read before setupViews, which branches on isServiceExpert. The bus
       * subscription comes before the profile load, and the load ends in showUserProfile and
       * refresh.
       */
      override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            isServiceExpert = arguments?.getSerializable("arg_service_expert") as Boolean
            setupViews()
            subscribeEvents()
            presenter?.loadUserProfile()
      }

      /**
       * Redraws each time the page becomes visible again, such as returning from a sub-page that
       * edited the cached profile.
       */
      override fun onSupportVisible() {
            super.onSupportVisible()
            refresh()
      }

      /**
       * Only results with request code 90 and a non-null Intent are handled; other results go to
       * the superclass only.
       */
      override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (90 == requestCode && data != null) {
                  // 处理选择的简历文件
                  val uri = data.data
                  if (uri != null) {
                        handleResumeFile(uri)
                  }
            }
      }

      /**
       * The file must pass three checks before upload: its path must resolve, its extension must
       * be DOC, DOCX, PPT, PPTX or PDF in any letter case, and its size must be above zero and at
       * most 104857600, which is 100 × 1024 × 1024. A file of exactly 104857600 passes.
       */
      private fun handleResumeFile(uri: Uri) {
            val filePath = FileUtils.getPathFromUri(context, uri)
            if (filePath.isNullOrEmpty()) {
                  showResToast(R.string.file_not_exist)
                  return
            }

            val fileExtension = FileUtils.getFileExtension(File(filePath))
            if (!fileExtension.equals("DOC", true) && !fileExtension.equals("DOCX", true) &&
                  !fileExtension.equals("PPT", true) && !fileExtension.equals("PPTX", true) &&
                  !fileExtension.equals("PDF", true)) {
                  showFileErrorDialog("请上传DOC、DOCX、PPT、PPTX、PDF的文件资料。")
                  return
            }

            val size = FileUtils.getFileSize(File(filePath))
            if (size > 104857600 || size == 0f) {
                  showFileErrorDialog("上传的文件不得大于100M，视频文件不得大于500M。")
                  return
            }

            // The path is resolved from the Uri a second time here instead of reusing filePath.
            presenter?.uploadFile(FileUtils.getPathFromUri(context, uri), "user_resume_file", false)
      }

      /**
       * A null result is ignored. Otherwise the uploaded file's id and save name become the cached
       * resume, and refresh shows it in the resume section.
       */
      override fun onUploadSuccess(data: PostFileResult?) {
            if (data != null) {
                  val params = HashMap<String, Any>()
                  val resumeItem = QualifiRelateFilesItem()
                  resumeItem.fileId = data.id
                  resumeItem.fileName = data.fileSaveName
                  params["resume"] = resumeItem

                  // 更新本地缓存
                  val userInfo = UserUtils.getUserProfile()
                  userInfo?.resume = Resume("", "", data.id, data.fileSaveName)

                  refresh()
            }
      }

      /**
       * Only the confirm button clears the resume; cancelling leaves the profile untouched.
       */
      private fun showDeleteDialog() {
            val dialog = ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_this_resume), ComNoTitleDialog.OnCloseListener { _, confirmed ->
                  if (confirmed) {
                        clearResume()
                  }
            })
            dialog.setTitleCenter().show()
      }

      /**
       * Shows a message with a single acknowledge button; its close callback does nothing.
       */
      private fun showFileErrorDialog(message: String) {
            val dialog = ComNoTitleDialog(context, message, DefaultCloseListener)
            dialog.setTitleCenter()
                  .setNegativeButtonHint(true)
                  .setPositiveButton(getString(R.string.i_know))
                  .show()
      }

      /**
       * Shared no-op listener for the information-only error dialogs.
       */
      private object DefaultCloseListener : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirmed: Boolean) {

            }
      }

      /**
       * Leaves the page only when the user confirms; cancelling keeps the unsaved edits on screen.
       */
      private fun showExitDialog() {
            val dialog = CommomDialog(context, "退出当前编辑页面，将不会保存已修改的信息。请确认是否退出？", CommomDialog.OnCloseListener { dialog, boolean ->
                  if (boolean) {
                        pop()
                  }
            }).setTitleHint(true)
                  .setPositiveButton(getString(R.string.exit))
                  .setContentGravity(Gravity.START)
            dialog.show()
      }

      /**
       * Always returns true, so the host does not also handle the back press. While under review
       * nothing can be edited, so the page pops without a prompt.
       */
      override fun onBackPressedSupport(): Boolean {
            if (!isChecking) {
                  showExitDialog()
            } else {
                  pop()
            }
            return true
      }

      /**
       * Only a successful submit shows the toast and leaves the page; on failure the user stays on
       * the page and can retry.
       */
      override fun onSubmitSuccess(success: Boolean) {
            if (success) {
                  showToast("申请提交成功")
                  pop()
            }
      }
}
