/*
 * Shows the safety class course list and takes presenter callbacks through the PayListener view
 * interface. The page load starts on lazy initialization and again on each pull-to-refresh, both
 * through the presenter. The adapter is built from the presenter's page items and per-group course
 * map. Picking a course group asks the presenter to load it. A finished load clears the cached
 * group courses and pushes the page data back into the adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.mvp.contract.PayListener
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.NewSafetyClassAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.SafetyClassHomePresenter
import kotlinx.android.synthetic.main.fragment_new_safety_class.*

class NewSafetyClassFragment : MvpFragment<PayListener, SafetyClassHomePresenter>(),
    PayListener {
    companion object {
        fun newInstance() = NewSafetyClassFragment()
    }

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_new_safety_class }

    // Returns null when there is no presenter, so the adapter falls back to an empty map.
    private fun SafetyClassHomePresenter?.getCourseGroups() = this?.courseItemsByGroup

    private fun SafetyClassHomePresenter?.getGroupList() = this?.pageItems

    private var adapter: NewSafetyClassAdapter? = null

    private fun setupList() {
        refreshLayout.setOnRefreshListener {
            presenter?.loadSafetyClassPage()
        }
        adapter = NewSafetyClassAdapter(presenter.getGroupList(), presenter.getCourseGroups() ?: mutableMapOf())
        rvList.layoutManager = LinearLayoutManager(context)
        adapter!!.setEmptyView(R.layout.empty_standard, rvList)
        adapter!!.bindToRecyclerView(rvList)
        (rvList.itemAnimator as SimpleItemAnimator).changeDuration = 250
        adapter!!.setListener(object : NewSafetyClassAdapter.OnCourseGroupSelectListener {
            override fun onCourseGroupSelected(position: Int, courGrpId: String) {
                presenter?.loadCourseGroup(position, courGrpId)
            }
        })
    }

    override fun onPayStatus(status: Int) {
        // The status value is used as an adapter position: status 2 rebinds row 2 fully, since the
        // payload is null.
        adapter?.setRestoreScroll(true)
        adapter?.notifyItemChanged(status, null)
    }

    override fun onPayCancel() {
        refreshLayout.visibility = View.VISIBLE
        // Ends the refresh animation marked as failed; onPayFinish passes true instead.
        refreshLayout.finishRefresh(false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter?.loadSafetyClassPage()
    }

    override fun onPayFinish() {
        refreshLayout!!.visibility = View.VISIBLE
        // Clears the cached courses per group so groups load their courses again after a refresh.
        presenter.getCourseGroups()?.clear()
        refreshLayout.finishRefresh(true)
        adapter?.setNewData(presenter.getGroupList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
    }

    override fun createPresenter(): SafetyClassHomePresenter {
        return SafetyClassHomePresenter(context!!)
    }

    override fun getLayoutId(): Int = layoutId
}
