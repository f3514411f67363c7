/*
 * Searches companies by keyword and lets the user pick one, with a mode taken from the fragment
 * arguments. The mode sets the title, the type code sent to the presenter and the page a tapped
 * result opens. newInstance stores the mode, and onViewCreated reads it before wiring the search
 * field, the search button and the paged list. Requests go through the presenter's
 * loadCompanyList, and results come back through showInvitePage, which fills companyList, the list
 * the adapter shows. In mode 2 the presenter's loadJoinInfo is also called, and showInviteList
 * opens a dialog for the first invite it receives.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.InviteListView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EnterpriseSearchAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InviteInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.EnterpriseSearchPresenter
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_my_enterprise_people_add_search.*

/**
 *@Description:添加企业人员 查询列表
 */

class EnterpriseSearchFragment : MvpBackFragment<InviteListView, EnterpriseSearchPresenter>(),
    InviteListView {

    override fun getLayoutId(): Int = R.layout.fragment_my_enterprise_people_add_search

    private lateinit var mAdapter: EnterpriseSearchAdapter

    private var mode = 0  //0 新增企业,　１　邀请入驻顶级企业,２添加总部企业,3添加子公司

    // The adapter is given this same list object, so showInvitePage changes it in place rather
    // than replacing it.
    private var companyList = ArrayList<CompanyInfoBean>()
    // Starts at 1. A new search resets it to 1, and each load-more request adds one.
    private var pageNum = 1
    private var pageSize = 10
    // Holds the last submitted keyword, so load-more pages reuse it even if the field text has
    // changed since.
    var searchKeyword: String =""

    companion object {
        private val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(mode: Int): EnterpriseSearchFragment {
            val fragment = EnterpriseSearchFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE, mode)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments, so it must be built through
        // newInstance.
        mode = arguments!!.getInt(ARG_TYPE)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(state: Bundle?) {
    }

    private fun initView() {
        leftArrow.setOnClickListener {
            pop()
        }

        when (mode) {
            0 -> {
                centerTitle.text = getString(R.string.add_enterprise)
            }
            1 -> {
                centerTitle.text = getString(R.string.search_enterprise)
            }

            2 -> {
                // Uses an empty string as the company id when there is no session or company info.
                // The answer arrives in showInviteList.
                presenter?.loadJoinInfo(UserUtils.getSessionInfo()?.myCompanyInfo?.companyId?:"")
                centerTitle.text = getString(R.string.search_enterprise)
            }
            3 ->{
                centerTitle.text = getString(R.string.search_enterprise)
            }
        }


        /**
         * 搜索
         */
        etEnterprise.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = etEnterprise.text.toString()
                    // isBlank already rejects empty text, so whitespace-only input starts no
                    // search. Returning false leaves the editor action to its default handling.
                    if (!searchKeyword.isBlank() && searchKeyword.length > 0) {
                        requestData(false)
                        return true
                    }
                }
                return false
            }

        })

        tvSearch.setOnClickListener {
            searchKeyword = etEnterprise.text.toString()
            if (!searchKeyword.isBlank() && searchKeyword.length > 0) {
                requestData(false)
            }
        }

        mAdapter =
            EnterpriseSearchAdapter(
                R.layout.include_item_enterprise,
                companyList,
                arguments!!.getInt(ARG_TYPE)
            )
        rvEnterprise.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rvEnterprise)
        mAdapter.onItemClickListener =
            EnterpriseItemClickListener(mAdapter, this@EnterpriseSearchFragment)
        mAdapter.setEmptyView(R.layout.empty_safer_list)
        // Scrolling near the end asks for the next page. setPreLoadNumber below makes the request
        // start before the last items are reached.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                requestData(true)
            }
        }, rvEnterprise)
        mAdapter.setPreLoadNumber(5)
    }

    private fun requestData(more: Boolean) {
        if (!more) {
            pageNum = 1
        } else {
            pageNum++
        }

        // Maps the mode to the type string sent to the presenter: 0 to "7", 1 to "2", 2 to "1" and
        // 3 to "3". Missing arguments or any other value give "0".
        val type = when (arguments?.getInt(ARG_TYPE)) {
            0 -> "7"
            1 -> "2"
            2 -> "1"
            3 -> "3"
            else -> "0"
        }
        // Mode 0 sends no company id, and only mode 3 sends "1" as the last argument. For example,
        // the second page in mode 3 calls loadCompanyList(true, "2", "10", "3", companyId,
        // keyword, "1").
        presenter?.loadCompanyList(
            more, pageNum.toString(), pageSize.toString(),
            type,
            if (arguments != null && arguments!!.getInt(ARG_TYPE) == 0)
                null else UserUtils.getSessionInfo()?.companyInfo?.companyId.toString(),
            searchKeyword,
            if (arguments != null && arguments!!.getInt(ARG_TYPE) == 3)
                "1" else null
        )
    }

    // Shows a start-aligned message with the company name. startWithPop replaces this search page
    // with the invite page, so going back skips the search.
    private fun onInviteDialog(companyName: String, childId :Int) {
        CommomDialog(
            context,
            getString(R.string.top_company_invite, companyName),
            object : CommomDialog.OnCloseListener {
                // Confirming opens the invite page for childId. Declining calls pop().
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        startWithPop(SubsidiaryInviteFragment.newInstance(childId,false))
                    } else {
                        pop()
                    }
                }
            }
        ).setTitleHint(true)
            .setPositiveButton(getString(R.string.to_deal_with))
            .setContentGravity(Gravity.START)
            .show()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment pauses, for example when a result page is
        // opened on top of it.
        hideSoftInput()
    }

    override fun createPresenter(): EnterpriseSearchPresenter =
        EnterpriseSearchPresenter(context!!)

    // A new search clears the list and refills it, while more appends the page. Load-more then
    // stops once total_count is reached. With a total of 25, two pages give 20 items, so
    // loadMoreComplete allows another request. The third page brings 30, so loadMoreEnd stops
    // paging. A total of 0 also ends paging and leaves the empty view showing.
    override fun showInvitePage(
        more: Boolean,
        companyInfo: BaseResultItems<List<CompanyInfoBean>>
    ) {
        if (more) {
            companyList.addAll(companyInfo.items)
            mAdapter.notifyDataSetChanged()
        } else {
            companyList.clear()
            companyList.addAll(companyInfo.items)
            mAdapter.setNewData(companyList)
        }
        if (companyInfo.total_count <= companyList.size) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun showInviteList(response: List<InviteInfo>) {
        if (response.isNotEmpty()) {
            // Only the first invite is used, and its gafId is converted with toInt for the invite
            // page.
            onInviteDialog(response[0].referCompanyName,response[0].gafId.toInt())
        }

    }

    // Holds the fragment so it can read the fragment's private mode and start pages from it.
    private class EnterpriseItemClickListener (
            private val companyAdapter: EnterpriseSearchAdapter,private val fragment: EnterpriseSearchFragment
    ) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            // Modes 0 and 2 always open a page for the tapped company. Modes 1 and 3 open one only
            // when relateJoinStatus or childJoinStatus is "1", and otherwise the tap does nothing.
            when (fragment.mode) {
                0 -> {
                    fragment.start(EnterpriseAddFragment.newInstance(companyAdapter.data[position] as CompanyInfoBean))
                }
                1 -> {
                    if ((companyAdapter.data[position] as CompanyInfoBean).relateJoinStatus == "1"){
                        fragment.start(ApplyAssociationFragment.newInstance(companyAdapter.data[position] as CompanyInfoBean))
                    }

                }

                2 -> {
                    fragment.start(AddHeadOfficeFragment.newInstance(companyAdapter.data[position] as CompanyInfoBean))
                }
                3 ->{
                    if((companyAdapter.data[position] as CompanyInfoBean).childJoinStatus == "1"){
                        fragment.start(AddSubsidiaryFragment.newInstance(companyAdapter.data[position] as CompanyInfoBean))
                    }
                }
            }
        }
    }

}
