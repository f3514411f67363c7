/*
 * Shows a back-navigable page with a title and a vertical list of home cards fetched from the
 * server. The list loads once when the view is created and again on each pull-to-refresh. Both
 * loads go through loadHomeItems. A zero result code replaces the whole list via showHomeItems. A
 * non-zero code or a request error ends the refresh through finishRefreshing, and a non-zero code
 * also shows the server message.
 */
package com.lorvovo.hsehome.mvp.fragment.zone.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.root.adapter.HomeCardAdapter
import com.lorvovo.hsehome.mvp.fragment.root.bean.HomeCardItems
import com.lorvovo.hsehome.mvp.fragment.root.bean.NewHomeItemsBean
import com.lorvovo.hsehome.toast.showToast
import kotlinx.android.synthetic.main.fragment_safe_home_page.*

class SafeHomeFragment : BaseBackFragment() {
    // Backing list owned by this fragment and handed to the adapter; it is refilled in place
    // rather than replaced.
    private val cardItems = ArrayList<HomeCardItems>()
    private var adapter: HomeCardAdapter? = null
    override fun getLayoutId(): Int = R.layout.fragment_safe_home_page
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadHomeItems()
    }

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.understand_security_home)
        // The adapter is created before the first load starts, and showHomeItems reaches it only
        // through this nullable reference.
        adapter = HomeCardAdapter(R.layout.item_new_home, cardItems).apply {
            rvHomeItem.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvHomeItem)
            // Item clicks are ignored
            setOnItemClickListener { _, _, _ -> }
        }
        refreshLayout.setOnRefreshListener {
            loadHomeItems()
        }
    }

    private fun loadHomeItems() {
        RetrofitApis.getNewHomeItems(object :
            MyObserver<BaseResult<NewHomeItemsBean>>(context, false) {
            override fun next(result: BaseResult<NewHomeItemsBean>) {
                if (result.codeIsZero()) {
                    showHomeItems(result.data)
                } else {
                    finishRefreshing()
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                finishRefreshing()
            }
        })
    }

    fun showHomeItems(data: NewHomeItemsBean) {
        // Clearing before adding makes a refresh replace the cards rather than append to them, and
        // an empty response leaves an empty list.
        cardItems.clear()
        cardItems.addAll(data.cardItems)
        adapter?.setNewData(cardItems)
        adapter?.loadMoreComplete()
        refreshLayout?.finishRefresh()
    }

    fun finishRefreshing() {
        // Passing false ends the refresh in its unsuccessful state, unlike the no-argument call
        // used on success in showHomeItems.
        refreshLayout?.finishRefresh(false)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SafeHomeFragment {
            return SafeHomeFragment()
        }
    }
}
