/*
 * Lists the user's work-experience records from the stored session and opens a detail screen to
 * add or edit one. workExpRecords is the list the adapter was built on, so loadWorkExperience
 * refills it in place and then notifies the adapter. A reload happens each time the fragment
 * becomes visible, for example on return from the detail screen, and whenever the event bus
 * delivers the value 106. Until setupViews creates the adapter, a reload fills the list without
 * notifying anything.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.WorkExpRecordItem
import com.lorvovo.hsehome.mvp.fragment.my.adapter.WorkExpRecordAdapter
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus

import kotlin.jvm.JvmStatic

/**
 *  我的-设置-工作经历
 */
class WorkExpListFragment : BaseBackFragment() {
    private var adapter: WorkExpRecordAdapter? = null
    private val workExpRecords = arrayListOf<WorkExpRecordItem>()
    @get:JvmName("layoutIdValue")
    private val layoutId:Int by lazy { R.layout.fragment_set_work_exp_list }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeRefreshEvent()

    }

    private fun subscribeRefreshEvent(){
        // Subscribes to every type on the bus and filters by value; the subscription is added to
        // getDisposables(), so it is kept with the fragment's other disposables.
        EventBus.subscribe(Any::class.java,getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(t: Any) {
                // event code 106 asks for the list to be reloaded
                if (t == 106) {
                    loadWorkExperience()
                }
            }
            override fun onError(e: Throwable) {
                com.orhanobut.logger.Logger.e(e)
                com.orhanobut.logger.Logger.e(e.localizedMessage)
            }
        }
        )
    }

    private fun setupViews(){
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.work_exp)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener (View.OnClickListener { pop() })
        requireView().findViewById<TextView>(R.id.tvAddWorkExp).setOnClickListener(View.OnClickListener {
            // The add button passes a null record and position -1, whereas an item click passes a
            // record and its index.
            start(WorkExpDetailFragment.newInstance(null, -1))
        })
        adapter = WorkExpRecordAdapter(R.layout.item_set_work_exp_list, workExpRecords).apply {
            requireView().findViewById<RecyclerView>(R.id.rvWorkExp).apply {
                layoutManager = LinearLayoutManager(this@WorkExpListFragment.context!!)
            }
            bindToRecyclerView(requireView().findViewById(R.id.rvWorkExp))
            setEmptyView(R.layout.empty_work_exp_list)
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            if(!ClickUtils.isFastClick()){
                // isFastClick filters rapid repeat taps so one tap opens one detail screen; the
                // record is passed as a copy, so the listed entry is not the object handed over.
                start(WorkExpDetailFragment.newInstance(workExpRecords[position].copy(),position))
            }

        }
    }


   fun loadWorkExperience(){
       // Clearing first means a session without user info or records leaves the list empty, which
       // brings up the empty layout.
       workExpRecords.clear()
       UserUtils.getSessionInfo()?.userInfo?.workExperienceRecords?.let {
           workExpRecords.addAll(it)
       }
       adapter?.notifyDataSetChanged()
   }

    override fun onSupportVisible() {
        super.onSupportVisible()
        loadWorkExperience()
    }

    companion object {
        @JvmStatic
        fun newInstance() = WorkExpListFragment()
    }
}
