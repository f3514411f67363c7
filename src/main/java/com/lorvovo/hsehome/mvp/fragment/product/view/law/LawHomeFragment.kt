/*
 * Shows the law and regulation home screen: a list of law entries fetched from the server, a
 * search entry, a "more" link and, in personal mode, a count of collected items. onViewCreated
 * builds the views and an adapter around the shared lawList. The lazy-init callback then requests
 * the data, and a successful response refills lawList in place and notifies the adapter.
 * Navigation to the search, detail and collection screens is posted on EventBus as
 * StartFragmentEvent rather than started here.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view.law

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.view.collect.MyCollectFragment
import com.lorvovo.hsehome.mvp.fragment.product.adapter.LawDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawDetailBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawHomeBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_law_home.*

/**
 * 法规条例 首页
 */
class LawHomeFragment : BaseBackFragment() {

    // bindData clears and refills this same instance, which initView handed to the adapter, and
    // then calls notifyDataSetChanged.
    private val lawList = arrayListOf<LawDetailBean>()
    private var adapter: LawDetailAdapter? = null
    override fun getLayoutId(): Int = R.layout.fragment_law_home

    companion object {
        fun create(): LawHomeFragment {
            return LawHomeFragment()
        }
    }

    private fun loadLawHomeData(){
        RetrofitApis.getLawHomeData(object : MyObserver<BaseResult<LawHomeBean>>(context) {
            override fun next(baseResult: BaseResult<LawHomeBean>) {
                // Only a zero result code binds the data; any other code shows the server message
                // as a toast.
                if (baseResult.codeIsZero()) {
                    bindData(baseResult.data)
                } else {
                    showToast(baseResult.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }

    // A null bean changes nothing. A missing lrList or items becomes an empty list, so the list is
    // cleared rather than keeping old entries.
    private fun bindData(bean: LawHomeBean?){
        bean?.apply {

            lawList.clear()
            lawList.addAll(bean.lrList?.items ?: arrayListOf())
            adapter?.notifyDataSetChanged()

            // Only the count text is toggled here; the visibility of the surrounding clCollect
            // area is decided once in initView.
            if (UserUtils.isPersonalMode()) {
                tvCollectCount.visibility = View.VISIBLE
                tvCollectCount.text = getString(R.string.already_collect_, bean.collectCount)
            } else {
                tvCollectCount.visibility = View.GONE
            }

        }
    }

    private fun initView() {

        leftArrow.setOnClickListener {
            pop()
        }

        // The collect area needs both a logged-in user and personal mode; either one off hides
        // it.
        if (AppSettings.utkLoggedIn && UserUtils.isPersonalMode()) {
            clCollect.visibility = View.VISIBLE
        } else {
            clCollect.visibility = View.GONE
        }

        centerTitle.text = getString(R.string.law)

        llSearch.setOnClickListener {
            EventBus.post(StartFragmentEvent(LawSearchFragment.newInstance()))
        }

        tvCollectCount.setOnClickListener{
            EventBus.post(StartFragmentEvent(MyCollectFragment.newInstance(3)))
        }

        adapter = LawDetailAdapter(R.layout.item_law_home, lawList)
        rvLawList.layoutManager = LinearLayoutManager(context!!)
        adapter?.bindToRecyclerView(rvLawList)
        // The tapped position indexes the adapter's data, and that entry's lrId opens the detail
        // screen.
        adapter?.setOnItemClickListener { _, _, position ->
            EventBus.post(StartFragmentEvent(LawDetailFragment.newInstance(adapter!!.data[position].lrId)))
        }

        // Unlike llSearch, this link opens the search screen with the getTypeNew type.
        tvLawMore.setOnClickListener {
            EventBus.post(StartFragmentEvent(LawSearchFragment.newInstance(LawSearchFragment.getTypeNew())))
        }

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // bindData writes to tvCollectCount and the adapter, so this request relies on initView
        // having already run.
        loadLawHomeData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

}
