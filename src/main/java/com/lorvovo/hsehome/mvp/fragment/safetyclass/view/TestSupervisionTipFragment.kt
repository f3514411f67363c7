/*
 * Shows the notice screen before a supervised exam, with a red-marked text built from the
 * arguments and the optional CourseExerciseBean, plus the user's photo loaded over the network.
 * The "next" button opens CourseGuideFragment for a result. When that returns RESULT_OK under
 * request code 104, the fragment starts either ExerciseTestNewFragment or ExerciseTestFragment,
 * chosen by "arg_is_wyj". It passes on the ids that newInstance stored in the arguments.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.CourseInspectInfo
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadOssCertVertPic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.SpanUtils
import kotlinx.android.synthetic.main.fragment_test_supervision_tip.*
import org.jetbrains.anko.support.v4.withArguments

class TestSupervisionTipFragment : BaseBackFragment() {
    override fun getLayoutId() = R.layout.fragment_test_supervision_tip

    /**
     * Assigned only when "arg_bean" is present, so every read first checks isInitialized.
     */
    private lateinit var mData: CourseExerciseBean
    private val requestCode = 104

    private fun showInspectInfo(info: CourseInspectInfo?) {
        // The response can arrive after the view is destroyed, so both a null result and a missing
        // view end the call without touching ivPhoto.
        info ?: return
        view ?: return
        ivPhoto.loadOssCertVertPic(info.uliAvtarImgUrl, true)
    }

    private fun loadInspectInfo() {
        // Errors are ignored, so on failure the photo view keeps whatever the layout shows.
        RetrofitApis.getUserInspectInfo("ok",object : MyObserver<BaseResult<CourseInspectInfo>>(context) {
            override fun next(result: BaseResult<CourseInspectInfo>) {
                showInspectInfo(result.data)
            }

            override fun error(e: Throwable) {
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadInspectInfo()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        arguments!!.apply {

            // A bean of another type would fail this cast with a ClassCastException.
            this.getSerializable("arg_bean")?.let { mData = it as CourseExerciseBean }

            tvContent.text = SpanUtils().apply {
                // The leading asterisk and the parenthesised note are drawn in the warning red,
                // and the sentence between them uses the default color.
                append("*").setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red))
                append("1、您的考核过程将会与您的实拍照片进行图像识别，以保证考核真实性")
                append("（请确保设备能持续拍到正脸）").setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red))
                // The remaining-attempts line is shown only when "arg_is_max_time" is false and a
                // bean was given. For example, examMaxTimes 3 and finishTimes 1 show "您还有2次"
                // and "共3次".
                if (!getBoolean("arg_is_max_time") && ::mData.isInitialized) {
                    //您还有xx次考核机会，共xx次考核不通过后，则不可获得证书，且需要重新学习此课程
                    append("\n2、您还有").append("${mData.examMaxTimes - mData.finishTimes}次").setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red)).setFontSize(dpToPxInt(18f))
                    append("重新考核的机会，").append("共${mData.examMaxTimes}次").setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red)).setFontSize(dpToPxInt(18f))
                    append("考核不通过后，则不可获得证书，且需要重新学习此课程；")
                }
            }.create()
        }

        centerTitle.text = "考核监督"
        leftArrow.setOnClick { pop() }

        // The request code passed here is the one onFragmentResult checks before it starts the
        // exam.
        tvNext.setOnClick { startForResult(CourseGuideFragment.newInstance(true),  requestCode) }
    }

    override fun onFragmentResult(resultRequestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(resultRequestCode, resultCode, data)
        // Results from other request codes, or results that are not RESULT_OK, such as a back
        // press from the guide, start nothing.
        if (requestCode == resultRequestCode && resultCode == Activity.RESULT_OK) {

            arguments!!.apply {
                val mMlcId = getString("arg_mlc_id") ?: ""
                // "arg_pri_id" and "arg_course_exam_id" must be present, or !! throws; the other
                // two ids fall back to an empty string.
                val mPriId = getString("arg_pri_id")!!
                val mCourseCode = getString("arg_course_code") ?: ""
                val courseExamId = getString("arg_course_exam_id")!!
                // The bean is passed on as null when no "arg_bean" was given.
                val bean = if (::mData.isInitialized) mData else null
                if (getBoolean("arg_is_wyj")) {
                    start(ExerciseTestNewFragment.newInstance("type_exam", mMlcId, mPriId, mCourseCode, "-1", courseExamId, bean))
                } else {
                    start(ExerciseTestFragment.newInstance("type_exam", mMlcId, mPriId, mCourseCode, "-1", courseExamId, bean))
                }
            }

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(mMlcId: String, mPriId: String, mCourseCode: String, cItemSid: String,
                        courseExamId: String, title: String, bean: CourseExerciseBean?,isMaxTime:Boolean? = false,isWyj: Boolean = false) =
                TestSupervisionTipFragment().withArguments("arg_mlc_id" to mMlcId, "arg_pri_id" to mPriId, "arg_course_code" to mCourseCode, "arg_c_item_sid" to cItemSid, "arg_course_exam_id" to courseExamId, "arg_title" to title, "arg_bean" to bean, "arg_is_max_time" to isMaxTime, "arg_is_wyj" to isWyj)
    }
}
