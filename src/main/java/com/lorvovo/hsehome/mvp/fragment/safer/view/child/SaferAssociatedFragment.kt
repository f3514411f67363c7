/*
 * Shows a paged list of items linked to a person or an organisation, fetched 10 at a time through
 * RetrofitApis.getAssociateList. The list is built in onViewCreated, the first page is requested
 * in onActivityCreated, and further pages are requested by the adapter's load-more callback.
 * Everything goes through loadPage, giveMeASpace and then handleDateList or lodeError, all of
 * which share the page counter and mData. Tapping a row opens a screen chosen by the row's
 * hruResourceType.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view.child

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofServiceBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofDemandInfoFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofServiceFragment
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferAssociatedBean
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferCompanyInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferPersonInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.adapter.SaferAssociatedAdapter
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog

class SaferAssociatedFragment : BaseStatisticsFragment() {
    override fun releaseViews() {
        // Cached views belong to the destroyed view tree and must not be returned for the next
        // one.
        viewCache?.clear()
    }
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks the view up once and then serves it from the cache. A null result is stored too, but
     * it is looked up again on the next call because a null entry counts as a miss. It returns
     * null while the fragment has no view.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val current = this.view ?: return null
            val findViewById = current.findViewById<View>(id)
            view = findViewById
            viewCache!![id] = findViewById
        }
        return view
    }

    private val layoutId: Int = R.layout.fragment_safer_associated

    private var totalCount:Int = 0

    /**
     * This is the list the adapter shows. handleDateList fills it in place and never replaces it.
     */
    private val mData: ArrayList<SaferAssociatedBean> = arrayListOf()

    private var adapter: SaferAssociatedAdapter? = null

    override fun getLayoutId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * This is a 1-based page number. It is reset to 1 for a fresh load, incremented for each
     * load-more and decremented again if that load-more fails.
     */
    private var page: Int = 1

    private val pageSize: Int = 10

    /**
     * This must run before loadPage, because handleDateList reaches the list through the adapter
     * field that is assigned at the end of this method.
     */
    private fun setupAdapter() {
        val userListAdapter = SaferAssociatedAdapter(mData)
        (findViewCached(R.id.rvAssociated) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@SaferAssociatedFragment.context!!)
            userListAdapter.bindToRecyclerView(findViewCached(R.id.rvAssociated) as RecyclerView?)
            val mEmptyLayout = layoutInflater.inflate(R.layout.incloud_empty_list, findViewCached(R.id.rvSaferProduct) as RecyclerView?, false)
            mEmptyLayout.findViewById<TextView>(R.id.tvDes).setText(getString(R.string.empty_associated))
            userListAdapter.emptyView = mEmptyLayout
            userListAdapter.setOnItemClickListener { _, _, position ->

                when((userListAdapter.data[position]).hruResourceType){

                    //防爆技术服务
                    "fsvc" -> {
                        // The service screen takes an ExplosionProofServiceBean, so only the id,
                        // name, cover and brief are copied over from the row.
                        val serviceBean = ExplosionProofServiceBean()
                        val saferAssociatedBean = mData[position]
                        serviceBean.serviceId = saferAssociatedBean.serviceId
                        serviceBean.name = saferAssociatedBean.name
                        serviceBean.coverIdUrl = saferAssociatedBean.coverIdUrl
                        serviceBean.brief = saferAssociatedBean.brief
                        EventBus.post(StartFragmentEvent(ExplosionProofServiceFragment.newInstance(serviceBean)))
                    }
                    "svc" -> {
                        // For this type, no detail screen is opened. A dialog offers to contact
                        // the administrator instead.
                        showBusinessDialog()
                    }
                    "rqt" -> {
                        EventBus.post(StartFragmentEvent(ExplosionProofDemandInfoFragment.newInstance((userListAdapter.data[position]).osrId.toString())))
                    }
                    "info" -> {
                        EventBus.post(StartFragmentEvent(MyWebViewFragment.FACTORY.newInstanceWithNews(mData[position].url, Gson().toJson(mData[position]))))
                    }
                    "cous" -> {
                        EventBus.post(StartFragmentEvent(MyWebViewFragment.FACTORY.newInstance("",mData[position].link)))
                    }
                    "ecou" -> {
                        // An empty courseMateLink shows the "still uploading" toast. A non-empty
                        // link goes to UserUtils.handleSchemeUrl first, and the web view opens
                        // only when that call returns false.
                        mData[position].courseMateLink.takeIf { it.isNotEmpty() }?.let {
                            if(!UserUtils.handleSchemeUrl(it)) {
                                EventBus.post(StartFragmentEvent(MyWebViewFragment.FACTORY.newInstance("",it)))
                            }
                        } ?: showToast("课程资料正在上传中，请稍后查看")
                    }
                    "ncou" -> {
                        EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance(mData[position].courseCode,mData[position].courseCoverFileUrl)))
                    }
                }
            }

            // Each time the list scrolls near its end, the next page is requested.
            userListAdapter.setOnLoadMoreListener({
                loadPage(true)
            }, findViewCached(R.id.rvAssociated)as RecyclerView?)
        }

        adapter = userListAdapter
    }

    private fun loadPage(isLoadMore: Boolean) {
        // Example: after pages 1 and 2 have loaded, a load-more requests page 3, while a refresh
        // goes back to page 1.
        if(!isLoadMore) page = 1 else page++

        if(parentFragment is SaferPersonInformationFragment){
            giveMeASpace(isLoadMore,page.toString(),pageSize.toString(),(parentFragment as SaferPersonInformationFragment).getUid().toString(),null)
        }else{
            giveMeASpace(isLoadMore,page.toString(),pageSize.toString(),null,(parentFragment as SaferCompanyInformationFragment).uid.toString())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first page is requested here, after onViewCreated has already set up the adapter.
        loadPage(false)
    }

    private fun showBusinessDialog() {
        CommomDialog(context, true, object : CommomDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                if (confirm) {
                    // Confirming the dialog opens the feedback entry screen. Cancelling it does
                    // nothing.
                    EventBus.post(StartFragmentEvent( FeedBackEntryFragment.newInstance()))

                }
            }
        }).setContent(getString(R.string.dialog_get_business_information))
                .setTitle(getString(R.string.contact_information))
                .setContentGravity(Gravity.START)
                .setPositiveButton(getString(R.string.contact_the_administrator))
                .show()
    }

    private fun giveMeASpace(isLoadMore: Boolean, page: String, pageSize: String, perUid: String?, uid: String?){
        // The observer receives true only for first-page loads and false for load-more requests.
        RetrofitApis.getAssociateList(page, pageSize, perUid, uid, object : MyObserver<BaseResult<BaseResultItems<List<SaferAssociatedBean>>>>(context, !isLoadMore) {
            override fun next(result: BaseResult<BaseResultItems<List<SaferAssociatedBean>>>) {
                // A non-zero code is treated like a network error after its message has been
                // shown.
                if (result.codeIsZero()){
                    handleDateList(isLoadMore, result.data!!)
                }else{
                    showToast(result.message)
                    lodeError(isLoadMore)

                }
            }
            override fun error(e: Throwable) {
                lodeError(isLoadMore)
            }
        })
    }

    private fun lodeError(isLoadMore: Boolean) {
        // A failed first-page load leaves the list and page unchanged. A failed load-more rolls
        // page back, so that the retry asks for the same page again. For example, page 3 fails,
        // page becomes 2 again, and the retry requests page 3.
        if (isLoadMore) {
            page--
            adapter?.loadMoreFail()

        }
    }

    private fun handleDateList(isLoadMore: Boolean, result: BaseResultItems<List<SaferAssociatedBean>>) {

        if (isLoadMore){
            mData.addAll(result.items)
            // During a load-more, the new rows are appended to mData and the adapter is refreshed
            // in full. A fresh load clears the list first, so earlier rows are dropped.
            adapter?.notifyDataSetChanged()
        }else{
            mData.clear()
            mData.addAll(result.items)
            adapter?.setNewData(mData)
        }

        adapter?.loadMoreComplete()

        totalCount = result.total_count

        // Load-more is switched off once every row the server counts has arrived. For example,
        // with total_count 23 and a page size of 10, this happens after page 3 brings mData to 23
        // rows. An empty result with total_count 0 also ends it at once.
        if(totalCount <= mData.size) {
            adapter?.loadMoreEnd()
        }
    }

    companion object {
        fun newInstance(): SaferAssociatedFragment = SaferAssociatedFragment()
    }
}
