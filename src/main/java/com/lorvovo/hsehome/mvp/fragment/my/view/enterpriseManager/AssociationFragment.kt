/*
 * Shows the companies linked to the current user as a paged list, loading page 1 when the view is
 * created. The presenter answers through three callbacks. showCompanySaveState chooses between the
 * list layout and the empty layout and builds the adapter. showCompanies fills the companies list,
 * and showCompanyLoading rolls back a load-more that failed. Until showCompanySaveState(false)
 * runs the adapter stays null, so the adapter calls in showCompanies do nothing, although
 * companies still fills. Other screens are opened by posting a StartFragmentEvent on EventBus, and
 * integer events received from EventBus trigger a reload.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.CompanyView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CompanyInfoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyPagePresenter
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_association.*

/**
 * 关联企业
 */
class AssociationFragment : MvpBackFragment<CompanyView, CompanyPagePresenter>(), CompanyView {
    private val layoutId:Int = R.layout.fragment_association
    companion object {
        @JvmStatic
        fun newInstance(): AssociationFragment {
            return AssociationFragment()
        }
    }

    override fun getLayoutId(): Int = layoutId

    private var totalCount : Int = 0
    private var adapter : CompanyInfoAdapter ?= null
    private var companies :ArrayList<CompanyInfoBean> = ArrayList()
    private var pageNum : Int = 1
    private var pageSize : Int = 10

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        subscribeEvents()
        loadCompanies(false)
    }

    private fun subscribeEvents(){
        // The subscription takes events of any type and is kept in disposables. Only the integers
        // 7003, 7004 and 7005 cause any action, and every event is logged.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(data: Any?) {
                Logger.d(data)
                when {
                    data == 7004 || data == 7005 -> loadCompanies(false)
                    data == 7003 -> {
                        // With false as the second argument, the back stack is popped down to this
                        // fragment and this fragment stays. The list then reloads from page 1.
                        popTo(AssociationFragment::class.java, false)
                        loadCompanies(false)
                    }
                }
            }

            override fun onError(throwable: Throwable?) {
                Logger.d(throwable)
            }
        })
    }

    override fun createPresenter(): CompanyPagePresenter = CompanyPagePresenter(context!!)

    override fun initView(savedInstanceState: Bundle?) {}

    //初始化标题
    private fun initTitleBar() {
        centerTitle.text = getString(R.string.association_enterprise)
        leftArrow.setOnClick {
            pop()
        }
    }

    private fun showCertifyDialog(){
        // CertifyCloseListener receives the button result, and only a confirm opens a
        // certification screen.
        val dialog = ComNoTitleDialog(context!!,getString(R.string.please_complete_company_certification),CertifyCloseListener)
        dialog.setPositiveButton(getString(R.string.go_certification))
        dialog.setNegativeButton(getString(R.string.i_know))
        dialog.setTitleCenter()
        dialog.show()
    }

    // 加载关联企业
    private fun loadCompanies(load : Boolean) {
        if (!load){
            pageNum = 1
        }else{
            pageNum ++
        }
       presenter?.loadCompanies(load,pageSize,pageNum)
    }

    override fun showCompanies(
        loadMore: Boolean,
        data: BaseResultItems<List<CompanyInfoBean>>
    ) {
        if (loadMore) {
            companies.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            companies.clear()
            companies.addAll(data.items)
            adapter?.setNewData(companies)
        }
        adapter?.loadMoreComplete()
        // With a total of 15 and pages of 10, the second page brings companies to 15, so
        // loadMoreEnd is called.
        totalCount = data.total_count
        if (totalCount <= companies.size) {
            adapter?.loadMoreEnd()
        }
    }

    // This acts only on load-more. It marks the load-more as failed and steps pageNum back so a
    // retry repeats the same page. When a first-page load fails, nothing happens here.
    override fun showCompanyLoading(loadMore: Boolean) {
        if (loadMore) {
            adapter?.loadMoreFail()
            pageNum--
        }
    }

    override fun showCompanySaveState(isEmpty:Boolean) {
        if (!isEmpty) {
            inflateAssociation?.visibility = View.VISIBLE
            inflateNoAssociation?.visibility = View.GONE
            // Every call with isEmpty false creates a new adapter and binds it again, along with
            // all its listeners.
            adapter = CompanyInfoAdapter(1, R.layout.association_recycle_item_enterprise, companies)
            adapter?.bindToRecyclerView(rvInclude)
            rvInclude.layoutManager = LinearLayoutManager(context)
            adapter?.setOnItemClickListener { _, _, position ->
                var hasPermission = true
                // Items whose relateJoinStatus is "2" open without a check. Any other item needs a
                // positive view permission, and a missing permission object counts as 0, so the
                // item is denied.
                if (companies[position].relateJoinStatus != "2"){
                    hasPermission = UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_VIEW?:0 > 0
                }
                when {
                    hasPermission ->
                        //进入关联企业详情
                        EventBus.post(StartFragmentEvent(CompanyAssociationFragment.newInstance(companies[position])))
                    else -> showMessageToast()
                }
            }
            adapter?.setOnLoadMoreListener({
                loadCompanies(true)
            }, rvInclude)

            adapter?.setPreLoadNumber(5)

            btAdd.setOnClickListener {
                // COMPANY users get the certification dialog in place of the search screen.
                // Everyone else needs a positive operate permission.
                if (ManageFragment.userType == ManageFragment.UserType.COMPANY){
                    showCertifyDialog()
                } else {
                    val hasPermission = UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_OP?:0 > 0
                    when {
                        hasPermission -> {
                            val fragment = EnterpriseSearchFragment.newInstance(1)
                            EventBus.post(StartFragmentEvent(fragment))
                        }
                        else -> showMessageToast()
                    }
                }

            }
        } else {
            inflateNoAssociation?.visibility = View.VISIBLE
            inflateAssociation?.visibility = View.GONE
            // The empty-state button follows the same rule as btAdd.
            btAssociation.setOnClickListener {
                if (ManageFragment.userType == ManageFragment.UserType.COMPANY){
                    showCertifyDialog()
                } else {
                    val hasPermission = UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_OP?:0 > 0
                    when {
                        hasPermission -> EventBus.post(StartFragmentEvent(EnterpriseSearchFragment.newInstance(1)))
                        else -> showMessageToast()
                    }
                }
            }
        }
    }


}
