/*
 * Lists the companies associated with the current company, page by page, and shows an empty state
 * when there are none. onViewCreated subscribes to the EventBus and then asks for page 1. The
 * presenter reports back through showCompanySaveState, which picks the empty or list layout and
 * builds the adapter, through showCompanies, which replaces or appends rows, and through
 * showCompanyLoading, which rolls the page back. pageIndex, companies and totalCount are shared
 * between requestCompanies and these callbacks. Events 7003, 7004 and 7005 reload from the first
 * page.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.CompanyView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CompanyInfoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyPagePresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_my_association_page_one.*
import kotlin.jvm.JvmStatic

class AssociationPageFragment : MvpFragment<CompanyView, CompanyPagePresenter>(), CompanyView {
    private var associationAdapter: CompanyInfoAdapter? = null
    private val layoutId = R.layout.fragment_my_association_page_one

    /**
     * The adapter is given this same list, so rows appended in showCompanies appear after
     * notifyDataSetChanged.
     */
    private var companies = ArrayList<CompanyInfoBean>()
    /**
     * This holds total_count from the last response and is compared with companies.size to stop
     * further loading.
     */
    private var totalCount = 0
    /**
     * Pages start at 1. requestCompanies resets or advances this value, and showCompanyLoading
     * steps it back.
     */
    private var pageIndex = 1
    private var pageSize = 10

    companion object {
        @JvmStatic
        fun newInstance() = AssociationPageFragment()
    }

    override fun createPresenter(): CompanyPagePresenter = CompanyPagePresenter(context!!)

    private fun registerEventListener() {
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onEvent(t: Any?) {
                Logger.d(t)
                // Both branches do the same first-page reload. Every other posted object reaches
                // this callback too and is only logged.
                if (t == 7004 || t == 7005) {
                    requestCompanies(false)
                } else if (t == 7003) {
                    requestCompanies(false)
                }
            }

            override fun onError(t: Throwable?) {
                Logger.d(t)
            }
        })
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    /**
     * Here refresh means load the next page: false goes back to page 1 and true advances. For
     * example, after two pages pageIndex is 2, and scrolling to the end requests page 3.
     */
    private fun requestCompanies(refresh: Boolean) {
        if (!refresh)
            pageIndex = 1
        else
            pageIndex++
        presenter?.loadCompanies(refresh, pageSize, pageIndex)
    }

    /**
     * When refresh is true the rows are appended; when false the list is cleared and handed to the
     * adapter again through setNewData.
     */
    override fun showCompanies(refresh: Boolean, data: BaseResultItems<List<CompanyInfoBean>>) {
        if (refresh) {
            companies.addAll(data.items)
            associationAdapter?.notifyDataSetChanged()
        } else {
            companies.clear()
            companies.addAll(data.items)
            associationAdapter?.setNewData(companies)
        }
        associationAdapter?.loadMoreComplete()
        totalCount = data.total_count
        // With total_count 23 and pageSize 10, after page 2 the size is 20, so loading goes on;
        // after page 3 the size is 23 and loadMoreEnd stops it.
        if (totalCount <= companies.size) {
            associationAdapter?.loadMoreEnd()

        }
    }

    override fun showCompanyLoading(loading: Boolean) {
        if (loading) {
            // The page number is stepped back so that the next load-more asks for the same page
            // again.
            pageIndex--
            associationAdapter?.loadMoreFail()
        }
    }

    /**
     * In the non-empty branch each call builds a new adapter bound to rvInclude over the same
     * companies list.
     */
    override fun showCompanySaveState(isEmpty: Boolean) {
        if (isEmpty) {
            //无关联企业
            inflateNoAssociation?.visibility = View.VISIBLE
            inflateAssociation?.visibility = View.INVISIBLE
            btAssociation.setOnClickListener {
                // Company-type users are asked to finish certification first. Others need the
                // related-operation permission above 0 to open the search with argument 1.
                if (ManageFragment.userType == ManageFragment.UserType.COMPANY) {
                    showCertificationDialog()
                } else {
                    if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_OP ?: 0) > 0) {
                        EventBus.post(StartFragmentEvent(EnterpriseSearchFragment.newInstance(1)))
                    } else {
                        showMessageToast()
                    }
                }
            }
        } else {
            //有关联企业
            inflateAssociation?.visibility = View.VISIBLE
            inflateNoAssociation?.visibility = View.INVISIBLE
            associationAdapter = CompanyInfoAdapter(
                1, R.layout.association_recycle_item_enterprise, companies
            )
            associationAdapter?.bindToRecyclerView(rvInclude)
            rvInclude.layoutManager = LinearLayoutManager(context)
            // The !! cannot fail here because the adapter was assigned just above.
            associationAdapter?.onItemClickListener = ItemClickListener(associationAdapter!!)
            // Load-more asks for the next page, and a preload number of 5 starts that request
            // before the last row is reached.
            associationAdapter?.setOnLoadMoreListener({ requestCompanies(true) }, rvInclude)
            associationAdapter?.setPreLoadNumber(5)
            btAdd.setOnClickListener {
                if (ManageFragment.userType == ManageFragment.UserType.COMPANY) {
                    showCertificationDialog()
                } else {
                    if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_OP ?: 0) > 0) {
                        EventBus.post(StartFragmentEvent(EnterpriseSearchFragment.newInstance(1)))
                    } else {
                        showMessageToast()
                    }
                }
            }
        }
    }

    /**
     * Only confirm acts. Real-name review in progress is checked before industry qualification
     * review, so it wins when both are pending; otherwise the certification page opens.
     */
    private object CertifyDialogListener : ComNoTitleDialog.OnCloseListener {
        override fun onClick(dialog: Dialog, confirm: Boolean) {
            if (confirm) {
                val localEnterprise =
                    UserUtils.getSessionInfo()?.companyInfo?.verifyList
                when {
                    //实名认证中
                    localEnterprise?.REAL?.verifyPosting == 1 -> EventBus.post(
                        StartFragmentEvent(
                            CertifiedStatusFragment.FACTORY.newInstance()
                        )
                    )

                    //行业资质审核中
                    localEnterprise?.HSE?.verifyPosting == 1 -> EventBus.post(
                        StartFragmentEvent(
                            AgencyStateFragment.FACTORY.newInstance()
                        )
                    )
                    //需要认证
                    else -> EventBus.post(StartFragmentEvent(TissueAttestFragment.newInstance()))
                }
            }
        }

    }

    /**
     * The dialog asks the user to finish company certification, and CertifyDialogListener handles
     * the positive button.
     */
    private fun showCertificationDialog() {
        val dialog =
            ComNoTitleDialog(
                context!!,
                getString(R.string.please_complete_company_certification),
                CertifyDialogListener
            )
        dialog.setPositiveButton(getString(R.string.go_certification))
        dialog.setNegativeButton(getString(R.string.i_know))
        dialog.setTitleCenter()
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription is set up before the first request is sent.
        registerEventListener()
        requestCompanies(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rows are read from companyAdapter.data and not from the adapter parameter, and each row is
     * cast to CompanyInfoBean.
     */
    private class ItemClickListener(val companyAdapter: CompanyInfoAdapter) :
        BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // Rows whose relateJoinStatus is "2" open without a check. All others need view
            // permission of at least 1, and a missing permission counts as 0.
            if ((companyAdapter.data[position] as CompanyInfoBean).relateJoinStatus != "2") {
                if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_REALATED_VIEW
                        ?: 0) < 1
                ) {
                    showMessageToast()
                    return
                }
            }
            EventBus.post(
                StartFragmentEvent(
                    CompanyAssociationFragment.newInstance(
                        companyAdapter.data[position] as CompanyInfoBean
                    )
                )
            )
        }
    }

}
