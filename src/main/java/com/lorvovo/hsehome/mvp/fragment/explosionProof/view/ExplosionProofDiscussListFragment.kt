/*
 * Shows a paged list of discussion items for one class id, requesting pages of 10 through
 * getEPDiscussList as the user scrolls. It also offers a filter popup that swaps the class id and
 * restarts from the first page, and a publish button checked against network, login, a permission
 * count and, in personal mode, a daily limit. The field page is shared state: loadNextPage raises
 * it before each request, onLoadFailed lowers it again, and onDataLoaded treats page 1 as a
 * replacement and later pages as appends. The adapter is built on the same items list, so edits to
 * that list appear after the adapter calls.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofDiscussListAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDiscussBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.UserLimitBean
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubTalkFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopSelectionQuestionFilter
import kotlinx.android.synthetic.main.fragment_explosion_proof_question_list.*
import org.jetbrains.anko.support.v4.withArguments

class ExplosionProofDiscussListFragment : BaseBackFragment() {

    private var adapter: ExplosionProofDiscussListAdapter? = null
    /**
     * Number of the last requested page; 0 means none yet, so the first loadNextPage asks for page
     * 1.
     */
    private var page = 0
    private var totalCount = 0
    private val items = arrayListOf<ExplosionProofDiscussBean>()
    private val pageSize = 10
    /**
     * Starts at -1 and is handed to the filter popup, which reports the chosen index back into
     * this field, so reopening the popup starts from the last choice.
     */
    private var filterIndex = -1
    /**
     * An empty value makes the list request send null for the class.
     */
    var classId = ""

    companion object {

        private const val ARG_CLS_ID = "arg_cla_id"

        @JvmStatic
        fun newInstance(mClaId: String): ExplosionProofDiscussListFragment {
            // The id stored here is read in onLazyInitView and used again when the filter returns
            // an empty id.
            return ExplosionProofDiscussListFragment().withArguments(ARG_CLS_ID to mClaId)
        }
    }

    override fun getLayoutId() = layoutId
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_explosion_proof_question_list }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first request is made only after classId is set, so page 1 uses the argument value.
        classId = arguments?.getString(ARG_CLS_ID) ?: ""
        loadNextPage()
    }

    private fun initView() {
        ivLeftIcon.setOnClick { pop() }
        centerTitle.text = "精选问答"
        topPublish.setOnClick setOnClickAction@{
            if (!NetworkUtils.isConnected()) {
                showResToast(R.string.please_check_you_net_status)
                return@setOnClickAction
            }
            if (!UserUtils.checkLogin()) return@setOnClickAction
            // A missing permission object or field counts as 0, which blocks publishing.
            if ((UserUtils.getUtkPermission()?.HHFE_PUB_DISCUSS ?: 0) <= 0) {
                showMessageToast()
                return@setOnClickAction
            }

            // In personal mode the server limit must be checked before the publish screen opens;
            // otherwise it opens at once.
            if (UserUtils.isPersonalMode()) {
                RetrofitApis.getUserLimit(object : MyObserver<BaseResult<UserLimitBean>>(context, false) {
                    override fun next(result: BaseResult<UserLimitBean>) {
                        if (result.codeIsZero()) {
                            result.data.run {
                                // With a max of 3, a count of 2 opens the publish screen and a
                                // count of 3 shows the limit dialog.
                                if (dailyQuestionPublishMax > todayDiscussPublishs.toInt()) EventBus.post(
                                    StartFragmentEvent(PubTalkFragment.newInstance(null))
                                ) else showPublishLimitDialog()
                            }
                        } else showToast(result.message)
                    }

                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                    }
                })
            } else EventBus.post(StartFragmentEvent(PubTalkFragment.newInstance(null)))
        }
        topFilter.setOnClick {
            showFilterPopup()
        }

        adapter = ExplosionProofDiscussListAdapter(R.layout.item_explosion_proof_q_and_a, items)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvList)

        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                // The position indexes items directly, which works because the adapter holds the
                // same list.
                start(TalkDetailFragment.newInstance(items[position].dcsId))
            }
        }

        // Scrolling near the end calls loadNextPage, and the preload number of 5 starts that load
        // while 5 items remain unseen.
        adapter?.setOnLoadMoreListener({ loadNextPage() }, rvList)
        adapter?.setPreLoadNumber(5)
    }

    private fun loadNextPage() {
        // The pre-increment makes the request use the new page number, and onLoadFailed undoes it
        // on failure.
        loadDiscussList(++page, pageSize, classId)
    }

    private fun loadDiscussList(pageNo: Int, size: Int, classId: String) {
        RetrofitApis.getEPDiscussList(pageNo.toString(),
            size.toString(),
            if (classId.isEmpty()) null else classId,
            object : MyObserver<BaseResult<BaseResultItems<List<ExplosionProofDiscussBean>>>>(context, page == 1) {

                override fun next(result: BaseResult<BaseResultItems<List<ExplosionProofDiscussBean>>>) {
                    if (result.codeIsZero()) {
                        onDataLoaded(result.data)
                    } else {
                        onLoadFailed()
                    }
                }

                override fun error(e: Throwable) {
                    onLoadFailed()
                }

            })
    }

    /**
     * Stepping page back makes the next loadNextPage retry the same page, and the guard keeps it
     * from going below 0.
     */
    fun onLoadFailed() {
        if (page > 0)
            page--
        adapter?.loadMoreFail()
    }

    fun onDataLoaded(data: BaseResultItems<List<ExplosionProofDiscussBean>>) {
        // Page 1 replaces all items, which happens on the first load and after a filter reset.
        if (page == 1) {
            items.clear()
            items.addAll(data.items)
            adapter?.setNewData(items)
        } else {
            items.addAll(data.items)
            adapter?.notifyDataSetChanged()
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // With a total of 23, loading page 3 brings items to 23, so load more is ended and no page
        // 4 is requested.
        if (totalCount <= items.size) {
            adapter?.loadMoreEnd()
        }
    }

    private fun showFilterPopup() {
        PopSelectionQuestionFilter(
            context!!, getString(R.string.filter), filterIndex, object : PopSelectionQuestionFilter.OnPopFilterSure {
                override fun onSure(clsId: String, filterIndex: Int) {
                    // An empty id from the popup falls back to the class id from the arguments.
                    classId = clsId.ifEmpty { arguments?.getString(ARG_CLS_ID) ?: "" }
                    this@ExplosionProofDiscussListFragment.filterIndex = filterIndex
                    // Resetting to 0 makes loadNextPage request page 1, and onDataLoaded then
                    // clears the old items.
                    page = 0
                    loadNextPage()
                }
            }
        )
            .showPopupWindow()
    }

    private fun showPublishLimitDialog() {
        ComNoTitleDialog(
            context, getString(R.string.publish_limit), object : ComNoTitleDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    // Only the positive button acts here, opening the help web page.
                    if (confirm) {
                        EventBus.post(
                            StartFragmentEvent(
                                MyWebViewFragment.newInstanceWithCert(
                                    getString(R.string.instructions), Urls.BASE_WEB_HOST + "/help/experience"
                                )
                            )
                        )
                    }
                }
            }
        )
            .setTitleCenter()
            .setNegativeButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.limit_explain))
            .show()
    }
}
