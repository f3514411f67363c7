/*
 * Shows the subsidiary companies in a RecyclerView and lets the user open one, add one, or assign
 * an administrator from a picked employee. onViewCreated builds the views and adapter first, then
 * asks SubsidiaryPresenter for the companies, then subscribes to the event bus so a later refresh
 * event reloads them. Presenter results come back through showCompanyList or showCompanyPage, and
 * both refill mAdapter from companyList. companyList is the shared backing list: the adapter
 * starts on it, showCompanyPage refills it in place, showCompanyList may swap it for the
 * presenter's list, and assignAdmin receives it with selectedPosition.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.CompanyListView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CompanySubsidiaryAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.SubsidiaryPresenter
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog

class SubsidiaryListFragment : MvpBackFragment<CompanyListView, SubsidiaryPresenter>(), CompanyListView {
    /**
     * Request code for the employee-selection screen; onFragmentResult ignores results carrying
     * any other code.
     */
    private val REQUEST_CODE = 103
    /**
     * Backing list for the adapter. showCompanyList can replace this reference and showCompanyPage
     * refills it in place, so read it fresh each time rather than caching it.
     */
    private var companyList = ArrayList<CompanyInfoBean>()
    /**
     * Row index handed to assignAdmin together with the picked employee; it starts at 0.
     */
    private var selectedPosition: Int = 0
    override fun getLayoutId() = layoutId

    private val layoutId: Int = R.layout.fragment_my_subsidiary_numper_manage

    private lateinit var mAdapter: CompanySubsidiaryAdapter
    /**
     * Left empty because all view setup runs in initViews from onViewCreated, where requireView()
     * already returns the inflated layout.
     */
    override fun initView(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        // initViews must run first: showCompanyList and showCompanyPage use the lateinit mAdapter,
        // which would throw if a result arrived before it was set.
        presenter!!.loadOtherCompanies()
        // Subscribing after the first load means a refresh event only triggers the reload with
        // true, never the first load.
        registerEventListener()
    }

    private fun registerEventListener(){
        // Subscribes to every event type (Any), so the filtering happens inside onEvent rather
        // than in the subscription.
        EventBus.subscribe(Any::class.java,
            disposables,
            object : EventBus.EventCallback<Any> {
                override

                fun onEvent(t: Any?) {
                    // Only an Int event equal to 7007 triggers a refresh; every other event on
                    // this bus is ignored. The subscription is added to disposables, so its
                    // lifetime follows them.
                    if (t is Int && t == 7007) {
                        presenter!!.loadOtherCompanies(true)
                    }
                }

                // Bus errors are dropped, so a failed subscription leaves the list without
                // refreshes and shows nothing.
                override fun onError(e: Throwable?) {

                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).run {
            text = getString(R.string.subsidiary_manage)
        }
        // The adapter is built on the same companyList instance, which is why refilling that list
        // in place in showCompanyPage reaches it.
        val subsidiaryAdapter = CompanySubsidiaryAdapter(R.layout.item_subsidiary_number_manage, companyList, false)
        requireView().findViewById<RecyclerView>(R.id.rvSubsidiary).run {
            layoutManager = LinearLayoutManager(this@SubsidiaryListFragment.context)
        }
        // Binding comes after the layout manager is set on the same RecyclerView.
        subsidiaryAdapter.bindToRecyclerView(requireView().findViewById(R.id.rvSubsidiary))
        subsidiaryAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (!subsidiaryAdapter.setUp) {
                val subsidiary = subsidiaryAdapter.data[position] as CompanyInfoBean
                // arguments!! throws unless the fragment was built through newInstance, which
                // stores ARG_ID.
                start(SubsidiaryManageFragment.newInstance(subsidiary, arguments!!.getInt(ARG_ID)))
            }
        }
        subsidiaryAdapter.setOnItemChildClickListener(SubsidiaryItemChildClickListener)
        mAdapter = subsidiaryAdapter
        // A missing permission object counts as 0, so the add button is hidden unless the
        // permission value is positive.
        if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_CHILD_OP ?: 0) <= 0) {
            // Only the visibility changes; the click listener below is still attached to the
            // hidden button.
            requireView().findViewById<Button>(R.id.button).visibility = View.GONE
        }
        requireView().findViewById<Button>(R.id.button).setOnClickListener {
            // Company users get the certification prompt instead of the search page.
            if (ManageFragment.userType == ManageFragment.UserType.COMPANY) {
                showCertificationDialog()
            } else {
                start(EnterpriseSearchFragment.newInstance(3))
            }
        }
    }

    /**
     * 完善公司资料认证
     */
    private fun showCertificationDialog() {
        // The listener receives confirmed = true only for the positive button; dismissing with the
        // negative one does nothing.
        val dialog = ComNoTitleDialog(context!!, getString(R.string.please_complete_company_certification), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirmed: Boolean) {
                if (confirmed) {
                    // With no session, verifyList is null, both checks below are false, and the
                    // user lands on TissueAttestFragment.
                    val bean = UserUtils.getSessionInfo()
                    val verifyList = bean?.companyInfo?.verifyList
                    //实名认证
                    if (verifyList?.REAL?.verifyPosting == 1) {
                        start(CertifiedStatusFragment.newInstance())
                    } else if (verifyList?.HSE?.verifyPosting == 1) {
                        start(AgencyStateFragment.newInstance())
                    } else {
                        start(TissueAttestFragment.newInstance())
                    }
                }
            }
        })
        dialog.setPositiveButton(getString(R.string.go_certification))
        dialog.setNegativeButton(getString(R.string.i_know))
        dialog.setTitleCenter()
        dialog.show()
    }


    override fun showCompanyList(success: Boolean, list: List<CompanyInfoBean>?) {
        if (success) {
            // A null list keeps and redisplays the previous companyList.
            if (list != null) {
                // The unchecked cast requires the presenter to pass an ArrayList; after it,
                // companyList is the presenter's own list object, not a copy.
                companyList = list as ArrayList<CompanyInfoBean>
            }
            // notifyDataSetChanged follows setNewData so the RecyclerView redraws even when
            // setNewData receives the list it already holds.
            mAdapter.setNewData(companyList)
            mAdapter.notifyDataSetChanged()
        }
    }

    private object SubsidiaryItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
            when (view.id) {
                else -> {
                }
            }
        }
    }


    /**
     * context!! requires the fragment to be attached when the base class creates the presenter.
     */
    override fun createPresenter(): SubsidiaryPresenter = SubsidiaryPresenter(context!!)

    override fun showCompanyPage(companyPage: BaseResultItems<List<CompanyInfoBean>>) {
        // Clearing and refilling in place keeps the list object the adapter already holds.
        companyList.clear()
        companyList.addAll(companyPage.items)
        // Passing the same list object back makes the adapter redraw from the refilled contents.
        mAdapter.setNewData(companyList)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only results for REQUEST_CODE with RESULT_OK are handled. Only the first selected
            // employee is assigned; an empty selection does nothing.
            val employeeItemBeans = data!!.getSerializable("already_selected") as ArrayList<EmployeeItemBean>
            if (employeeItemBeans.isNotEmpty()) {
                // Hands the presenter the row index, the first employee's id, the whole company
                // list and that employee's bean.
                presenter!!.assignAdmin(selectedPosition, employeeItemBeans[0].id, companyList, employeeItemBeans[0])
            }
        }
    }

    companion object SubsidiaryFragmentFactory {


        /**
         * Always create through this factory, because ARG_ID is read with a non-null assertion on
         * item taps.
         */
        @JvmStatic
        fun newInstance(companyId: Int): SubsidiaryListFragment {

            val fragment = SubsidiaryListFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_ID, companyId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Bundle key shared by newInstance and the row-tap handler that reads the parent company
         * id.
         */
        private const val ARG_ID = "arg_id"
    }
}
