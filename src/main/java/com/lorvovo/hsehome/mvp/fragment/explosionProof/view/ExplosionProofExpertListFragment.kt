/*
 * Shows the explosion-proof expert screen: a horizontal strip of authority experts, an optional
 * horizontal strip of expert articles, and a vertically paged list of all experts that can be
 * filtered by region. initView runs in onViewCreated and builds every adapter over the fragment's
 * own lists, so the presenter's callbacks can fill those lists and notify the adapters.
 * onActivityCreated then asks the presenter for the home payload, which seeds all three lists in
 * onHomeLoaded. Later filter changes and scroll-triggered loads go through loadData, which keeps
 * pageIndex in step, and the presenter answers through onExpertsLoaded, onLoadStart and
 * onFocusResult.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.view.explosion.ExplosionProofExpertView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofExpertContentAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofExpertListAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofExpertSimpleAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofExpertContentBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofExpertListHomeBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter.ExpertPresenter
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopExplosionProofExpert
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_explosion_proof_expert_list.*
import org.jetbrains.anko.textColor

class ExplosionProofExpertListFragment : MvpBackFragment<ExplosionProofExpertView, ExpertPresenter>(), ExplosionProofExpertView {

    override fun getLayoutId(): Int = run {
        R.layout.fragment_explosion_proof_expert_list
    }

    /**
     * Page number sent to the presenter; it starts at 1 because the first page arrives with the
     * home payload, so the first scroll load asks for page 2.
     */
    private var pageIndex: Int = 1
    private val pageSize: Int = 10
    /**
     * Server-reported total for the current filter, compared against expertList.size to decide
     * when paging stops.
     */
    private var totalCount: Int = 0

    //1=国外专家,2=国内专家,3=所有专家
    private var expertType: Int = 3

    private val expertList: ArrayList<ExlposionProofExpertBean> = arrayListOf()
    private val authorityData: ArrayList<ExlposionProofExpertBean> = arrayListOf()//权威专家列表
    private val expertContentData: ArrayList<ExplosionProofExpertContentBean> = arrayListOf()//内容列表
    private var expertListAdapter: ExplosionProofExpertListAdapter? = null
    private var authorityAdapter: ExplosionProofExpertSimpleAdapter? = null
    private var expertContentAdapter: ExplosionProofExpertContentAdapter? = null

    companion object {

        @JvmStatic
        fun newInstance() = ExplosionProofExpertListFragment()

    }

    private fun initView(){
        centerTitle.text = "防爆专家"
        leftArrow.setOnClick {
            pop()
        }
        rightTitle.apply {
            visibility = View.VISIBLE
            text = "申请加入"
            textColor = resources.getColor(R.color.standard_background_green)
            // The click handler is set through setOnClickIsLoginIn; inside it, only personal-mode
            // users get the apply web page and everyone else sees a toast.
            setOnClickIsLoginIn {
                if(UserUtils.isPersonalMode()) {
                    start(MyWebViewFragment.newInstanceWithCert("",Urls.BASE_WEB_HOST+"/ex/apply"))
                }else{
                    showToast(getString(R.string.only_for_person))
                }
            }
        }

        rgExpert.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Each radio button stores its filter code and reloads from page 1, discarding
                // rows fetched under the previous filter.
                when(checkedId){
                    R.id.rbAll->{
                        expertType = 3
                        loadData(false)
                    }
                    R.id.rbInland->{
                        expertType = 2
                        loadData(false)
                    }
                    R.id.rbAborad->{
                        expertType = 1
                        loadData(false)
                    }
                }
            }
        })

        //权威专家
        authorityAdapter = ExplosionProofExpertSimpleAdapter(R.layout.item_authority_expert,authorityData).apply {
            rvExpert.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            bindToRecyclerView(rvExpert)
            setOnItemClickListener { _, _, position ->
                if (!ClickUtils.isFastClick()){
                    // The popup reads authorityData directly, so the position must still index the
                    // same list the adapter is bound to.
                    PopExplosionProofExpert(context!!,authorityData[position]).showPopupWindow()
                }
            }
            setEnableLoadMore(false)
        }

        //专家内容（文章）
        expertContentAdapter = ExplosionProofExpertContentAdapter(R.layout.item_expert_content,expertContentData).apply {
            rvExpertContent.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            bindToRecyclerView(rvExpertContent)
            setOnItemClickListener { _, _, position ->
                if (!ClickUtils.isFastClick() && !UserUtils.handleSchemeUrl(expertContentData[position].hecUrl)){
                    start(MyWebViewFragment.newInstanceWithCert("",expertContentData[position].hecUrl))
                }
            }
            setEnableLoadMore(false)
        }

        //所有专家
        expertListAdapter = ExplosionProofExpertListAdapter(R.layout.item_explosion_proof_expert,expertList).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            (rvList.itemAnimator as SimpleItemAnimator).run {
                supportsChangeAnimations = false
            }
            bindToRecyclerView(rvList)
            setOnItemClickListener { _, _, i ->
                if (!ClickUtils.isFastClick()){
                    // Opening the detail screen goes through a posted StartFragmentEvent rather
                    // than start(), passing the expert's heeHuid.
                    EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(expertList[i].heeHuid,true)))
                }
            }
            setEmptyView(R.layout.empty_explosion_proof_list, rvList)
            // With the adapter's preload count at 5, the next page is requested when the list
            // scrolls to within five rows of its end.
            setPreLoadNumber(5)
            setOnLoadMoreListener({
                loadData()
            },rvList)
            // The adapter calls this listener for its follow control; the position is passed to
            // the presenter and handed back to onFocusResult so the same row can be updated.
            listener = object : ExplosionProofExpertListAdapter.ItemClickListener{
                override fun onItemClick(position: Int) {
                    presenter?.updateFocus(position,expertList[position].heeHuid,"USER")
                }
            }
        }
    }

    override fun createPresenter(): ExpertPresenter {
        // context!! assumes the presenter is created while the fragment is attached.
        return ExpertPresenter(context!!)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point onViewCreated has already built the adapters, so onHomeLoaded can notify
        // them.
        presenter?.loadExpertHome()
    }

    override fun onHomeLoaded(data: ExplosionProofExpertListHomeBean) {
        val authorityResult = data.authority
        authorityData.addAll(authorityResult.items)//权威专家
        authorityAdapter?.notifyDataSetChanged()

        val contentResult = data.content
        // When the article list is null or empty the whole strip is hidden; otherwise items is
        // known to be non-null, which the !! below relies on.
        if (contentResult.items.isNullOrEmpty()){
            //如果当前没有内容 直接隐藏掉
            rvExpertContent.visibility = View.GONE
        }else{
            expertContentData.addAll(contentResult.items!!)//专家内容(文章)
            expertContentAdapter?.notifyDataSetChanged()
        }

        val allResult = data.all
        // The home payload provides page 1 of the all-experts list; totalCount is not set here,
        // only in onExpertsLoaded.
        expertList.addAll(allResult.items)
        expertListAdapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Called with the default true from the adapter's load-more listener and with false from the
     * filter buttons. Example: after two scroll loads pageIndex is 3; tapping a filter sets it
     * back to 1 and clears the list before page 1 is requested.
     */
    private fun loadData(loadMore: Boolean = true) {
        if (loadMore) {
            pageIndex++
        } else {
            pageIndex = 1
            expertList.clear()
            expertListAdapter?.notifyDataSetChanged()
        }
        // The loadMore flag is forwarded so the presenter can tell a scroll load from a filter
        // reload.
        presenter?.loadExpertList(pageIndex, pageSize,expertType,loadMore)
    }

    override fun onLoadStart(){
        //如果失败了，要把pageIndex回退
        if (pageIndex > 0){
            pageIndex--
        }
        expertListAdapter?.loadMoreFail()
    }

    /**
     * New rows are appended to what is already shown, because loadData clears the list itself when
     * the filter changes.
     */
    override fun onExpertsLoaded(data: BaseResultItems<List<ExlposionProofExpertBean>>) {
        this.expertList.addAll(data.items)
        expertListAdapter?.notifyDataSetChanged()
        expertListAdapter?.loadMoreComplete()
        this.totalCount = data.total_count
        // Example: with total_count 25 and pages of 10, the third response brings the list to 25
        // rows, so load-more is ended and no further page is requested.
        if (totalCount <= this.expertList.size) {
            expertListAdapter?.loadMoreEnd()
        }
    }

    override fun onFocusResult(position: Int, id: String, data: UpdateFocusStatusResult) {
        // A non-zero focusStatus counts as followed: it records a statistics event and sets the
        // row's isFocus to "1"; zero sets it to "0". Either way only that row is redrawn.
        if (data.focusStatus != 0){//已关注
            saveAppStatistics("4", "FocusAction")
        }
        if (data.focusStatus != 0){//已关注
            expertList[position].isFocus = "1"
            expertListAdapter?.notifyItemChanged(position)
        }else{
            expertList[position].isFocus = "0"
            expertListAdapter?.notifyItemChanged(position)
        }
    }
}
