/*
 * Shows a paged, vertically scrolling list of collected law entries, which it requests through the
 * presenter and receives back through the LawListView callbacks. onViewCreated binds the adapter
 * to the RecyclerView first, and the first page is requested later, when the fragment is lazily
 * initialised. Scrolling to the end asks for the next page. page, items and totalCount are shared
 * by these callbacks: showLaws replaces or appends items and stops load-more once the list holds
 * totalCount entries, while showLawLoading moves page back after a failure. Tapping a row opens
 * its detail, and tapping a child view offers to remove the entry, after which showLawCount drops
 * that row.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.collect

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.course.LawListView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.LawDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.collect.MyCollectTalkPresenter
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.view.law.LawDetailFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_my_collect_product.*

class MyCollectLawFragment:MvpFragment<LawListView, MyCollectTalkPresenter>(),LawListView {

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy {
        R.layout.fragment_my_collect_product
    }

    private var adapter: LawDetailAdapter? = null

    private val items = ArrayList<LawDetailBean>()

    // 1-based number of the last requested page; loadData moves it before each request, and
    // showLawLoading undoes the move on error.
    private var page = 1

    private var totalCount = 0

    private var pageSize = 10

    companion object {

        @JvmStatic
        fun newInstance(): MyCollectLawFragment {
            return MyCollectLawFragment()
        }
    }

    // Example: after the first load page is 1; a load-more sets it to 2 before the request, and a
    // refresh sets it back to 1.
    private fun loadData(loadMore: Boolean) {
        if (loadMore) {
            page++
        } else {
            page = 1
        }
        presenter?.loadTalks(loadMore, page, pageSize)
    }

    private fun showDeletePopup(position: Int) {
        val pop = PopMoreItem(context!!, arrayListOf(getString(R.string.sure_cancel), getString(R.string.cancel)), object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(index: Int) {
                when(index){
                    0-> {
                        // Index 0 is the confirm entry; the bean is read from items when it is
                        // tapped, using the position captured when the popup opened.
                        val bean = items[position]
                        presenter?.toggleCollect(bean.lrId, position)
                    }
                }
            }
        })
        pop.showPopupWindow()
    }

    private fun initRecyclerView() {
        adapter = LawDetailAdapter(R.layout.item_my_collect_product, items)

        rvCollectProduct.layoutManager = LinearLayoutManager(context)

        adapter!!.bindToRecyclerView(rvCollectProduct)

        adapter!!.setEmptyView(R.layout.empty_safer_list)

        adapter!!.setOnLoadMoreListener({
            loadData(true)
        }, rvCollectProduct)

        adapter!!.setOnItemClickListener { _, _, position ->
            EventBus.post(StartFragmentEvent(LawDetailFragment.newInstance(items[position].lrId)))
        }

        adapter!!.setOnItemChildClickListener { _, _, position ->
            showDeletePopup(position)
        }
    }

    override fun showLawCount(position: Int) {
        items.removeAt(position)
        adapter?.notifyItemRemoved(position)
        // Rebinding the rows after the removed one keeps their positions in step; for example,
        // removing position 2 from 5 items rebinds positions 2 and 3.
        adapter?.notifyItemRangeChanged(position,items.size - position)
    }

    override fun showLaws(loadMore: Boolean, data: BaseResultItems<List<LawDetailBean>>) {
        if (loadMore) {
            adapter?.loadMoreComplete()
        } else {
            items.clear()
        }
        items.addAll(data.items)
        adapter?.notifyDataSetChanged()
        totalCount = data.total_count
        // Example: with a total_count of 23 and pageSize 10, load-more ends after the third page,
        // when items reaches 23.
        if (totalCount <= items.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun showLawLoading(isError: Boolean) {
        if (isError) {
            // Undoes the increment made by loadData, so the retried load-more asks for the same
            // page again.
            page--
            adapter?.loadMoreFail()
        }
    }


    override fun getLayoutId(): Int = layoutId

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onLazyInitView(bundle: Bundle?) {
        super.onLazyInitView(bundle)
        loadData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    override fun createPresenter(): MyCollectTalkPresenter {
        return MyCollectTalkPresenter(context!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
