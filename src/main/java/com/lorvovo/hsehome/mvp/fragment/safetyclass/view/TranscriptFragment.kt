/*
 * Shows a finished course's transcript and lets the user share a screenshot of it. The fragment
 * gets its id from the "mlc_id" argument, asks the presenter to load the transcript, and receives
 * the loaded TranscriptBean through the TranscriptView callback showTranscript. That callback
 * fills the text views with small HTML strings built by wrapFontTag and drawn by FontTagHandler,
 * and sizes the monitor bar. Picking a platform in the share popup saves the scroll view to a
 * fixed cache PNG on a background thread, then shareCoursePic sends that file to the chosen
 * platform and reports the share to the server.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.openapi.IWBAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.tauth.Tencent
import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.contract.TranscriptView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.TranscriptBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.TranscriptPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.DensityUtil
import com.lorvovo.hsehome.util.FontTagHandler
import com.lorvovo.hsehome.util.ScreenUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.pop.PopMenuShare
import java.io.File
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TranscriptFragment : MvpBackFragment<TranscriptView, TranscriptPresenter>(), TranscriptView {

    companion object {
        @JvmStatic
        fun newInstance(mlcId: Int): TranscriptFragment {
            return TranscriptFragment().apply {
                arguments = Bundle().apply {
                    putInt("mlc_id", mlcId)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_transcript

    override fun createPresenter(): TranscriptPresenter {
        // context!! throws if the presenter is created before the fragment is attached.
        return TranscriptPresenter(context!!)
    }

    /**
     * Left empty because the views are filled in showTranscript, and the padding and listeners are
     * set in onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * ==========================================================
     * TranscriptBean 数据映射逻辑
     * ==========================================================
     */
    override fun showTranscript(data: TranscriptBean) {

        // Shows the content container only once transcript data has arrived.
        requireView().findViewById<ConstraintLayout>(R.id.clAll).visibility = View.VISIBLE

        /**
         * 成绩
         */
        val isScore:Boolean = data.courseHasExam==1
        // Only courseHasExam == 1 counts as scored and shows the score with a small "分" suffix;
        // any other value, including 0, shows the passed label in a larger font instead.
        val fractionStr = if (isScore) {
            data.score.toString() + wrapFontTag("分", 10f, "#FFFFFF")
        } else {
            wrapFontTag("已通过", 22f, "#FFF800")
        }

        /**
         *  当前课程
         */
        val courseTitle = data.courseTitle
        requireView().findViewById<TextView>(R.id.tvCourse).text = courseTitle

        val labelTv = requireView().findViewById<TextView>(R.id.tvGrade)
        labelTv.text = data.scoreLabel
        // The score label is shown only for scored courses, matching the fraction choice above.
        labelTv.visibility = if (isScore) View.VISIBLE else View.GONE

        /**
         * 课程排名
         */
        if(data.cpyRank != -1){
            // When cpyRank is anything other than -1, the global and company ranks each fill their
            // own view; -1 hides both views and shows only the global rank in tvRanking.
            requireView().findViewById<TextView>(R.id.tvRankingOne).text = this.getString(R.string.whole_network_ranking_s,  data.globalRank.toString())
            requireView().findViewById<TextView>(R.id.tvRankingTwo).text = this.getString(R.string.company_ranking,  data.cpyRank.toString())
        }else{
            requireView().findViewById<TextView>(R.id.tvRankingOne).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvRankingTwo).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvRanking).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvRanking).text = this.getString(R.string.whole_network_ranking_s,  data.globalRank.toString())
        }

        /**
         * 监控检查
         */
        val allNum = data.receivedMonitorTime.toString() + wrapFontTag("次")
        // Both monitor counts get the default small gray suffix from wrapFontTag.
        val validNum = data.passedMonitorTime.toString() + wrapFontTag("次")

        /**
         * 专项考核   考核次数  合格次数
         */
        val examTimes = data.finishedExamTime.toString() + "<br/>" +wrapFontTag("考核次数", 11f, "#FFFFFF")
        // "<br/>" puts the label on a second line under the number.
        val passedTimes = data.passedExamTime.toString() + "<br/>" +wrapFontTag("合格次数", 11f, "#FFFFFF")

        /**
         * 课堂笔记
         */
        val noteTotalNums =
            data.noteTotalNum.toString() + "<br/>" + wrapFontTag("条")
        val notePerNum =
            data.notePerNumChapter.toString() + "<br/>" + wrapFontTag("条/章")

        /**
         * 讨论
         */
        val discussTotalNums = data.discussTotalNum.toString() + wrapFontTag("条")
        val discussPerNum = data.discussPerNumChapter.toString() + wrapFontTag("条/章")

        /**
         * 学习时长 totalUsedTime 秒 转 分钟
         */
        val totalUsedTimes = data.totalUsedTime / 60 + 1
        // The seconds are divided by 60 and then 1 is added. With integer seconds, 59 s gives 1
        // minute and 125 s gives 3; an exact 120 s also gives 3.
        val mins = totalUsedTimes.toString() + wrapFontTag("分钟", color = "#FFFFFF")

        // A null image getter is passed because the strings contain no images. The unknown
        // <myfont> tag that wrapFontTag emits is handed to FontTagHandler("myfont"), which applies
        // its color and size.
        requireView().findViewById<TextView>(R.id.tvFraction).text =
            Html.fromHtml(fractionStr, null, FontTagHandler("myfont"))

        requireView().findViewById<TextView>(R.id.tvAllNum).text =
            Html.fromHtml(allNum, null, FontTagHandler("myfont"))

        requireView().findViewById<TextView>(R.id.tvValidNum).text =
            Html.fromHtml(validNum, null, FontTagHandler("myfont"))

        requireView().findViewById<TextView>(R.id.tvAssessOne).text =
            Html.fromHtml(examTimes, null, FontTagHandler("myfont"))

        requireView().findViewById<TextView>(R.id.tvAssessTwo).text =
            Html.fromHtml(passedTimes, null, FontTagHandler("myfont"))

        requireView().findViewById<TextView>(R.id.tvSummaryOne).text =
            Html.fromHtml(noteTotalNums, null, FontTagHandler("myfont"))

        requireView().findViewById<TextView>(R.id.tvSummaryTwo).text =
            Html.fromHtml(notePerNum, null, FontTagHandler("myfont"))

        requireView().findViewById<TextView>(R.id.tvDiscussOne).text =
            Html.fromHtml(discussTotalNums, null, FontTagHandler("myfont"))

        requireView().findViewById<TextView>(R.id.tvDiscussTwo).text =
            Html.fromHtml(discussPerNum, null, FontTagHandler("myfont"))

        requireView().findViewById<TextView>(R.id.tvStudyTime).text =
            Html.fromHtml(mins, null, FontTagHandler("myfont"))

        // 监控柱形
        val allColorParams = requireView().findViewById<TextView>(R.id.tvAllColor).layoutParams as ConstraintLayout.LayoutParams
        val validColorParams = requireView().findViewById<TextView>(R.id.tvValidColor).layoutParams as ConstraintLayout.LayoutParams

        // With no received checks, both bars are set to a height of 1 instead of a ratio, which
        // also avoids dividing by zero below.
        if (data.receivedMonitorTime == 0) {
            allColorParams.height = 1
            validColorParams.height = 1
            // The params must be assigned back to the view so the changed height is laid out
            // again.
            requireView().findViewById<TextView>(R.id.tvAllColor).layoutParams = allColorParams
            requireView().findViewById<TextView>(R.id.tvValidColor).layoutParams = validColorParams
        } else {
            // 监控检查
            val dichotMonitor:Double = (data.passedMonitorTime.toDouble())/(data.receivedMonitorTime.toDouble())
            // The passed bar is scaled against 55 px. For example, 3 passed of 4 received gives
            // 0.75 × 55 = 41.25, which truncates to 41.
            validColorParams.height = (dichotMonitor * 55).toInt()
            requireView().findViewById<TextView>(R.id.tvValidColor).layoutParams = validColorParams
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // arguments!! throws when the fragment was not created with newInstance, because no
        // "mlc_id" bundle exists then.
        presenter!!.loadTranscript(
            arguments!!.getInt("mlc_id")
        )
    }

    /**
     * ==========================================================
     * 字体 Tag 封装
     * ==========================================================
     */
    private fun wrapFontTag(
        content: String,
        size: Float = 11f,
        color: String = "#b3b3b3"
    ): String {
        // The size is converted from sp to px here, so the size attribute is in pixels. Calling it
        // with only content uses 11 sp in gray; for example, wrapFontTag("次") yields <myfont
        // color='#b3b3b3' size='…'>次</myfont>.
        return "<myfont color='$color' size='${DensityUtil.spToPx(context!!, size)}'>$content</myfont>"
    }

    /**
     * ==========================================================
     * 事件绑定
     * ==========================================================
     */
    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // Back pops this fragment off the fragment stack.
            pop()
        }

        requireView().findViewById<ImageView>(R.id.ivShare).let {
            setOnClick(it) {
                showSharePopup()
            }
        }
    }

    /**
     * ==========================================================
     * Share
     * ==========================================================
     */

    private fun showSharePopup() {
        // The popup reports the chosen platform's label as a string, which shareCoursePic compares
        // against string resources.
        val popMenuShare = PopMenuShare(
            context!!,
            object : PopMenuShare.OnPopItemClickListener {
                override fun onItemClick(string: String) {
                    // The capture and file work run off the main thread, and the icon visibility
                    // changes are posted back with uiThread.
                    doAsync {
                        uiThread {
                            requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.ivShare).visibility = View.GONE
                        }
                        // This path must match the one shareCoursePic reads, because the file is
                        // the only hand-off between the two steps.
                        val path = StoragePaths.getCacheDir() + "share_course_shot.png"
                        val file = File(path)
                        // Deleting and recreating the file keeps an earlier screenshot from being
                        // shared if saving fails to overwrite it.
                        if (file.exists()) file.delete()
                        file.createNewFile()

                        // The whole scroll view is drawn to the PNG, with white as the background.
                        ScreenUtils.saveViewToFile(requireView().findViewById<ScrollView>(R.id.scrollView), path, resources.getDrawable(R.color.colorWhite))
                        uiThread {
                            requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
                            // Sharing starts only after the icons are visible again, and it runs
                            // on the main thread.
                            shareCoursePic(string)
                        }
                    }
                }
            })
        popMenuShare.showPopupWindow()
    }

    private fun shareCoursePic(platform: String) {
        // Only the QQ branch starts this intent; WeChat decodes the file itself and Weibo loads it
        // through Glide.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
        }
        val path = StoragePaths.getCacheDir() + "share_course_shot.png"
        val file = File(path)
        // If the screenshot is missing, the user sees a toast and nothing is shared or reported.
        if (!file.exists()) {
            showResToast(R.string.make_share_pic_fail)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(
                context!!,
                "com.lorvovo.hsehome.fileprovider",
                file
            )
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        }

        // The platform is matched against localized string resources, so the popup labels must
        // equal these strings exactly.
        if (platform == getString(R.string.wx) || platform == getString(R.string.penyouquan)) {
            if (platform == getString(R.string.wx)) reportShareAction("share_learn_result", arguments!!.getInt("mlc_id").toString(), "wechat")
            else reportShareAction("share_learn_result", arguments!!.getInt("mlc_id").toString(), "wechat_moments")

            // The full PNG is decoded into a bitmap for the image message.
            val imgObj = WXImageObject(BitmapFactory.decodeFile(path))
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj

            val req = SendMessageToWX.Req()
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            // The friend label targets a chat session; the moments label targets the timeline.
            req.scene = if (platform == getString(R.string.wx))
                SendMessageToWX.Req.WXSceneSession
            else
                SendMessageToWX.Req.WXSceneTimeline

            // If wxApi is null, nothing is sent, although the share was already reported above.
            MyApplication.wxApi?.sendReq(req)
        } else if (platform == getString(R.string.qq)) {
            // QQ and QQ Zone sharing both require the QQ package; without it the user sees a toast
            // and nothing is reported.
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                showResToast(R.string.you_not_install_qq_app)
            } else {
                reportShareAction("share_learn_result", arguments!!.getInt("mlc_id").toString(), "qq")
                intent.setPackage("com.tencent.mobileqq")
                // The intent names QQ's activity directly, so the share opens QQ without a
                // chooser.
                intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
                startActivity(intent)
            }
        } else if (platform == getString(R.string.qq_zone)) {
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                showResToast(R.string.you_not_install_qq_app)
            } else {
                reportShareAction("share_learn_result", arguments!!.getInt("mlc_id").toString(), "qq_zone")
                // The cast throws ClassCastException if this fragment is hosted by another
                // activity, since the Tencent instance and its listener live on MainActivity.
                val mainActivity = activity as MainActivity
                val mTencent: Tencent = mainActivity.tencent
                val params = Bundle()
                params.putInt("req_type", 5)
                params.putString("imageLocalUrl", path)
                params.putInt("cflag", 1)
                mTencent.shareToQQ(activity, params, mainActivity.qqShareListener)
            }
        } else if (platform == getString(R.string.wb)) {
            reportShareAction("share_learn_result", arguments!!.getInt("mlc_id").toString(), "weibo")
            // Glide's submit().get blocks, so this runs in the background; get throws
            // TimeoutException if the bitmap is not ready within 1000 ms.
            doAsync {
                val mainActivity = activity as MainActivity
                val wbapi: IWBAPI? = mainActivity.wbApi
                // If wbApi is null, nothing is shared, although the action was already reported.
                if (wbapi != null) {
                    // 后台线程同步加载图片，最多等待 1 秒
                    val imageObject = ImageObject()
                    imageObject.setImageData(
                        Glide.with(activity!!).asBitmap().load(path).submit().get(1000L, TimeUnit.MILLISECONDS)
                    )
                    wbapi.shareMessage(_mActivity, WeiboMultiMessage().apply {
                        this.imageObject = imageObject
                    }, false)
                }
            }
        }
    }

    /**
     * ==========================================================
     * Lifecycle
     * ==========================================================
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Top padding equal to the status bar height keeps the back and share icons below the
        // status bar.
        val statusBarH = getStatusBarHeight()
        requireView().findViewById<ImageView>(R.id.ivBack).setPadding(0,statusBarH,0,0)
        requireView().findViewById<ImageView>(R.id.ivShare).setPadding(0,statusBarH,0,0)

        // The listeners are bound once the main message queue first goes idle after the view is
        // created; returning false removes the handler.
        Looper.myQueue().addIdleHandler {
            bindClickListeners()
            false // 只执行一次
        }
    }

    private fun reportShareAction(action: String, targetName: String, targetType: String) {
        // Reports a user action to the server. Both network errors and non-zero result codes are
        // only logged, so a failed report never blocks or alerts the user.
        RetrofitApis.createUserAction(action, targetName, targetType, object : MyObserver<BaseResult<Any>>(context, false) {
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

            override fun next(result: BaseResult<Any>) {
                // A non-zero code means the server rejected the report; its message goes to the
                // log.
                if (!result.codeIsZero()) {
                    Logger.e(result.message)
                }
            }
        })
    }


}
