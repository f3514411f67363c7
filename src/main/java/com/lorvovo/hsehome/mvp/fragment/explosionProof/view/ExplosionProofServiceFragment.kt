/*
 * Shows one explosion-proof service, passed in as a serialized bean, above a paged list of its
 * service providers loaded ten at a time. onViewCreated reads the bean, fills the header, and
 * builds the adapter with an empty view and a load-more hook; onLazyInitView then requests the
 * first page. Requests go through loadNextPage, which advances the page counter. The success
 * handler appends providers and ends paging when the list matches the server total, and the
 * failure handler rolls the counter back so the same page is asked for again.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ServiceProviderAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofServiceBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ServiceProvider
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.ClickUtils
import org.jetbrains.anko.support.v4.withArguments

class ExplosionProofServiceFragment: BaseBackFragment() {
    private var page = 0
    private val pageSize = 10
    private var totalCount = 0
    /**
     * Null when no bean was passed. In that case the header keeps its layout defaults and the
     * request sends an empty service id.
     */
    private var serviceBean:ExplosionProofServiceBean?=null
    private val providers = ArrayList<ServiceProvider>()
    private var adapter: ServiceProviderAdapter? = null
    private val layout by lazy { R.layout.fragment_explosion_proof_service }
    override fun getLayoutId(): Int {
      return  layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is to a nullable type, so a missing argument yields null instead of throwing.
        serviceBean= arguments?.getSerializable(ARG_BEAN) as ExplosionProofServiceBean?
        initView()
    }
    private fun initView(){
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            pop()
        }
        val bean=serviceBean
        // Copied into a local val so the smart cast holds while the header is filled. The name
        // goes to both the bar title and the body title.
        if(bean!=null){
            requireView().findViewById<TextView>(R.id.centerTitle).text=bean.name
            requireView().findViewById<TextView>(R.id.tvTitle).text=bean.name
            requireView().findViewById<ImageView>(R.id.ivCover).loadOssDefaultHsePic(bean.coverIdUrl)
            requireView().findViewById<TextView>(R.id.tvContent).text=bean.brief
        }
        adapter = ServiceProviderAdapter(R.layout.item_service_provider, providers)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager= LinearLayoutManager(context)
        adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvList))

        // The adapter shows this view while providers is empty, for instance when the service has
        // no providers.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_apply_member, null, false)
        emptyView.findViewById<TextView>(R.id.tvDes).text="暂无提供方"
        adapter?.emptyView=emptyView

        // position indexes providers directly, and isFastClick drops rapid repeat taps so that
        // only one detail page is pushed.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (!ClickUtils.isFastClick()){
                start(ExlposionProofServiceInfoFragment.newInstance(providers[position].spId))
            }
        }
        adapter?.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadNextPage()
            }

        },requireView().findViewById<RecyclerView>(R.id.rvList))

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        loadNextPage()
    }
    /**
     * Pre-increments so that the first call asks for page 1 and a failure can step back. No
     * preload number is set here, so the adapter's default applies.
     */
    private fun loadNextPage() {
        requestProviders(++page,pageSize)
    }

    private fun requestProviders(page:Int,pageSize:Int) {

        // Here page is the parameter, already incremented, so the observer's flag is true only for
        // the first page. A non-zero code and a thrown error both end in onProvidersLoadFailed.
        RetrofitApis.getEPServiceProviderList(page.toString(),pageSize.toString(),serviceBean?.serviceId?:"",object :MyObserver<BaseResult<BaseResultItems<List<ServiceProvider>>>>(context,page==1){
            override fun next(result: BaseResult<BaseResultItems<List<ServiceProvider>>>) {
                   if (result.codeIsZero()){
                       onProvidersLoaded(result.data)
                   }else{
                       onProvidersLoadFailed()
                   }
            }

            override fun error(e: Throwable) {
                onProvidersLoadFailed()
            }

        })
    }

    /**
     * Rolls back the increment from loadNextPage. For example, if page 3 fails, page is left at 2
     * and the next load-more retries page 3; meanwhile the adapter shows its load-failure state.
     */
    fun onProvidersLoadFailed(){
        if (page>0)page--
        adapter?.loadMoreFail()
    }

    /**
     * Paging stops only when the list size equals total_count exactly. With a total of 15, page 1
     * gives 10 and page 2 brings the list to 15, which ends paging. With a total of 0, the empty
     * list matches at once and the empty view shows. Passing true to loadMoreEnd hides the end
     * footer.
     */
    fun onProvidersLoaded(result:BaseResultItems<List<ServiceProvider>>){
        val items = result.items
        providers.addAll(items)
        adapter?.notifyDataSetChanged()
        adapter?.loadMoreComplete()
        totalCount=result.total_count
        if (totalCount==providers.size)adapter?.loadMoreEnd(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object  ServiceFactory{
        private  const val ARG_BEAN = "arg_bean"
        @JvmStatic
        fun newInstance(mBean: ExplosionProofServiceBean): ExplosionProofServiceFragment {
            val fragment=ExplosionProofServiceFragment()
            // Puts the bean into the arguments as a Serializable, which onViewCreated reads back
            // under ARG_BEAN.
            fragment.withArguments(ARG_BEAN to mBean)
            return fragment
        }
    }
}
