/*
 * Runs a course search screen where one input box drives two lists: a keyword suggestion list and
 * a paged course result list. Typing non-empty text calls the presenter's saveSearchHistory, and
 * the suggestion list is refilled whenever showKeywords is called. Pressing the keyboard search
 * key, tapping a suggestion or tapping the search button calls search, which sets the page and
 * asks the presenter for courses. The presenter's answers arrive through showSearchResult, or
 * through setLoading for a failed load-more. The page number, searchStr and the two lists that
 * back the adapters are shared across all these callbacks.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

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

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.contract.SearchView
import com.lorvovo.hsehome.mvp.contract.SearchPresenter
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CourseSearchPresenter
import com.lorvovo.hsehome.mvp.fragment.seach.adapter.KeywordAdapter
import com.lorvovo.hsehome.mvp.fragment.seach.adapter.SearchAllAdapter
import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchItem
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.jetbrains.anko.support.v4.withArguments

/**
 * 课程搜索页
 */
class CourseSearchFragment : SearchView() {


    /**
     * The keyword adapter holds this same list object, so it is changed in place and then
     * refreshed rather than replaced.
     */
    private val keywords = ArrayList<KeywordBean>()
    /**
     * Backs courseAdapter and is also handed to setNewData, so appending here followed by a
     * refresh is how extra pages appear.
     */
    private val searchItems = ArrayList<SearchItem>()
    private var courseAdapter: SearchAllAdapter? = null
    private var keywordAdapter: KeywordAdapter? = null
    /**
     * Number of result rows held so far, compared with the server total to decide when paging
     * stops.
     */
    private var loadedCount = 0
    /**
     * One-based page counter: search resets it to 1 for a new query, adds one for load-more, and
     * setLoading subtracts one again after a failure.
     */
    private var page = 1
    private var pageSize = 20
    /**
     * Key of the last shown results, or the launch argument; load-more reuses it, and the search
     * button skips a query equal to it.
     */
    private var searchStr = ""

    companion object {
        @JvmStatic
        fun newInstance(searchStr: String): CourseSearchFragment {
            // The key used here must match the one read back in onViewCreated.
            return CourseSearchFragment().withArguments("arg_search_str" to searchStr)
        }
    }

    /**
     * Left empty; all wiring happens in onViewCreated, where the view exists.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int = R.layout.fragment_course_search

    override fun createPresenter(): SearchPresenter {
        // Throws if the fragment is not attached when the presenter is created.
        return CourseSearchPresenter(context!!)
    }

    /**
     * Only a load-more call is handled: undoing the increment from search makes the next scroll
     * ask for the same page, e.g. page 3 fails, page returns to 2, and the retry requests 3 again.
     */
    override fun setLoading(loadMore: Boolean) {
        if (loadMore) {
            page--
            courseAdapter?.loadMoreFail()
        }
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultVerticalAnimator()
    }

    override fun showKeywords(data: List<KeywordBean>) {
        requireView().findViewById<RecyclerView>(R.id.preSearchRc).apply {
            // Changing adapter data during a layout pass is not allowed, so the whole call is
            // retried after 100 ms until layout has finished.
            if (isComputingLayout) {
                postDelayed({
                    showKeywords(data)
                }, 100)
            } else {
                visibility = View.VISIBLE
                keywords.clear()
                keywords.addAll(data)
                keywordAdapter?.apply {
                    val keyword = requireView().findViewById<EditText>(R.id.etInput).text.toString()
                    // Hands the current trimmed input text to the adapter before the refresh.
                    handleKeyword(keyword.trim())
                    notifyDataSetChanged()
                }

            }
        }

    }

    override fun showSearchResult(
        loadMore: Boolean,
        data: SearchResultBean,
        searchStr: String
    ) {
        // Stored so later load-more requests repeat the same query.
        this.searchStr = searchStr
        requireView().findViewById<RecyclerView>(R.id.preSearchRc).visibility = View.GONE
        // Load-more appends to the existing rows; a fresh search replaces them all.
        if (loadMore) {
            searchItems.addAll(data.items)
            courseAdapter?.notifyDataSetChanged()
            courseAdapter?.loadMoreComplete()
        } else {
            searchItems.clear()
            searchItems.addAll(data.items)
            courseAdapter?.setNewData(searchItems)
        }
        loadedCount = searchItems.size
        // E.g. with pageSize 20 and totalCount 45, rows go 20, 40, then 45, and at 45 loadMoreEnd
        // stops further paging.
        if (loadedCount >= data.totalCount) {
            courseAdapter?.loadMoreEnd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.onBackPressed()
        }
        // A missing argument gives an empty key, so no initial text or search is set up.
        searchStr = arguments?.getString("arg_search_str") ?: ""
        if (searchStr.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.etInput).setText(searchStr)
            requireView().findViewById<ImageView>(R.id.ivDeleteInput).visibility = View.VISIBLE
        }
        requireView().findViewById<EditText>(R.id.etInput)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The clear icon is shown exactly while the box holds any text, spaces
                        // included.
                        requireView().findViewById<ImageView>(R.id.ivDeleteInput).visibility =
                                if (s.isNullOrEmpty()) View.GONE else View.VISIBLE

                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Text set from code (the launch argument, a tapped suggestion) also
                        // reaches here and requests suggestions; the empty text set by the clear
                        // icon does not.
                        val keyword = s?.toString()?.trim() ?: ""
                        if (keyword.isNotEmpty()) {
                            loadKeywords(keyword)
                        }

                    }
                })
        requireView().findViewById<EditText>(R.id.etInput).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Consumes only the keyboard's search action and lets every other action through.
                search(false, v.text.toString().trim(), false)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        //预搜索列表
        keywordAdapter = KeywordAdapter(R.layout.item_recy_presearch, keywords).apply {
            requireView().findViewById<RecyclerView>(R.id.preSearchRc).let {
                it.layoutManager = LinearLayoutManager(context)
                it.setHasFixedSize(true)
            }
            bindToRecyclerView(requireView().findViewById(R.id.preSearchRc))
            // Strips the em highlight tags from the suggestion title so the plain words are shown
            // and searched.
            setOnItemClickListener { adapter, view, position ->
                val keyword = keywords[position].title
                        .replace("<em class=\"\">", "")
                        .replace("</em>", "")
                requireView().findViewById<EditText>(R.id.etInput)
                        .setText(keyword)
                requireView().findViewById<EditText>(R.id.etInput)
                        .setSelection(requireView().findViewById<EditText>(R.id.etInput).text.length)
                search(false, keyword, false)
            }
        }
        //搜索列表
        courseAdapter = SearchAllAdapter(searchItems).apply {
            requireView().findViewById<RecyclerView>(R.id.rvCourse).let {
                it.layoutManager = LinearLayoutManager(_mActivity)
            }
            bindToRecyclerView(requireView().findViewById(R.id.rvCourse))
            // Load-more fires when five rows remain below the visible area.
            setPreLoadNumber(5)
            setOnLoadMoreListener({
                // No paging is requested until some query has produced results.
                if (searchStr.isNotEmpty())
                    search(true, searchStr, false)
            }, requireView().findViewById(R.id.rvCourse))
            setEmptyView(R.layout.empty_search_result)
            setOnItemClickListener { adapter, view, position ->
                if (ClickUtils.isFastClick()) {
                    return@setOnItemClickListener
                }
                val source = searchItems[position].source
                // Opening the detail page is requested by event, with the course code and cover
                // URL of the tapped row.
                EventBus.post(
                    StartFragmentEvent(
                        CourseDetailFragment.newInstance(
                            source.courseCode,
                            source.courseCoverFileUrl
                        )
                    )
                )

            }
        }
        requireView().findViewById<ImageView>(R.id.ivDeleteInput).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etInput).setText("")
            // Hides suggestions here, since empty text skips the keyword request that would
            // otherwise refresh them.
            requireView().findViewById<RecyclerView>(R.id.preSearchRc).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            val keyword = requireView().findViewById<EditText>(R.id.etInput).text.toString().trim()
            // Re-tapping with the same text as the shown results does not reload page 1.
            if (searchStr != keyword && keyword.isNotEmpty()) {
                search(false, keyword, false)
            }
        }
        // Runs the launch query once the adapters exist to receive its results.
        if (searchStr.isNotEmpty()) {
            search(false, searchStr, false)
        }

    }

    // 加载预搜索
    private fun loadKeywords(key: String) {
        // Only the presenter call is made here; the suggestion list changes when showKeywords is
        // called.
        presenter?.saveSearchHistory(
            key,
            this.getString(R.string.search_sort_course)
        )
    }

    // 加载搜索结果
    private fun search(loadMore: Boolean, key: String, silent: Boolean) {
        if (loadMore) {
            page++
        } else {
            page = 1
        }
        // Moves focus off the input to the search button and hides the keyboard before the request
        // goes out.
        requireView().findViewById<EditText>(R.id.etInput).clearFocus()
        requireView().findViewById<TextView>(R.id.tvSearch).requestFocus()
        hideSoftInput()
        // Page and size are sent as strings; every caller in this fragment passes silent as false.
        presenter?.searchCourses(
            loadMore,
            key,
            this.getString(R.string.search_sort_course),
            this.page.toString(),
            pageSize.toString(),
            silent
        )
    }

    /**
     * Only calls the base class; the adapters and lists are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
