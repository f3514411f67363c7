/*
 * Lists study-plan notices ten per page for the owner given by the is_enterprise flag and id
 * passed to newInstance. loadPage keeps the page counter and asks the presenter for a page. The
 * presenter replies with showStudyPlayList on success or showStudyPlayListLoading on failure. The
 * adapter's load-more trigger drives the following pages. When "edit" is true, a publish button
 * opens PublishNoticeFragment for a result, and an OK result reloads from page 1.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import org.jetbrains.anko.textColor
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.StudyPlayListView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.StudyPlayNoticeSimpleAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.StudyPlayNoticePresenter
import kotlinx.android.synthetic.main.fragment_my_study_notice.*
import kotlin.jvm.JvmStatic

class StudyPlanNoticeFragment : MvpBackFragment<StudyPlayListView, StudyPlayNoticePresenter>(), StudyPlayListView {
    override fun getLayoutId(): Int = R.layout.fragment_my_study_notice

    // Request code for publishing a new notice; the list reloads when it returns OK
    private val requestCode = 101

    companion object {
        @JvmStatic
        fun newInstance(
            is_enterprise: Boolean,
            id: Int,
            edit: Boolean = false,
        ) = StudyPlanNoticeFragment().apply {
            arguments = Bundle().apply {
                putBoolean("is_enterprise", is_enterprise)
                putInt("id", id)
                putBoolean("edit", edit)
            }
        }
    }

    private lateinit var mAdapter: StudyPlayNoticeSimpleAdapter

    /**
     * This list is shared with the adapter; showStudyPlayList changes it in place and then tells
     * the adapter to refresh.
     */
    private val notices = arrayListOf<StudyPlayNoticeBean>()

    private var pageNumber = 1
    private var pageSize = 10

    private fun setupViews() {
        leftArrow.setOnClickListener { pop() }

        centerTitle.text = getString(R.string.notice)

        // The publish button appears only when newInstance received edit = true; the default is
        // false.
        if (arguments!!.getBoolean("edit")) {
            rightTitle.apply {
                text = getString(R.string.publish)
                this.textColor = ContextCompat.getColor(this@StudyPlanNoticeFragment.context!!, R.color.black_404040)
                visibility = View.VISIBLE
                setOnClickListener {
                    // The publish screen's answer comes back through onFragmentResult tagged with
                    // this request code.
                    startForResult(
                        PublishNoticeFragment.newInstance(arguments!!.getInt("id")),
                        requestCode
                    )
                }
            }
        }

        mAdapter = StudyPlayNoticeSimpleAdapter(R.layout.item_study_notice, notices).apply {
            rvStudyNotice.layoutManager = LinearLayoutManager(this@StudyPlanNoticeFragment.context!!)
            bindToRecyclerView(rvStudyNotice)
            setEmptyView(R.layout.empty_safer_list)
            // BaseQuickAdapter calls this while the user scrolls near the end of the list, and
            // setPreLoadNumber(5) starts that request five items early.
            setOnLoadMoreListener({
                loadPage(true)
            }, rvStudyNotice)
            setPreLoadNumber(5)
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ ->

            }
        }
    }

    /**
     * A fresh load resets the counter to 1, while load-more advances it before the request; after
     * pages 1 and 2 the next load-more asks for page 3. isLoadMore travels to the presenter and
     * returns in the callback, which decides between append and replace.
     */
    private fun loadPage(isLoadMore: Boolean = false) {
        if (!isLoadMore) {
            pageNumber = 1
        } else {
            pageNumber++
        }
        presenter?.loadStudyPlayNotices(isLoadMore, pageNumber, pageSize, arguments!!.getBoolean("is_enterprise"), arguments!!.getInt("id"))
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadPage()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)

        // Only an OK result for the publish request reloads the list; a cancel or any other
        // request code leaves it unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            loadPage()
        }
    }

    override fun createPresenter() = StudyPlayNoticePresenter(context!!)

    // A failed load-more rolls the page back
    override fun showStudyPlayListLoading(isLoadMore: Boolean) {
        // If page 3 fails, the counter drops back to 2, so the next load-more asks for page 3
        // again; a failed first load changes nothing here.
        if (isLoadMore) {
            pageNumber--
            mAdapter.loadMoreFail()
        }
    }

    override fun showStudyPlayList(isLoadMore: Boolean, data: BaseResultItems<List<StudyPlayNoticeBean>>) {
        // Load-more appends to the same list object, while a fresh load clears and refills that
        // list and then hands it to setNewData.
        if (isLoadMore) {
            notices.addAll(data.items)
            mAdapter.notifyDataSetChanged()
        } else {
            notices.clear()
            notices.addAll(data.items)
            mAdapter.setNewData(notices)
        }
        mAdapter.loadMoreComplete()
        // Paging stops once the reported total is at most the number of items held; for a total of
        // 23, pages of 10, 10 and 3 give 23 items, so loadMoreEnd is called.
        if (data.total_count <= notices.size) {
            mAdapter.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
