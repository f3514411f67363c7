/*
 * Builds a shareable picture of a product ranking (week, month or all-time, chosen by position)
 * and either saves it or sends it to a social app. newInstance packs the position and ranking bean
 * into the arguments, onViewCreated reads them back, and initView styles the header for that
 * period and installs a ProductRankingListFragment child, which onLazyInitView then fills with the
 * same bean. Saving and sharing both go through saveScreenshot: it hides the top and bottom bars,
 * draws the NestedScrollView into a bitmap, writes a PNG to the cache directory, restores the
 * bars, then either shows a toast or hands the file to shareImage. sharePath holds the last
 * written file so the share popup can delete it before writing a new one.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view.ranking

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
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
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankingListBean
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.StoragePaths
import com.lorvovo.hsehome.view.pop.PopMenuShare
import kotlinx.android.synthetic.main.fragment_product_ranking_share.*
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

class ProductRankingShareFragment : BaseBackFragment() {
    // <editor-fold defaultstate="collapsed" desc="参数成员变量">
    private var position = 0
    /**
     * Placeholder until onViewCreated replaces it with the bean from the arguments.
     */
    private var rankingBean = ProductRankingListBean()
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="功能转化成员变量">
    private var sharePath=""

    // </editor-fold>

    companion object {
        @JvmStatic
        fun newInstance(position: Int,rankingBean : ProductRankingListBean): ProductRankingShareFragment {
            // The bean goes into the Bundle as a Serializable and is read back with
            // getSerializable in onViewCreated, so both keys must stay in step.
            return ProductRankingShareFragment().withArguments(
                "arg_position" to position,
                "arg_bean" to rankingBean
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_product_ranking_share

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the base class builds the view; the header instead gets status-bar-height
        // top padding in initView.
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化参数
        position = arguments?.getInt("arg_position", 0)!!
        rankingBean = arguments?.getSerializable("arg_bean") as ProductRankingListBean

        initView()
    }

    //将排行榜数据交给子列表展示
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        (topChildFragment as ProductRankingListFragment).loadRankings(position,rankingBean,true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // <editor-fold defaultstate="collapsed" desc="接口访问方法">
    private fun postUserAction(actionCode: String,paramId: String,channel: String){
        // Failures are only logged and the user sees nothing, so a failed tracking call never
        // blocks a share.
        RetrofitApis.createUserAction(actionCode,paramId,channel,object : MyObserver<BaseResult<Any>>(context ,false){
            override fun next(result: BaseResult<Any>) {
                if(!result.codeIsZero()){
                    Logger.e(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e.message)
            }
        })
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="按钮监听方法">
    private fun captureScrollView(scrollView: NestedScrollView): Bitmap {
        // Hidden before drawing so the back, save and share bars do not appear in the image;
        // saveScreenshot shows them again on both its success and failure paths.
        clTop.visibility = View.GONE                //截图时按钮不可见
        clBottom.visibility = View.GONE             //截图时按钮不可见
        scrollView.invalidate()
        var childHeight = 0
        // The height is the sum of all children's heights, i.e. the full scrollable content rather
        // than the visible part.
        val size : Int = scrollView.childCount
        for(i in 0 until size){
            childHeight += scrollView.getChildAt(i).height
        }
        // The bitmap is made 85dp shorter than the content, so drawing clips off the bottom 85dp;
        // e.g. a 2400px child at density 3 gives 2400 - 255 = 2145px.
        childHeight -= dpToPxInt(85f)        //减去85dp

        val bitmap = Bitmap.createBitmap(
            scrollView.width,      //设置为scrollView的宽度
            childHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)                 //将scrollView的内容绘制到bitmap中
        return bitmap
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="视图加载方法">
    private fun initView() {
        //统一返回按钮和点击监听
        ivBack.setOnClick{
            // Closes this fragment and returns to the previous screen.
            pop()
        }
        //保存按钮
        stvSave.setOnClick {
            // Called without a platform, so saveScreenshot only saves the file and shows a toast.
            saveScreenshot()
        }
        //分享按钮
        stvShare.setOnClick {
            openSharePopup()
        }

        // Pushes the header below the status bar.
        clTop.setPadding(0,getStatusBarHeight(),0,0)
        // 0 is week, 1 is month, 2 is all-time; any other value keeps the layout defaults for the
        // background and labels, but the created-at text below is still set.
        when (position) {
            0 -> {
                ivBg.setImageResource(R.drawable.icon_ranking_share_week)
                groupWeekTime.visibility = View.VISIBLE
                tvRankTime.visibility = View.VISIBLE

                tvCreateTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.orange_CD5400))
                clShare.background = ContextCompat.getDrawable(requireContext(), R.drawable.icon_ranking_share_week_bg)
                // The week view shows referNum through the _week string plus a start-end date
                // range, both formatted from weekData.
                tvRankWeekTime.text = getString(R.string._week,rankingBean.weekData.referNum)
                tvRankTime.text = "${DateUtils.formatMonthDot(rankingBean.weekData.referStartDatetime.toString())}-${DateUtils.formatMonthDot(rankingBean.weekData.referEndDatetime.toString())}"
            }
            1 -> {
                ivBg.setImageResource(R.drawable.icon_ranking_share_month)
                groupWeekTime.visibility = View.GONE
                tvRankTime.visibility = View.VISIBLE

                tvCreateTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.orange_FB9D82))
                clShare.background = ContextCompat.getDrawable(requireContext(), R.drawable.icon_ranking_share_month_bg)
                // The month view shows only the start date of monthData, formatted as year and
                // month.
                tvRankTime.text = DateUtils.formatChineseYearMonth(rankingBean.monthData.referStartDatetime.toString())
            }
            2 -> {
                ivBg.setImageResource(R.drawable.icon_ranking_share_all)
                groupWeekTime.visibility = View.GONE
                tvRankTime.visibility = View.GONE

                tvCreateTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.purple_7B47BF))
                clShare.background = ContextCompat.getDrawable(requireContext(), R.drawable.icon_ranking_share_all_bg)
            }
        }
        // Read from htyData for every period, not from the week or month data.
        tvCreateTime.text = getString(R.string.create_at_,
            DateUtils.formatDateSafe(rankingBean.htyData.referShareDatatime.toString()))

        // The commit is asynchronous, so the child list exists only once the transaction has run,
        // which onLazyInitView depends on.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, ProductRankingListFragment.createInstance())
            .commit()
    }

    /**
     * A null or empty platform means save only; any other value is a popup label passed on to
     * shareImage.
     */
    private fun saveScreenshot(platform: String?=null) {
        // 截取整个ScrollView的内容
        /*
        在 captureScrollView 方法中，我们先创建一个 Bitmap 对象，然后通过 Canvas 将 NestedScrollView 的内容绘制到 Bitmap 上。
        这样，整个 NestedScrollView 中的所有内容将被截取并保存在 Bitmap 中，而不仅仅是屏幕上可见的部分。
        Bitmap 对象将包含整个 NestedScrollView 的内容，从顶部到底部，包括所有子视图的完整内容，而不仅仅是屏幕上显示的部分
         */
        val scrollView: NestedScrollView = requireView().findViewById(R.id.scrollView)
        val bitmap = captureScrollView(scrollView)
        // 将Bitmap保存到存储卡
        sharePath = StoragePaths.getCacheDir() + System.currentTimeMillis() + ".png"
        val imageFile = File(sharePath)
        try {
            if (imageFile.exists()) {
                imageFile.delete()
            }
            imageFile.createNewFile()
            // use closes the stream even if compress throws; PNG is lossless, so the quality value
            // 100 does not change the output.
            FileOutputStream(imageFile).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Logger.d("资料排行榜分享的图片保存成功")

            clTop.visibility = View.VISIBLE             //截图完后让按钮重新可见
            clBottom.visibility = View.VISIBLE          //截图完后让按钮重新可见
            if (platform.isNullOrEmpty()) {
                showToast("图片已保存")
            } else {
                //0 周排行榜 1 月排行榜 2 总排行榜
                val action = when (position) {
                    0 -> "week"
                    1 -> "month"
                    2 -> "hty"
                    else -> ""
                }
                shareImage(sharePath, platform, "share_doc_rank", action)
            }
        } catch (e: Exception) {
            // The catch deletes a partly written file, puts the bars back and shows the failure
            // toast, so the screen is never left without its buttons.
            Logger.e(e.message)
            imageFile.delete()
            clTop.visibility = View.VISIBLE
            clBottom.visibility = View.VISIBLE
            showResToast(R.string.make_share_pic_fail)
        }
    }

    /**
     * 分享图片到指定平台
     * @param platform  分享渠道 微信、朋友圈、QQ、QQ空间、微博
     */
    private fun shareImage(filePath: String,platform: String?,action:String,paramId:String) {
        // This intent and its stream URI are used only by the QQ branch; the WeChat, Qzone and
        // Weibo branches build their own SDK messages.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        var imageUri: Uri
        val file = File(filePath)
        if (!file.exists()) {
            showResToast(R.string.make_share_pic_fail)
            return
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0 及以上需通过 FileProvider 提供文件 Uri
            imageUri = FileProvider.getUriForFile(requireContext(),"com.lorvovo.hsehome.fileprovider",file)
            shareIntent.putExtra(Intent.EXTRA_STREAM,imageUri)
        }else{
            shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file))
        }
        // The platform is compared with localized string resources, so PopMenuShare must pass
        // exactly these labels or no branch runs.
        if (platform == context?.getString(R.string.wx) || platform == context?.getString(R.string.penyouquan)) {
            if (platform == context?.getString(R.string.wx)) {
                postUserAction(action,paramId,"wechat")
            } else {
                postUserAction(action,paramId,"wechat_moments")
            }
            // The whole PNG is decoded back into a bitmap and handed to the WeChat SDK.
            val wxImage = WXImageObject(BitmapFactory.decodeFile(filePath))
            //初始化WXMediaMessage对象
            val msg = WXMediaMessage()
            msg.mediaObject = wxImage
            //构建一个Req
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()  //transaction字段用于唯一标识一个请求
            req.message = msg
            // The wx label goes to a chat session, and the moments label goes to the timeline.
            req.scene =
                if (platform == context?.getString(R.string.wx)) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            //调用api接口，发送数据到微信
            MyApplication.wxApi?.sendReq(req)
        } else if (platform == getString(R.string.qq)) {
            // Checked first so the explicit component below never points at a missing app.
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                showResToast(R.string.you_not_install_qq_app)
                return
            }
            postUserAction(action,paramId,"qq")
            shareIntent.setPackage("com.tencent.mobileqq")
            // Targets QQ's JumpActivity directly instead of showing the system chooser.
            shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
            startActivity(shareIntent)
        } else if (platform == getString(R.string.qq_zone)) {
            if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                showResToast(R.string.you_not_install_qq_app)
                return
            }
            postUserAction(action,paramId,"qq_zone")
            // Requires the host activity to be MainActivity, which owns the Tencent instance and
            // the share listener.
            val mActivity = context as MainActivity
            val mTencent: Tencent = mActivity.tencent
            val qzoneParams = Bundle()
            qzoneParams.putInt("req_type", 5)
            qzoneParams.putString("imageLocalUrl", filePath)
            qzoneParams.putInt("cflag", 1)
            // The SDK reads the image from the local file path, not from the content URI built
            // above.
            mTencent.shareToQQ(mActivity, qzoneParams, mActivity.qqShareListener)
        } else if (platform == getString(R.string.wb)) {
            //分享到微博是异步任务
            doAsync {
                // Everything in this block runs on a background thread, including the tracking
                // call.
                postUserAction(action,paramId,"wechat")
                val mActivity = context as MainActivity
                val wbApi: IWBAPI? = mActivity.wbApi
                // If MainActivity has no Weibo API instance, nothing is shared and no message is
                // shown.
                if (wbApi != null) {
                    val imageObject = ImageObject()
                    // Blocks the background thread for up to 1000 ms while Glide loads the file; a
                    // timeout throws and ends the task before the share.
                    val bitmap = Glide.with(mActivity).asBitmap().load(filePath).submit()
                        .get(1000, TimeUnit.MILLISECONDS)
                    imageObject.setImageData(bitmap)
                    //初始化从第三方到微博的消息请求
                    val message = WeiboMultiMessage()
                    message.imageObject = imageObject
                    //发送请求消息到微博，唤起微博分享界面
                    wbApi.shareMessage(_mActivity, message, false)
                }
            }
        }
    }

    /**
     * 打开分享弹窗
     */
    private fun openSharePopup() {
        val popMenuShare = PopMenuShare(requireContext(), object : PopMenuShare.OnPopItemClickListener {
            override fun onItemClick(platform: String) {
                // sharePath is empty until the first save, so the first share deletes nothing.
                if (sharePath.isNotEmpty()) {
                    val imageFile = File(sharePath)
                    if (imageFile.exists()) {
                        imageFile.delete()
                    }
                }
                // Writes a fresh screenshot and passes the chosen label on to shareImage.
                saveScreenshot(platform)
            }
        })
        popMenuShare.showPopupWindow()
    }
    // </editor-fold>
}
