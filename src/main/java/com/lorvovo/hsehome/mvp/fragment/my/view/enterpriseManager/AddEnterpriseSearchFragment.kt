/*
 * Searches companies by a keyword typed into an EditText and shows the matches in a paged list,
 * where tapping a row asks the parent ZoneHelperFragment to show its join screen for that company
 * id. A search from the keyboard or from the search text view starts again at page 1 through
 * loadCompanies(false), and scrolling near the end calls loadCompanies(true) to request the next
 * page. The presenter answers through showInvitePage, which either replaces or extends the
 * companies list shared with the adapter and tells the adapter whether more pages remain. The
 * views are wired in onViewCreated, after the layout exists, so requireView() can find them.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.InviteListView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EnterpriseSearchAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.EnterpriseSearchPresenter
import com.lorvovo.hsehome.mvp.fragment.zone.ZoneHelperFragment
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor

class AddEnterpriseSearchFragment : MvpFragment<InviteListView, EnterpriseSearchPresenter>(), InviteListView {
    /**
     * Holds the last submitted keyword, and load-more requests reuse it, so later pages follow the
     * first page's query even if the field is edited in between.
     */
    var searchKeyword: String = ""

    /**
     * One-based page counter: a new search resets it to 1 and each load-more adds one.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    private lateinit var mAdapter: EnterpriseSearchAdapter
    /**
     * Backing list given to the adapter; showInvitePage changes it in place, so the fragment and
     * the adapter read the same items.
     */
    private val companies = ArrayList<CompanyInfoBean>()

    override fun getLayoutId(): Int = R.layout.fragment_my_enterprise_people_add_search

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        hideSoftInput()
    }

    /**
     * Parameterless overload called from onViewCreated; the initViews(Bundle?) override above does
     * nothing.
     */
    private fun initViews() {
        requireView().findViewById<View>(R.id.topView).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etEnterprise).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a query; returning false for any other
                // action leaves the event to the EditText.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = requireView().findViewById<EditText>(R.id.etEnterprise).text.toString()
                    // A blank keyword returns false, so no request is sent and the action is not
                    // consumed.
                    if (searchKeyword.isNullOrBlank() || searchKeyword.length <= 0) return false
                    loadCompanies(false)
                    return true
                }
                return false
            }
        })

        requireView().findViewById<TextView>(R.id.tvSearch).textColor = ContextCompat.getColor(context!!, R.color.blue_4A90E2)
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            searchKeyword = requireView().findViewById<EditText>(R.id.etEnterprise).text.toString()
            if (searchKeyword.isNullOrBlank() || searchKeyword.length <= 0) return@setOnClickListener
            loadCompanies(false)
        }
        mAdapter = EnterpriseSearchAdapter(R.layout.include_item_enterprise, companies, 0)
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.rvEnterprise)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(recyclerView)
        // Reads the adapter's data at the tapped position; if the parent is not a
        // ZoneHelperFragment, the tap has no effect.
        mAdapter.setOnItemClickListener { _, _, position ->
            (parentFragment as? ZoneHelperFragment)?.showJoinCompanyFragment(mAdapter.data[position].companyId)
        }
        mAdapter.setEmptyView(R.layout.empty_safer_list)
        // Load-more runs loadCompanies(true) as the list nears its end, and setPreLoadNumber(5)
        // asks the adapter to fire it a few items early.
        mAdapter.setOnLoadMoreListener({ loadCompanies(true) }, recyclerView)
        mAdapter.setPreLoadNumber(5)
    }

    /**
     * Example: a search requests page 1, two load-mores request pages 2 and 3, and a new search
     * requests page 1 again, always with a page size of 10.
     */
    private fun loadCompanies(isLoadMore: Boolean) {
        if (!isLoadMore) pageNum = 1
        else pageNum++
        presenter?.loadCompanyList(isLoadMore, pageNum.toString(), pageSize.toString(), "9", arguments?.getString(ARG_REFER_COMPANY_ID), searchKeyword, null)
    }

    /**
     * For a new search the list is cleared and refilled; for load-more the items are appended.
     * Example with total_count 23: pages of 10 and 20 items call loadMoreComplete, and page 3
     * brings the list to 23, so loadMoreEnd stops further paging.
     */
    override fun showInvitePage(isLoadMore: Boolean, data: BaseResultItems<List<CompanyInfoBean>>) {
        if (isLoadMore) {
            companies += data.items
            mAdapter.notifyDataSetChanged()
        } else {
            companies.clear()
            companies += data.items
            mAdapter.setNewData(companies)
        }
        if (data.total_count <= companies.size) mAdapter.loadMoreEnd()
        else mAdapter.loadMoreComplete()
        mAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Needs an attached context, because context!! throws otherwise.
     */
    override fun createPresenter(): EnterpriseSearchPresenter {
        return EnterpriseSearchPresenter(context!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Key for the company id given to newInstance, which loadCompanies passes on to the
         * presenter.
         */
        private const val ARG_REFER_COMPANY_ID = "arg_refer_company_id"

        @JvmStatic
        fun newInstance(referCompanyId: String) =
                AddEnterpriseSearchFragment().withArguments(
                        ARG_REFER_COMPANY_ID to referCompanyId
                )
    }
}
