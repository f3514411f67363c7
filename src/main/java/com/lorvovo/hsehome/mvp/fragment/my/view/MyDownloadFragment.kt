/*
 * Shows the current user's download records in a list and lets each row be opened, deleted or
 * retried. A background pass first adds finished downloads from the OkGo database, then prepends
 * tasks from the OkDownload task map that are still loading or have failed. Both sources are
 * filtered by tag prefixes built from huid and the current personal or company mode. The adapter
 * shares the same dataList instance, so every change to the list is followed by a notify call.
 * Event-bus messages 127 and 128 later mark rows finished or failed by tag. Closing the view
 * resets a per-user counter and posts a 127 message.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.DownloadService
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.http.okgo.OkGoUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.DownloadProductAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.DownloadProductBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyDownloadFileBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.Attachment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.FileOpener
import com.lorvovo.hsehome.view.pop.PopMoreItem

import kotlinx.android.synthetic.main.fragment_my_download.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 我的下载记录
 */
@Suppress("CAST_NEVER_SUCCEEDS")
class MyDownloadFragment : BaseBackFragment() {
    companion object {
        /**
         * Gives a static factory so Java callers can write MyDownloadFragment.create().
         */
        @JvmStatic
        fun create() = MyDownloadFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_download
    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     *  如果是个人模式，则userID传令牌的HUID；如果是企业模式，则为企业ID
     */
    val huid = if (UserUtils.isPersonalMode()) {
        // huid is computed once, when the fragment is constructed, so a later mode switch does not
        // change it; a missing session yields an empty string here.
        UserUtils.getSessionInfo()?.tokenInfo?.huid ?: ""
    } else {
        // If companyInfo or companyId is null, Kotlin's toString on null yields the text "null",
        // which then becomes part of every tag prefix and preference key.
        UserUtils.getSessionInfo()?.companyInfo?.companyId.toString()
    }

    var adapter: DownloadProductAdapter? = null
        private set

    /**
     * This list instance is handed to the adapter in initRecyclerView, so it is never replaced,
     * only cleared and refilled.
     */
    var dataList = ArrayList<DownloadProductBean>()
        private set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loading waits until the main queue is idle; returning false removes the handler, so
        // initData and the subscription run once per onActivityCreated.
        Looper.myQueue().addIdleHandler {
            initData()
            registerEventListener()
            return@addIdleHandler false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.download_manager)
        // The adapter is built here, before the idle handler fires, so the async results have an
        // adapter to notify.
        initRecyclerView()
    }

    override fun onDestroyView() {
        // For example, personal mode with huid "abc" resets "sp_user_new_down_product_USER_abc" to
        // 0.
        SpUtils.putInt(AppHolder.getApp(), "sp_user_new_down_product_${getUserType()}_$huid", 0)
        EventBus.post(EventMessage(127, "这里不需要管这个值，仅用于MyFragment刷新数据"))
        super.onDestroyView()
    }

    /**
     * The returned word only feeds the preference key used in onDestroyView.
     */
    private fun getUserType(): String {
        return if (UserUtils.isPersonalMode()) "USER" else "COMPANY"
    }

    private fun initData() {
        // OkGo is set up on demand before OkDownload and DownloadManager are used below.
        if (!OkGoUtils.mOkGoUtilsHadInited)
            OkGoUtils.initOkGo()
        doAsync {
            // Personal mode keeps tags starting with "<huid>_product_" or "<huid>_course_",
            // company mode keeps only "<huid>_inspectionForm", all ignoring case; rows without
            // extra1 are dropped.
            try {
                //恢复数据库中已完成的下载任务
                OkDownload.restore(DownloadManager.getInstance().finished)

                //1.从数据库恢复下载的文件
                val downList1 = DownloadManager.getInstance().finished?.filter {
                    ((it.tag.startsWith("${huid}_product_", true)
                        && UserUtils.isPersonalMode())
                        || (it.tag.startsWith("${huid}_course_", true)
                        && UserUtils.isPersonalMode())
                        || (it.tag.equals("${huid}_inspectionForm", true)
                        && !UserUtils.isPersonalMode())) && it.extra1 != null
                }

                val downloadDataList = downList1?.map {
                    // The stored bean's filePath is overwritten with the path recorded in the
                    // Progress row.
                    val file = (it.extra1 as? MyDownloadFileBean)?.apply {
                        filePath = it.filePath
                    }
                    //文件大小为空时，使用下载的总大小
                    val attachment = file?.attachment ?: Attachment()
                    // Where the attachment has no size, the total bytes downloaded are used, e.g.
                    // totalSize 2048 gives fileSize "2048"; the bean's own attachment is changed
                    // in place.
                    if (attachment.fileSize.isNullOrEmpty()) {
                        attachment.fileSize = it.totalSize.toString()
                    }
                    // A row whose extra1 is not a MyDownloadFileBean still appears, with an empty
                    // tag and path and saveTime 0.
                    return@map DownloadProductBean(
                        status = it.status,
                        attachment = attachment,
                        tag = file?.tag ?: "",
                        filePath = file?.filePath ?: "",
                        saveTime = file?.saveTime ?: 0
                    )
                }?.toList()
                downloadDataList?.apply {
                    // The list is replaced only when the database query returned a list; otherwise
                    // earlier rows stay. The adapter's list is changed on the main thread only.
                    uiThread {
                        dataList.clear()
                        dataList.addAll(downloadDataList)
                        // Reversing puts the rows in the opposite order to the one the query
                        // returned: A, B, C is shown as C, B, A.
                        dataList.reverse()
                        adapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                // A failure in the database step is only logged; step 2 still runs.
                Logger.e(e)
            }

            //2.添加本次打开正在下载的数据集合(下载中或下载失败的)
            val downList2 = OkDownload.getInstance().taskMap.filter {
                ((it.key.startsWith("${huid}_product_", true)
                    && UserUtils.isPersonalMode())
                    || (it.key.startsWith("${huid}_course_", true)
                    && UserUtils.isPersonalMode())
                    || (it.key.equals("${huid}_inspectionForm", true)
                    && !UserUtils.isPersonalMode())) && (it.value.progress.status == Progress.LOADING || it.value.progress.status == Progress.ERROR)
            }
            // Only tasks in LOADING or ERROR state are kept here, so finished tasks are not listed
            // twice.
            val downloadDataList2 = downList2.map {
                val file = (it.value.progress.extra1 as? MyDownloadFileBean)?.apply {
                    filePath = it.value.progress.filePath
                }
                //ps:存4是下载失败的状态，存2是下载中的状态
                DownloadProductBean(
                    status = it.value.progress.status,
                    attachment = file?.attachment ?: Attachment(),
                    tag = file?.tag ?: "",
                    filePath = file?.filePath ?: "",
                    saveTime = file?.saveTime ?: 0
                )
            }
            // Anko posts this block to the main thread after the one in step 1, so it runs after
            // the clear and refill.
            uiThread {
                // Inserting at index 0 places active and failed downloads above finished ones.
                dataList.addAll(0, downloadDataList2)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun registerEventListener() {
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> { override fun onEvent(m: Any) {
            // Events that are not EventMessage are ignored.
            if (m is EventMessage) {
                // 127 marks every row with the given tag as finished; 128 marks them failed.
                if (m.code == 127) {
                    Logger.d("收到下载成功消息$m")
                    //下载成功
                    val tag = m.value as String

                    // Every row with a matching tag is updated, so duplicate tags all change
                    // status.
                    for ((index, value) in dataList.withIndex()) {
                        if (value.tag == tag) {
                            dataList[index].status = Progress.FINISH
                            adapter?.notifyItemChanged(index)
                        }
                    }
                } else if (m.code == 128) {
                    Logger.d("收到下载失败消息$m")
                    //下载失败
                    val tag = m.value as String
                    for ((index, value) in dataList.withIndex()) {
                        if (value.tag == tag) {
                            dataList[index].status = Progress.ERROR
                            adapter?.notifyItemChanged(index)
                        }
                    }
                }
            }
        } override fun onError(e: Throwable) {
            // After an error the subscription only logs through handleError.
            handleError()
        } })
    }

    // A failed event subscription ends; the list then no longer follows download results.
    private fun handleError() {
        Logger.e("下载消息订阅已中断")
    }

    private fun initRecyclerView() {
        // The adapter is built on dataList itself, so removals and inserts elsewhere must be
        // followed by matching notify calls.
        adapter = DownloadProductAdapter(R.layout.item_my_download, dataList).apply {
            rvDownload.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvDownload)
            setOnItemClickListener { _, _, position ->
                if (!ClickUtils.isFastClick()) {
                    val bean = dataList[position]
                    // A failed download is restarted through DownloadService on tap instead of
                    // opening the menu.
                    if (bean.status == Progress.ERROR) {
                        //下载失败，则立即重启下载这个文件
                        val intent = Intent(context, DownloadService::class.java)
                        // A new MyDownloadFileBean is rebuilt from the row's attachment, tag and
                        // path.
                        intent.putExtra(
                            "downloadFileBean", MyDownloadFileBean(
                                attachment = bean.attachment,
                                tag = bean.tag,
                                filePath = bean.filePath
                            )
                        )
                        // The service receives the same huid that built the tag prefixes.
                        intent.putExtra("uid", huid)
                        startServiceWithPermission(intent)
                        // The row shows downloading at once, before the service reports
                        // success or failure.
                        bean.status = Progress.LOADING //之前是4,这里=2，代表下载中的状态
                        adapter?.notifyItemChanged(position)
                    } else {
                        showMorePopup(position)
                    }
                }
            }

            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    // The cancel button deletes the OkDownload task and its file when one exists
                    // for the tag; if getTask returns null, only the row goes.
                    R.id.tvCancelUpload -> {
                        val task = OkDownload.getInstance().getTask(dataList[position].tag)
                        //无条件删除数据和文件
                        task?.remove(true)
                        dataList.removeAt(position)
                        adapter?.notifyItemRemoved(position)
                        // The rows after the removed one are rebound so their positions stay
                        // current: with 5 rows, removing position 1 leaves 4 and refreshes 3 rows
                        // from position 1.
                        adapter?.notifyItemRangeChanged(position, dataList.size - position)
                    }
                }
            }
            // This layout shows whenever dataList is empty.
            setEmptyView(R.layout.empty_my_download_list)
        }
    }

    /**
     * 删除或查看该文件
     * position：当前位置
     */
    private fun showMorePopup(position: Int) {
        // The order of these entries sets the indices handled below: 0 view, 1 delete, 2 cancel,
        // and 2 matches no branch.
        val items = arrayListOf<String>().apply {
            add(getString(R.string.see))
            add(getString(R.string.delete))
            add(getString(R.string.cancel))
        }
        PopMoreItem(
            context!!, items, object : PopMoreItem.OnPopItemClickListener {
                override fun onItemClick(index: Int) {

                    when (index) {
                        0 -> { //查看
                            // A row with no path cannot be opened and only shows a toast.
                            if (dataList[position].filePath.isNullOrEmpty()) {
                                showResToast(R.string.file_not_exist)
                                return
                            }
                            Logger.d(dataList[position].filePath)
                            // FileOpener returns null when it cannot build an intent for the path.
                            val value = FileOpener.getOpenFileIntent(dataList[position].filePath)
                            if (value == null)
                                showResToast(R.string.file_open_fail)
                            else {
                                // Checking resolveActivity first keeps startActivity from being
                                // called when no app can handle the file.
                                if (value.resolveActivity(_mActivity.packageManager) != null)
                                    startActivity(value)
                                else
                                    showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
                            }
                        }
                        1 -> {
                            // Delete follows the same steps as the cancel button: task and file
                            // are removed, then the row and the positions after it are refreshed.
                            val task = OkDownload.getInstance().getTask(dataList[position].tag)
                            //无条件删除数据和文件
                            task?.remove(true)
                            dataList.removeAt(position)
                            adapter?.notifyItemRemoved(position)
                            adapter?.notifyItemRangeChanged(position, dataList.size - position)
                        }
                    }

                }
            }).showPopupWindow()
    }
}
