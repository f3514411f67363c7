/*
 * Lists the user's incoming or expending transactions, chosen by a boolean argument, in a paged
 * RecyclerView. onViewCreated builds the adapter over integralItems, registers load-more and
 * requests the first page. Each response goes to onDataLoaded, which replaces or appends rows and
 * ends load-more once total_count is reached, or to onLoadFailed, which rolls back the page number
 * after a failed load-more. The adapter is given integralItems itself, so the list is changed in
 * place.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.integral

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.IntegralAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.IntegralItem
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import org.jetbrains.anko.support.v4.withArguments

/**
 * ================================================
 *
 * 交易明细
 *
 * ================================================
 */
class IntegralDetailFragment : BaseStatisticsFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_integral_detail
    //UI
    private var adapter: IntegralAdapter? = null
    //Data
    private val integralItems = arrayListOf<IntegralItem>()

    /**
     * pageIndex counts from 1 and is sent as a string along with pageSize.
     */
    private var pageIndex = 1
    private var pageSize = 20
    private var totalCount = 0

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter shares integralItems, so later clears and additions show up after a notify.
        val adapter = IntegralAdapter(R.layout.item_integral_detail, integralItems)
        requireView().findViewById<RecyclerView>(R.id.rvList).setLayoutManager(LinearLayoutManager(context))
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvList))
        adapter.setEmptyView(R.layout.empty_jiao_yi_ming_xi)
        adapter.setOnLoadMoreListener({ requestIntegralList(true) }, requireView().findViewById<RecyclerView>(R.id.rvList))
        // The adapter asks for the next page while 5 rows are still left, before the end of the
        // list is reached.
        adapter.setPreLoadNumber(5)
        this.adapter = adapter

        requestIntegralList(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun requestIntegralList(isLoadMore: Boolean) {
        // The page number is moved before the request; after page 1 a load-more asks for page 2,
        // and a failure undoes this so a retry asks for page 2 again.
        if (isLoadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        // Needs arguments set by newInstance; a missing flag reads as false and selects
        // "expending".
        val incomeOrExpendingType = if (arguments!!.getBoolean(ARG_IS_INCOME)) "incoming" else "expending"
        RetrofitApis.getIntegralList(incomeOrExpendingType,
            pageIndex.toString(), pageSize.toString(),
            object : MyObserver<BaseResult<BaseResultItems<List<IntegralItem>>>>(this.context, !isLoadMore) {
                override fun next(result: BaseResult<BaseResultItems<List<IntegralItem>>>) {
                    if (result.codeIsZero()) {
                        onDataLoaded(isLoadMore, result.data)
                    } else {
                        onLoadFailed(isLoadMore)
                        result.message.showToast()
                    }
                }

                override fun error(e: Throwable) {
                    R.string.load_data_fail.showResToast()
                    onLoadFailed(isLoadMore)
                }
            }
        )
    }

    fun onLoadFailed(isLoadMore: Boolean) {
        when {
            // A failed first load needs no rollback, since pageIndex was already reset to 1.
            isLoadMore -> {
                pageIndex--
                adapter?.loadMoreFail()
            }
            else -> {

            }
        }
    }

    fun onDataLoaded(isLoadMore: Boolean, data: BaseResultItems<List<IntegralItem>>) {
        when {
            isLoadMore -> {
                //Data
                adapter?.loadMoreComplete()
                // Rows are appended as received; nothing removes duplicates between pages.
                integralItems.addAll(data.items)
                adapter?.notifyDataSetChanged()
            }
            else -> {
                //Data
                integralItems.clear()
                integralItems.addAll(data.items)
                // Passed the same list it already shares, after that list was cleared and
                // refilled.
                adapter?.setNewData(integralItems)
            }
        }
        totalCount = data.total_count
        // With total_count 45 and 20 per page, the sizes go 20, 40, 45, and load-more ends after
        // the third page; a total of 0 ends it at once.
        if (totalCount <= integralItems.size) {
            adapter?.loadMoreEnd()
        }
    }

    companion object {
        private const val ARG_IS_INCOME = "arg_is_income"

        /**
         * 创建实例
         *
         * @param isIncome true为收入 false为支出
         */
        @JvmStatic
        fun newInstance(isIncome: Boolean) = IntegralDetailFragment().withArguments(
            ARG_IS_INCOME to isIncome
        )
    }
}
