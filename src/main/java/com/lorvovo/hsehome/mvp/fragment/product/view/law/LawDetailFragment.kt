/*
 * Shows the detail screen for one law, whose id comes in through newInstance, and acts as the view
 * side of a LawDetailPresenter. onViewCreated wires the widgets in initView, asks the presenter to
 * load the detail, then subscribes to the app EventBus for reload and download-progress events;
 * results come back through the LawProductView callbacks this class overrides. The tag list and
 * the recycler list are filled in place inside fixed lists that their adapters already hold, so
 * refreshes mutate those lists and then notify. The text of the btRight button doubles as state: a
 * click reads it to choose between opening the membership page and starting a download, so every
 * callback that changes it keeps that choice in step. Video playback through GSYVideoManager is
 * paused, resumed and released along with the fragment lifecycle.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view.law

import android.annotation.SuppressLint
import org.jetbrains.anko.backgroundColor
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadTask
import com.orhanobut.logger.Logger
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.lorvovo.hsehome.DownloadService
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.product.view.LawProductView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.product.adapter.ProductMultiTypeAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.CollectBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawRecommendItemBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LikeProductBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.TagItem
import com.lorvovo.hsehome.mvp.fragment.product.presenter.LawDetailPresenter
import com.lorvovo.hsehome.mvp.fragment.product.view.pay.ProductPayFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.setOnClickIsLoginInAndIsPerson
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.MyKeyValueView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.support.v4.withArguments
import java.util.ArrayList

/**
 * Every presenter!! call below throws a NullPointerException if presenter is null at that moment;
 * presenter?. calls are skipped instead.
 */
class LawDetailFragment : MvpBackFragment<LawProductView, LawDetailPresenter>(),
    LawProductView {

    /**
     * Both request codes are only compared in onFragmentResult, where a RESULT_OK for either one
     * reloads the detail.
     */
    private val requestCodeLogin = 103
    private val requestCodePay = 105

    /**
     * Read once on first access; a missing argument gives an empty string, which is then what
     * every reload sends to the presenter.
     */
    private val productId: String by lazy { arguments?.getString(ARG_ID).orEmpty() }
    /**
     * The same list instance is handed to tagAdapter, so showLawDetail clears and refills it
     * rather than assigning a new list.
     */
    private val tagItems = ArrayList<TagItem>() // 标签数据
    private var tagAdapter: TagAdapter<TagItem>? = null
    /**
     * Backs ProductMultiTypeAdapter by reference; showLawDetail and the see-more click change it
     * in place and then notify mAdapter.
     */
    private val items = ArrayList<MultiItemEntity>()
    /**
     * Assigned at the end of initView; the click handlers that use it only run after that.
     */
    private lateinit var mAdapter: ProductMultiTypeAdapter
    /**
     * Stays null until the first showLawDetail, so a report tapped before that sends empty id and
     * name through orEmpty.
     */
    private var lawDetail: LawDetailBean? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_law_detail
    }

    private fun observeEvents() {
        // Subscribes to events of every type, tied to disposables; the when below picks out the
        // plain values 107 and 106 and EventMessage instances.
        EventBus.subscribe(Any::class.java, disposables, object :
            EventBus.EventCallback<Any> {
            override fun onEvent(event: Any?) {
                when (event) {
                    // Value 107 reloads the detail after a 500 ms delay posted on PosterHandler,
                    // while 106 reloads at once.
                    107 -> {
                        PosterHandler.instance.postDelayed({
                            presenter!!.loadLawDetail(productId)
                        }, 500)
                    }
                    106 -> {
                        presenter!!.loadLawDetail(productId)
                    }
                    is EventMessage -> {
                        // A 13004 message carries a Progress; only the one whose tag equals
                        // presenter.downloadKey updates the label, so other downloads leave this
                        // screen alone.
                        if (event.code == 13004) {
                            val progress = event.value as Progress
                            Logger.d("收到回调进度消息$progress")
                            // 更新单个
                            val tag = progress.tag
                            if (tag == presenter!!.downloadKey) {
                                updateDownloadProgress(progress.fraction)
                            }
                        } else if (event.code == 127) {
                            Logger.d("收到下载成功消息$event")
                            val tag = event.value as String
                            if (tag == presenter!!.downloadKey) {
                                val btDownload = requireView().findViewById<Button>(R.id.btRight)
                                btDownload.text = getString(R.string.see)
                                // 更换颜色
                                btDownload.backgroundColor = ContextCompat.getColor(btDownload.context, R.color.standard_background_green)
                            }
                        }
                    }
                }
            }

            override fun onError(throwable: Throwable?) {
                // Any error in the subscription calls disposeAll.
                disposeAll()
            }
        })
    }

    private fun initView() {
        // 标题
        requireView().findViewById<TextView>(R.id.centerTitle).text = "法律法规详情"
        // 返回
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            pop()
        }
        // Only the presenter is asked here; the star icon changes only when showCollectResult is
        // called.
        requireView().findViewById<TextView>(R.id.tvCollect).setOnClickIsLoginInAndIsPerson {
            presenter!!.toggleCollect(productId)
        }
        requireView().findViewById<TextView>(R.id.tvLike).setOnClickIsLoginInAndIsPerson {
            presenter!!.toggleLike(productId)
        }
        // 标签
        tagAdapter = object : TagAdapter<TagItem>(tagItems) { // 设置适配器
            // Inflated with the flow layout as parent but not attached (false), so the item
            // layout's params apply and TagFlowLayout adds the view itself.
            override fun getView(parent: FlowLayout?, position: Int, tag: TagItem?): View {
                val textView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_law_tag, requireView().findViewById<TagFlowLayout>(R.id.tagflowLayout), false) as TextView
                textView.text = tag?.tagName
                return textView
            }

            // position indexes tagItems, the same list the adapter draws, and opens
            // LawSearchFragment filtered by that tag's id.
            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                // 打开搜索, 默认搜索这个标签
                EventBus.post(
                    StartFragmentEvent(
                        LawSearchFragment.newInstance(
                            tagId = tagItems[position].tagId
                        )
                    )
                )
            }
        }
        requireView().findViewById<TagFlowLayout>(R.id.tagflowLayout).adapter = tagAdapter
        // 设置Adapter
        val adapter = ProductMultiTypeAdapter(items)
        // 放置列表
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(requireContext())
        (requireView().findViewById<RecyclerView>(R.id.rvList).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvList))
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The presenter changes items in place at this position; mAdapter is the same
                // object as adapter, so notifying it shows the change.
                R.id.tvSeeMore -> {
                    Logger.d("查看更多")
                    presenter!!.expandPreviews(items, position)
                    mAdapter.notifyDataSetChanged()
                }
                // Started with plain start, not for a result, so requestCodeLogin is not passed
                // here.
                R.id.tvGoLogin -> {
                    start(LoginFragment.newInstance())
                }
                // Logged-out users get no action from this branch; logged-in users outside
                // personal mode get a toast, and only personal mode opens the feedback screen.
                R.id.tvReport -> {
                    if (UserUtils.checkLogin()) {
                        if (UserUtils.isPersonalMode()) {
                            // 投诉法规
                            EventBus.post(
                                StartFragmentEvent(
                                    LawFeedBackFragment.newInstance(
                                        lawDetail?.lrId.orEmpty(),
                                        lawDetail?.lawName.orEmpty()
                                    )
                                )
                            )
                        } else {
                            showToast(getString(R.string.please_change_to_person))
                        }
                    }
                }
                else -> {
                    Logger.e("未处理的点击事件${view.id}")
                }
            }
        }
        // Only rows of item type 16 react: the row is cast to LawRecommendItemBean and another
        // LawDetailFragment for its id is pushed on top; other types do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val item = items[position]
            when (item.itemType) {
                16 -> {
                    item as LawRecommendItemBean
                    start(newInstance(item.id))
                }
            }
        }
        mAdapter = adapter
        // 下载&&继续
        requireView().findViewById<Button>(R.id.btLeft).setOnClickIsLoginInAndIsPerson {
            // 单独购买
            presenter!!.onDownloadClicked()
        }
        // Active law members always go to the presenter. Others are routed by the label: the
        // free-for-VIP text opens the membership web page, and any other text (download, see,
        // progress) goes to the presenter.
        requireView().findViewById<Button>(R.id.btRight).setOnClickIsLoginInAndIsPerson {
            if (UserUtils.isMemberLawActive()) {
                presenter!!.onDownloadClicked()
            } else {
                val downloadLabel = requireView().findViewById<Button>(R.id.btRight)
                if (downloadLabel.text == getString(R.string.vip_download_for_free)) {
                    EventBus.post(
                        StartFragmentEvent(
                            MyWebViewFragment.newInstanceWithCert(
                                "",
                                "${Urls.BASE_WEB_HOST}/vip/law-vip"
                            )
                        )
                    )
                } else {
                    presenter!!.onDownloadClicked()
                }
            }
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // When backFromWindowFull returns true the back press is consumed and the screen stays open.
        if (GSYVideoManager.backFromWindowFull(requireContext())) {
            // 可以退出视频
            return true
        }
        return super.onBackPressedSupport()
    }

    @SuppressLint("SetTextI18n")
    override fun showLawDetail(data: MutableList<MultiItemEntity>, lawDetail: LawDetailBean) {
        // The group stays hidden until the first detail arrives.
        requireView().findViewById<Group>(R.id.group).visibility = View.VISIBLE
        // 保存法规详情
        this.lawDetail = lawDetail
        // 标签
        tagItems.clear()
        // Refilled in place so the adapter, which holds tagItems, sees the new tags;
        // notifyDataChanged redraws the flow layout.
        tagItems.addAll(lawDetail.tagItems)
        tagAdapter?.notifyDataChanged()
        // 标题
        requireView().findViewById<TextView>(R.id.tvTitle).text = lawDetail.lawName
        // 下载 关注 喜欢
        requireView().findViewById<TextView>(R.id.tvSeeNumber).text = lawDetail.hdeVisits
        requireView().findViewById<TextView>(R.id.tvDownloadNumber).text = lawDetail.hdeDownloadNums
        // hdFilesize is parsed with toLong, so a non-numeric value throws NumberFormatException
        // before the rest of the screen is filled.
        requireView().findViewById<TextView>(R.id.tvSize).text = getString(R.string.file_size, FileUtils.formatFileSize(lawDetail.hdFilesize.toLong()))
        // 法规号
        requireView().findViewById<MyKeyValueView>(R.id.tvLawNum).setRightText(lawDetail.legalNumber)
        // 颁发(布)部门
        requireView().findViewById<MyKeyValueView>(R.id.tvIssueDepartment).setRightText(lawDetail.issutDepartment)
        // 法律效力
        requireView().findViewById<MyKeyValueView>(R.id.tvLegalForce).setRightText(lawDetail.legalForceStr)
        // 应用类型
        requireView().findViewById<MyKeyValueView>(R.id.tvSort).setRightText(lawDetail.applicationTypeStr)

        // 颁布日期
        requireView().findViewById<MyKeyValueView>(R.id.tvIssueDate).setRightText(DateUtils.formatDateSafe(lawDetail.issueDate))
        // 生效日期
        requireView().findViewById<MyKeyValueView>(R.id.tvEffectiveDate).setRightText(DateUtils.formatDateSafe(lawDetail.effectiveDate))

        // 收藏
        val drawableCollect: Drawable? = if (lawDetail.hdcId.toInt() > 0) {
            // A positive hdcId picks the filled star; zero or a negative value picks the plain
            // one, and toInt throws on a non-numeric string.
            ContextCompat.getDrawable(requireContext(), R.drawable.product_star_icon_selected)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.product_star_icon)
        }
        if (drawableCollect != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            drawableCollect.setBounds(
                0,
                0,
                drawableCollect.minimumWidth,
                drawableCollect.minimumHeight
            )
        }
        requireView().findViewById<TextView>(R.id.tvCollect).setCompoundDrawables(null, drawableCollect, null, null)
        // 喜欢
        val drawableLike: Drawable? = if (lawDetail.hdlId.toInt() > 0) {
            // Same rule as the star: a positive hdlId picks the selected like icon.
            ContextCompat.getDrawable(requireContext(), R.drawable.product_like_icon_selected)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.product_like_icon)
        }
        if (drawableLike != null) {
            drawableLike.setBounds(0, 0, drawableLike.minimumWidth, drawableLike.minimumHeight)
        }
        (requireView().findViewById<TextView>(R.id.tvLike)).setCompoundDrawables(null, drawableLike, null, null)
        // 下载按钮
        OkDownload.restore(DownloadManager.getInstance().finished)
        val downloadLabel = requireView().findViewById<Button>(R.id.btRight)
        // The value of the if expression becomes the button text: the scanned state for a bought
        // item, or the free-for-VIP text otherwise.
        downloadLabel.text = if (lawDetail.buyStatus == "1") { // 已购买
            requireView().findViewById<Button>(R.id.btLeft).visibility = View.GONE
            // 更换颜色
            requireView().findViewById<Button>(R.id.btRight).backgroundColor = ContextCompat.getColor(requireContext(), R.color.standard_background_green)
            // Starts from the default label and scans finished records for the tag
            // mUid_product_selectedProductId; LOADING gives the in-progress text, FINISH gives
            // see, other statuses keep the default, and if several records match, the last one
            // wins.
            var downloadState = getDownloadLabel()
            DownloadManager.getInstance().finished?.forEach {
                val key = "${presenter!!.mUid}_product_${presenter?.selectedProductId}"
                if (it.tag == key) {
                    when (it.status) {
                        Progress.LOADING -> {
                            downloadState = "下载中"
                        }
                        Progress.FINISH -> {
                            downloadState = getString(R.string.see)
                        }
                    }
                }
            }
            downloadState
        } else {
            // Unbought items hide the single-purchase button for active members; others see the
            // price, hdPayValue divided by 100, so 1999 becomes 19.99 before formatting.
            if (UserUtils.isMemberLawActive()) {
                requireView().findViewById<Button>(R.id.btLeft).visibility = View.GONE
            } else {
                // 价格
                val priceContent = getString(
                    R.string.rmb_2f_s,
                    TextHelper.formatDecimal(lawDetail.hdPayValue.toFloat() / 100)
                )
                val btLeft = requireView().findViewById<Button>(R.id.btLeft)
                btLeft.text = "${priceContent}\n单独购买"
                btLeft.visibility = View.VISIBLE
            }
            getString(R.string.vip_download_for_free)
        }

        // 刷新列表
        this.items.clear()
        this.items.addAll(data)
        this.mAdapter.notifyDataSetChanged()
    }

    override fun showDownloadResult(downloadFileBean: MyDownloadFileBean, mUid: String) {
        // The file bean and uid go to DownloadService as extras under the keys downloadFileBean
        // and uid.
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("downloadFileBean", downloadFileBean)
        intent.putExtra("uid", mUid)
        startServiceWithPermission(intent)
    }

    override fun showCollectResult(data: CollectBean) {
        // A collectionStatus of 1 selects the filled star; any other value shows the plain one.
        val drawable: Drawable? = if (data.collectionStatus == 1) { // 收藏
            ContextCompat.getDrawable(requireContext(), R.drawable.product_star_icon_selected)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.product_star_icon)
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        requireView().findViewById<TextView>(R.id.tvCollect).setCompoundDrawables(null, drawable, null, null)
    }

    override fun createPresenter(): LawDetailPresenter {
        return LawDetailPresenter(requireContext())
    }
    override fun showLikeResult(data: LikeProductBean) {
        // The visit count is read from the presenter's lawDetail, not from the fragment's own
        // copy.
        requireView().findViewById<TextView>(R.id.tvSeeNumber).text = presenter?.lawDetail?.hdeVisits
        // Only the string "1" counts as liked.
        val drawableLike: Drawable? = if (data.like_status == "1") {
            ContextCompat.getDrawable(requireContext(), R.drawable.product_like_icon_selected)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.product_like_icon)
        }
        if (drawableLike != null) {
            drawableLike.setBounds(0, 0, drawableLike.minimumWidth, drawableLike.minimumHeight)
        }
        requireView().findViewById<TextView>(R.id.tvLike).setCompoundDrawables(null, drawableLike, null, null)
    }


    /**
     * fraction is scaled by 100 and shown with two decimals, so 0.4567 gives 45.67%.
     */
    fun updateDownloadProgress(fraction: Float) {
        val downloadLabel = requireView().findViewById<Button>(R.id.btRight)
        downloadLabel.text =
            "下载中..." + String.format("%.2f", fraction * 100) + "%"
    }

    override fun showShareResult(filePath: String, tag: String) {
        Logger.d(filePath)
        val openFileIntent: Intent? = FileOpener.getOpenFileIntent(filePath)
        // With no intent for the file, the label is reset and any OkDownload task under this tag
        // is removed.
        if (openFileIntent == null) {
            showResToast(R.string.file_open_fail)
            requireView().findViewById<Button>(R.id.btRight).text = getDownloadLabel()
            val task: DownloadTask? = OkDownload.getInstance().getTask(tag)
            if (task != null) {
                task.remove()
            }
        } else if (openFileIntent.resolveActivity(_mActivity.packageManager) != null) {
            startActivity(openFileIntent)
        } else {
            showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
        }
    }

    /**
     * The order number received here is passed on to ProductPayFragment.
     */
    override fun showMessage(odNumber: String) {
        EventBus.post(StartFragmentEvent(ProductPayFragment.newInstance(odNumber)))
    }

    override fun hideLoading() {
        // Each call here also starts a new detail load before resetting the button label and
        // color.
        presenter?.loadLawDetail(productId)

        // 回复下载文字
        val btDownload = requireView().findViewById<Button>(R.id.btRight)
        btDownload.text = getDownloadLabel()
        // 更换颜色
        btDownload.backgroundColor = ContextCompat.getColor(btDownload.context, R.color.standard_background_green)
    }

    /**
     * Active law members see the free-for-VIP text, everyone else the plain download text;
     * btRight's click handler compares against the first of these.
     */
    private fun getDownloadLabel() =
        getString(if (UserUtils.isMemberLawActive()) R.string.vip_download_for_free else R.string.download)

    override fun onDestroy() {
        super.onDestroy()
        // Releases every video player, not only those on this screen.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so playback stops while the fragment is not in front.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Reads the same argument that productId reads, so the first load and later reloads use
        // the same id.
        presenter!!.loadLawDetail(arguments?.getString(ARG_ID).orEmpty())
        // The subscription starts after the first load request, so events posted before this point
        // are not seen here.
        observeEvents()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only RESULT_OK results reload; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestCodeLogin,
                requestCodePay -> {
                    // 登录或者支付, 重新刷新数据
                    presenter!!.loadLawDetail(productId)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ID = "arg_id"

        /**
         * Stores the id under ARG_ID, which productId and onViewCreated read back.
         */
        fun newInstance(id: String): LawDetailFragment {
            return LawDetailFragment().withArguments(
                ARG_ID to id
            )
        }
    }
}
