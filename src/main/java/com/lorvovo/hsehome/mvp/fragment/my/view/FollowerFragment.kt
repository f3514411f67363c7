/*
 * Shows a paged list of follower entries for one id and type, loaded through FollowerPresenter
 * into a FocusSaferAdapter. loadData sets the page and asks the presenter; results come back
 * through showFocusSafers, and setFocusLoading rolls a failed page back. The adapter is built in
 * onViewCreated, before onActivityCreated starts the first load, and an EventBus subscription
 * reloads page one on the integer events 10000 or 10001. Tapping a row opens its details, tapping
 * a child view changes the follow status, and onFocusStatusUpdated patches that row and posts
 * 10002.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.FocusSaferAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.FocusSaferBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.my.presenter.FollowerPresenter
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.presenter.view.FocusSaferView
import com.lorvovo.hsehome.util.EventBus
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

class FollowerFragment : MvpFragment<FocusSaferView, FollowerPresenter>(), FocusSaferView {

    /**
     * Total from the last response, compared with items.size to tell whether more pages remain.
     */
    private var totalCount = 0

    override fun getLayoutId(): Int = R.layout.fragment_my_follower

    private var adapter: FocusSaferAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(id: String, type: String, preFragmentName: String): FollowerFragment {
            return FollowerFragment().withArguments(
                "arg_id" to id, "arg_type" to type, "arg_pre_fragment_name" to preFragmentName
            )
        }
    }

    override fun createPresenter(): FollowerPresenter {
        return FollowerPresenter(context!!)
    }

    //页码
    private var page = 1

    //每页数据
    private val pageSize = 10

    /**
     * The adapter receives this same list, so clearing or adding here changes what it shows once
     * notified.
     */
    private var items: ArrayList<FocusSaferBean> = arrayListOf()

    /**
     * A load-more advances the page before the request, for example from 2 to 3, while a fresh
     * load resets it to 1; missing id or type arguments are sent as empty strings.
     */
    private fun loadData(isLoadMore: Boolean, isShowDialog: Boolean) {
        if (isLoadMore) {
            ++page
        } else {
            page = 1
        }
        presenter?.loadFollowers(
            isLoadMore,
            arguments?.getString("arg_id") ?: "",
            arguments?.getString("arg_type") ?: "",
            page.toString(),
            pageSize.toString(),
            isShowDialog
        )
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    private fun registerEvents() {
        // Receives events of any type; only the integers 10000 and 10001 trigger a silent reload
        // of page one, and the subscription is tied to compositeDisposable.
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onEvent(t: Any?) {
                when (t) {
                    10001, 10000 -> loadData(false, false)
                }
            }

            override fun onError(e: Throwable?) {
            }
        })
    }

    private fun initAdapter() {
        adapter = FocusSaferAdapter(R.layout.item_my_follower, items)
        requireView().findViewById<RecyclerView>(R.id.rvFollower).run {
            layoutManager = LinearLayoutManager(this@FollowerFragment.context)
            this@FollowerFragment.adapter?.bindToRecyclerView(this)
            this@FollowerFragment.adapter?.setOnLoadMoreListener(
                {
                    loadData(true, false)
                }, this
            )
            // Asks the adapter to start a load-more five items before the end of the list.
            this@FollowerFragment.adapter?.setPreLoadNumber(5)
        }

        // The empty view is inflated against rvFollower for its layout params without being
        // attached to it.
        adapter?.setEmptyView(
            layoutInflater.inflate(
                R.layout.empty_safer_list,
                requireView().findViewById(R.id.rvFollower),
                false
            ).run {
                findViewById<TextView>(R.id.content).text = getString(R.string.empty_follower)
                return@run this
            }
        )
        // Opens the details screen with objId and a flag that is true only when objType is "USER".
        adapter?.setOnItemClickListener { _, _, position ->
            val safeItem = items[position]
            EventBus.post(
                StartFragmentEvent(
                    SaferInformationFragment.newInstance(
                        safeItem.objId.toString(),
                        safeItem.objType == "USER"
                    )
                )
            )
        }
        // Passes the position so the result callback can patch the same row; a null objType throws
        // at the !!.
        adapter?.setOnItemChildClickListener { _, _, position ->
            presenter?.updateFocusStatus(
                items[position].objId,
                items[position].objType!!,
                position
            )
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load shows a dialog and runs after onViewCreated, so the adapter already
        // exists.
        loadData(false, true)
    }

    /**
     * With total_count 23 and 10 per page, page 1 leaves 10 < 23, so loading more stays enabled;
     * after page 3 the list reaches 23 and loadMoreEnd stops paging.
     */
    override fun showFocusSafers(isLoadMore: Boolean, data: BaseResultItems<List<FocusSaferBean>>) {
        if (!isLoadMore) items.clear()
        totalCount = data.total_count
        items.addAll(data.items)
        adapter?.notifyDataSetChanged()
        if (items.size < totalCount) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    override fun setFocusLoading(isLoadMore: Boolean) {
        // Only a load-more undoes its page increment, so the next attempt asks for the same page
        // again.
        if (isLoadMore) {
            --page
            adapter?.loadMoreFail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setReferrer(arguments?.getString("arg_pre_fragment_name")?:"")
        initAdapter()
        registerEvents()
    }

    override fun onFocusStatusUpdated(position: Int, data: UpdateFocusStatusResult) {
        items[position].focusStatus = data.focusStatus
        // Statistics are recorded only when the new status is nonzero.
        if (data.focusStatus != 0) {
            saveAppStatistics("4", "FocusAction")
        }
        adapter?.notifyItemChanged(position)
        EventBus.post(10002)
    }

}
