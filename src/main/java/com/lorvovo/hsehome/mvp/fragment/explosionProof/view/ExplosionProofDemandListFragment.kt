/*
 * Shows a paged list of explosion-proof demands loaded from the server, with a publish action in
 * the title bar. Paging starts in onLazyInitView, and each load-more request from the adapter
 * calls nextPage, which advances currentPage before it asks for that page. A successful reply
 * appends its items, and a failed one moves the page counter back so that the same page is asked
 * for again. The adapter is built over mList itself, so the fragment changes that list and then
 * only notifies the adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofDemandAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDemandBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import android.app.Dialog

class ExplosionProofDemandListFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun create() = ExplosionProofDemandListFragment()
    }

    private val layout: Int by lazy { R.layout.fragment_explosion_proof_list }
    /**
     * Holds the last page number requested, and starts at 0 so that the first nextPage asks for
     * page 1.
     */
    private var currentPage = 0
    private val pageSize = 10
    private var totalCount = 0
    private var mListAdapter: ExplosionProofDemandAdapter? = null
    private val mList = ArrayList<ExplosionProofDemandBean>()

    override fun getLayoutId(): Int {
        return layout
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Starts paging by asking for page 1.
        nextPage()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).let {
            it.text = "防爆需求"
        }

        requireView().findViewById<TextView>(R.id.rightTitle).apply {
            text = getString(R.string.publish_demand)
            visibility = View.VISIBLE
            setTextColor(resources.getColor(R.color.standard_background_green))
            setOnClickIsLoginIn {
                // In personal mode the publish flow is not opened, and only a hint dialog is
                // shown.
                if (UserUtils.isPersonalMode()) {
                    showPublishHintDialog()
                } else {
                    start(ReleaseDemandFirstFragment.newInstance())
                }
            }
        }

        mListAdapter = ExplosionProofDemandAdapter(R.layout.item_hse_enterprise_need, mList).also { adapter ->
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvList)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // The adapter shows mList itself, so items that appendNeedList adds appear once the
            // adapter is notified.
            adapter.bindToRecyclerView(recyclerView)

            adapter.setOnItemClickListener { _, _, position ->
                if (!ClickUtils.isFastClick()) {
                    // position indexes mList directly because the adapter and the fragment share
                    // that list.
                    this@ExplosionProofDemandListFragment.start(ExplosionProofDemandInfoFragment.newInstance(mList[position].osrId.toString()))
                }
            }

            adapter.setOnLoadMoreListener(
                {
                    nextPage()
                },
                requireView().findViewById(R.id.rvList)
            )

            // Asks for the next page while five items are still left to scroll, before the user
            // reaches the end of the list.
            adapter.setPreLoadNumber(5)
        }
    }

    private fun showPublishHintDialog() {
        ComNoTitleDialog(context, getString(R.string.explosion_proof_publish_demand_point), object :
            ComNoTitleDialog.OnCloseListener {
            // Neither choice triggers any action, because the dialog only informs the user.
            override fun onClick(dialog: Dialog?, confirm: Boolean) {}
        }).setNegativeButtonHint(true).show()
    }

    private fun nextPage() {
        // Pre-increment: the page number advances before the request, and onLoadFailed undoes that
        // step if the request fails.
        getEpDemandList(++currentPage, pageSize)
    }

    private fun getEpDemandList(current_page: Int, page_size: Int) {
        RetrofitApis.getEPDemandList(current_page.toString(), page_size.toString(),
            object :
                MyObserver<BaseResult<BaseResultItems<List<ExplosionProofDemandBean>>>>(
                    context,
                    currentPage == 1
                ) {
                override fun error(e: Throwable) {
                    onLoadFailed()
                }
                override fun next(t: BaseResult<BaseResultItems<List<ExplosionProofDemandBean>>>) {
                    // A reply whose code is not zero is handled the same way as a network error.
                    if (t.codeIsZero()) {
                        appendNeedList(t.data)
                    } else {
                        onLoadFailed()
                    }
                }
            })
    }

    fun appendNeedList(data: BaseResultItems<List<ExplosionProofDemandBean>>) {
        mList.addAll(data.items)
        mListAdapter?.notifyDataSetChanged()
        mListAdapter?.loadMoreComplete()
        totalCount = data.total_count
        // With total_count 23, two pages give 20 items, which is less than 23, so loading goes on;
        // the third page adds 3 items, and 23 <= 23 ends loading.
        if (totalCount <= mList.size) {
            mListAdapter?.loadMoreEnd()
        }
    }

    fun onLoadFailed() {
        // If page 3 fails, the counter goes back to 2, so the next load-more asks for page 3
        // again. The guard keeps the counter from going below 0.
        if (currentPage > 0) {
            currentPage--
        }
        mListAdapter?.loadMoreFail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
