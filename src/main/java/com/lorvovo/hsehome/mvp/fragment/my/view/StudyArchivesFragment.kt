/*
 * Shows a paged, searchable list of passed study archives and opens an item's preview when it is
 * tapped. onViewCreated sets up the views in initView and then asks for page 1. Pull-to-refresh,
 * the search action and the adapter's load-more listener all call the presenter's
 * loadPassedStudyArchive with pageIndex and pageSize. The presenter answers through
 * showPassedArchives, which appends or replaces the list, or through setArchiveLoading, which ends
 * the refresh as failed and undoes a load-more page step. pageIndex is the state shared between
 * the request methods and these callbacks.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.view.PassedArchiveView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.PassedStudyArchiveAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyPassedStudyArchiveBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.PassedStudyArchivePresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick

/**
 *@description: 通过的学习档案
 */
class StudyArchivesFragment : MvpBackFragment<PassedArchiveView, PassedStudyArchivePresenter>(), PassedArchiveView {
    companion object {
        @JvmStatic
        fun newInstance(): StudyArchivesFragment {
            return StudyArchivesFragment()
        }
    }

    /**
     * Holds the server's total_count from the last result, which is compared with items.size to
     * decide when load-more stops.
     */
    private var totalCount: Int = 0
    private var adapter: PassedStudyArchiveAdapter? = null
    /**
     * One-based page number. loadData and search reset it to 1 or raise it before each request,
     * and setArchiveLoading lowers it again after a failed load-more.
     */
    private var pageIndex: Int = 1
    private var pageSize: Int = 20
    private var keyword: String = ""
    /**
     * The adapter is built on this same list, so adding to it or clearing it changes what the
     * RecyclerView shows once the adapter is notified.
     */
    var items = arrayListOf<MyPassedStudyArchiveBean>()

    private val layout by lazy { R.layout.fragment_study_archives }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.study_archives)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick { pop() }

        requireView().findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<ImageView>(R.id.ivDeleteInput).visibility = when  {
                    s.isNullOrEmpty() -> View.GONE
                    else -> View.VISIBLE
                }
                // Stores the raw, untrimmed text on every edit, and loadData sends it on
                // pull-to-refresh and load-more.
                keyword = s.toString()
            }

        })
        requireView().findViewById<EditText>(R.id.etInput).setOnEditorActionListener { v, p1, _ ->
            if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                // Returning true consumes the keyboard's search action. Other actions return false
                // and keep their default handling.
                search(false, v.text.trim().toString(), false)
                true
            } else {
                false
            }
        }

        requireView().findViewById<ImageView>(R.id.ivDeleteInput).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etInput).setText("")
            keyword = ""
        }

        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            val text = requireView().findViewById<EditText>(R.id.etInput).text.trim().toString()
            hideSoftInput()
            search(false, text, false)
        }


        //监听下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            //刷新
            loadData(false)

        }
        //加载适配器
        adapter = PassedStudyArchiveAdapter(R.layout.item_study_archives, items)

        requireView().findViewById<RecyclerView>(R.id.rvStudyArchives).layoutManager =
            LinearLayoutManager(requireContext())
        adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvStudyArchives))
        adapter?.setEmptyView(R.layout.empty_search_result)
        // position indexes items directly because the adapter and the fragment share the same
        // list.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = items[position]
            // Opens the preview in a web fragment only when handleSchemeUrl returns false for the
            // URL.
            if (!UserUtils.handleSchemeUrl(item.previewUrl)) {
                start(
                    MyWebViewFragment.newInstanceWithCert(
                        item.name,
                        item.previewUrl
                    )
                )
            }
        }

        adapter?.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                loadData(true)
            },
            requireView().findViewById<RecyclerView>(R.id.rvStudyArchives)
        )
    }

    /**
     * For example, with pageIndex 2, loadMore true asks for page 3 of size 20, while false asks
     * for page 1 again.
     */
    private fun loadData(loadMore: Boolean) {
        if (loadMore)
            pageIndex++
        else pageIndex = 1
        // The last argument is true only while the SmartRefreshLayout is in its Refreshing state,
        // as it is during a pull-to-refresh.
        presenter?.loadPassedStudyArchive(
            loadMore,
            pageIndex.toString(),
            pageSize.toString(),
            keyword,
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing
        )
    }

    /**
     * Unlike loadData, this sends the text it is given rather than keyword. It also clears focus
     * from the input and moves it to the search button before hiding the keyboard.
     */
    private fun search(loadMore: Boolean, text: String, refreshing: Boolean){
        if (loadMore)
            pageIndex++
        else pageIndex = 1
        requireView().findViewById<EditText>(R.id.etInput).clearFocus()
        requireView().findViewById<TextView>(R.id.tvSearch).requestFocus()
        hideSoftInput()
        presenter?.loadPassedStudyArchive(
            loadMore,
            pageIndex.toString(),
            pageSize.toString(),
            text,
            refreshing
        )
    }

    override fun createPresenter(): PassedStudyArchivePresenter {
        return PassedStudyArchivePresenter(requireContext())
    }

    override fun showPassedArchives(
        loadMore: Boolean,
        data: BaseResultItems<List<MyPassedStudyArchiveBean>>
    ) {
        // Load-more appends the new page to the list already shown. A fresh load clears the list,
        // stops the refresh indicator and hands the list back to the adapter.
        if (loadMore) {
            items.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            pageIndex = 1
            items.clear()
            items.addAll(data.items)
            adapter?.setNewData(items)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // For example, with total_count 45 and pages of 20, the third page brings items to 45, and
        // 45 <= 45 ends load-more. An empty result with total 0 ends it at once and leaves the
        // empty view showing.
        if (totalCount <= items.size) {
            adapter?.loadMoreEnd()
        }


    }

    override fun setArchiveLoading(loadMore: Boolean) {
        // finishRefresh(false) ends the pull-to-refresh animation as failed.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        if (loadMore) {
            // Takes back the increment made before the request, so the next load-more asks for the
            // same page again.
            pageIndex--
            adapter?.loadMoreFail()
        }
    }


    override fun getLayoutId(): Int {
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The first load asks for page 1 with the empty keyword.
        loadData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
