/*
 * Runs a law search screen: a text box with saved history, a filter popup, and three result tabs
 * whose indices select the sort sent with each query. Typing, history taps, the filter popup and
 * tab or tag arguments all go through performSearch, which builds the query from the current tab
 * and the stored filter ids and passes it to LawSearchPresenter. The presenter reports back
 * through showSearchResult, showFilterResult and setRefreshing, which update the current tab's
 * SearchAllFragment. The view is built in onViewCreated, and the pager adapter and any first
 * search are set up later in onLazyInitView. History is a list of at most ten terms, newest first,
 * saved after each change.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view.law

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.product.bean.LawFilterBean
import com.lorvovo.hsehome.mvp.fragment.product.presenter.LawSearchPresenter
import com.lorvovo.hsehome.mvp.fragment.seach.adapter.HistoryAdapter
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean
import com.lorvovo.hsehome.mvp.fragment.seach.view.child.SearchAllFragment
import com.lorvovo.hsehome.mvp.product.view.LawSearchContract
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyTabLayoutView
import com.lorvovo.hsehome.view.pop.CommonFilterBean
import com.lorvovo.hsehome.view.pop.PopLawFilter
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator
import org.jetbrains.anko.support.v4.withArguments
import kotlin.jvm.JvmStatic

/**
 * Shows and searches laws in three pager tabs; the presenter calls back into it with results and
 * filter data.
 */
class LawSearchFragment:
    MvpBackFragment<LawSearchContract, LawSearchPresenter>(),
    LawSearchContract {
    companion object {

        /**
         * Values accepted for arg_type; setupViewPager maps all, new and hot to tabs 0, 1 and 2.
         */
        private const val typeAll = "type_law_all"
        private const val typeNew = "type_law_new"
        private const val typeHot = "type_law_hot"

        /**
         * Only the "new" type value is exposed outside the class.
         */
        fun getTypeNew(): String {
            return typeNew
        }


        /**
         * Both arguments may be null; a null arg_type leaves the pager on its default tab, and a
         * null tag starts no tag search.
         */
        @JvmStatic
        fun newInstance(type: String? = null, tagId: String? = null): LawSearchFragment {
            val fragment = LawSearchFragment()
            fragment.withArguments(
                    "arg_type" to type,
                    "arg_tag_id" to tagId
            )
            return fragment
        }
    }

    override fun getLayoutId(): Int = run {
        R.layout.fragment_law_search
    }

    /**
     * Page number sent with the next query: 1 for a fresh search, or the current tab's own page
     * counter after it is incremented for load-more.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 20
    /**
     * Set only by showSearchResult, so it holds the text of the last result received; it survives
     * a rebuilt view, which lets setupListeners restore and rerun it.
     */
    private var searchText: String = ""
    /**
     * Mutated in place after setupListeners, because HistoryAdapter is built over this same list
     * and only sees changes through notifyDataSetChanged.
     */
    private var searchHistory: MutableList<String> = mutableListOf()

    var pages: Array<SupportFragment>? = null
        private set
    var titles: Array<String>? = null
        private set
    /**
     * Sort value per tab index: null for all, "new" and "heat"; read with the pager's current item
     * on every query.
     */
    private var sortTypes: Array<String?> = arrayOf()

    /**
     * Comma-joined ids from the filter popup; null means no filter of that kind is sent.
     */
    private var legalForceIds: String? = null
    private var applicationTypeIds: String? = null
    /**
     * Tag ids sent with queries; may come from the tag argument or from every tag group selected
     * in the popup.
     */
    private var tagIds: String? = null

    private var filterBean: LawFilterBean? = null
    private var historyAdapter: HistoryAdapter? = null
    /**
     * Set by the first performSearch; once true, back hides the history panel instead of leaving
     * the screen.
     */
    private var hasSearched = false
    /**
     * The tag passed in arguments, kept apart from tagIds so the popup can preselect it.
     */
    private var tagId: String? = null
    /**
     * Popup groups, built once in showFilterPopup and then replaced by the user's confirmed
     * selection.
     */
    private var filterBeans = arrayListOf<CommonFilterBean>()


    override fun createPresenter(): LawSearchPresenter {
        return LawSearchPresenter(context!!)
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultVerticalAnimator()
    }

    override fun initView(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (_mActivity as MainActivity).setChildPageShowing(true, true)
        tagId = arguments?.getString("arg_tag_id")
        searchHistory = StorageDataUtils.getLawSearchHistory()
        // The delete-all control is shown only when history has entries.
        requireView().findViewById<TextView>(R.id.tvDelete).visibility =
                if (searchHistory.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        setupListeners()
        initFragments()
    }

    private fun initFragments() {
        // Three pages, one per title, indexed like sortTypes.
        pages = arrayOf(
                SearchAllFragment.newInstance(),
                SearchAllFragment.newInstance(),
                SearchAllFragment.newInstance())
        titles = resources.getStringArray(R.array.law)
        sortTypes = arrayOf(null, "new", "heat")
        requireView().findViewById<ViewPager>(R.id.vpSearchResult)
                .apply {
                    // With three pages, a limit of three keeps every page alive, so a page's
                    // result and page counter survive tab switches.
                    offscreenPageLimit = titles!!.size
                    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        // Hands the newly shown tab the last search text; refreshOtherPages has
                        // marked the tabs not visible during a search with setForceSearch(true).
                        override fun onPageSelected(position: Int) {
                            (pages!![position] as SearchAllFragment).searchLawIfChanged(searchText)
                        }

                    })
                }
    }

    private fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // After a search, the first back press only closes the history panel to reveal
                // results.
                if (requireView().findViewById<ConstraintLayout>(R.id.clHistory).visibility == View.VISIBLE && hasSearched) {
                    requireView().findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE
                } else
                    activity?.onBackPressed()
            }
        })

        requireView().findViewById<EditText>(R.id.etInput).apply {

            // Non-empty only when this instance already received a result, so a rebuilt view shows
            // the previous text.
            if (searchText.isNotEmpty()) {
                setText(searchText)
                requireView().findViewById<ImageView>(R.id.ivDeleteInput).visibility = View.VISIBLE
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The clear button follows whether the box has any text.
                    requireView().findViewById<ImageView>(R.id.ivDeleteInput).visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            })

            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    // Focusing the box reopens the history panel; performSearch clears focus and
                    // hides it again.
                    if (hasFocus) {
                        requireView().findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(R.id.tvDelete).visibility =
                                if (searchHistory.isNotEmpty()) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                    }
                }
            }

            setOnEditorActionListener { v, actionId, event ->

                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // The keyboard search key trims the text, while the search button below
                        // sends it untrimmed.
                        performSearch(false, v.text.trim().toString())
                        return@setOnEditorActionListener true
                    }
                    else -> return@setOnEditorActionListener false
                }

            }
        }

        val adapter = HistoryAdapter(R.layout.item_law_search_history, searchHistory)
        requireView().findViewById<RecyclerView>(R.id.rvHistory).apply {
            layoutManager = LinearLayoutManager(_mActivity)
            // Binding also attaches the adapter to this RecyclerView.
            adapter.bindToRecyclerView(this)
        }

        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                // Tapping an entry fills the box and searches it, which also moves the entry to
                // the top of history.
                requireView().findViewById<EditText>(R.id.etInput).setText(searchHistory[position])
                performSearch(false, searchHistory[position])
            }

        }

        historyAdapter = adapter

        requireView().findViewById<ImageView>(R.id.ivDeleteInput).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requireView().findViewById<EditText>(R.id.etInput).setText("")
                requireView().findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvDelete).visibility =
                        if (searchHistory.isNotEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
            }
        })

        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                performSearch(false, requireView().findViewById<EditText>(R.id.etInput).text.toString())
            }
        })

        requireView().findViewById<TextView>(R.id.tvFilter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Without filter data the presenter is asked to load it with true;
                // showFilterResult opens the popup only when its needFilter flag is true.
                if (filterBean == null) presenter?.loadLawFilter(true)
                else showFilterPopup()
            }
        })

        // Reruns the restored text so a rebuilt view shows results again.
        if (searchText.isNotEmpty()) performSearch(false, searchText)

        requireView().findViewById<TextView>(R.id.tvDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showClearHistoryDialog()
            }
        })
    }

    private fun setupViewPager() {
        requireView().findViewById<ViewPager>(R.id.vpSearchResult).apply {
            // Guards against a second adapter if onLazyInitView runs again for the same view.
            if (adapter != null) return
            // Pages come from the prebuilt pages array rather than being created here.
            adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): SupportFragment {
                    return pages!![position]
                }

                override fun getCount(): Int {
                    return titles!!.size
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return titles!![position]
                }

                override fun getItemPosition(`object`: Any): Int {
                    // POSITION_NONE tells ViewPager to treat every page as changed and rebuild it
                    // when the adapter is notified.
                    return POSITION_NONE
                }


            }
            offscreenPageLimit = titles!!.size
        }
        requireView().findViewById<MyTabLayoutView>(R.id.tabTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.vpSearchResult))

        // Selects the starting tab before any search, so performSearch in onLazyInitView picks
        // that tab's sort; for example typeNew selects tab 1 and sends "new".
        arguments?.getString("arg_type")?.let {
            when (it) {
                typeAll -> {
                    requireView().findViewById<ViewPager>(R.id.vpSearchResult).currentItem = 0
                }
                typeNew -> {
                    requireView().findViewById<ViewPager>(R.id.vpSearchResult).currentItem = 1
                }
                typeHot -> {
                    requireView().findViewById<ViewPager>(R.id.vpSearchResult).currentItem = 2
                }
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Loads filter data up front without asking for the popup, so a later filter tap can open
        // it at once.
        presenter?.loadLawFilter()

        // Must run before the searches below, because performSearch reads the pager's current item
        // for the sort.
        setupViewPager()

        // Opening with a type or a tag searches with an empty key (a tag's search carries it in
        // tagIds). saveSearchHistory skips a blank key, so nothing is added to history.
        tagIds = tagId
        if (!arguments?.getString("arg_type").isNullOrEmpty()) performSearch(false)
        if (!tagId.isNullOrEmpty()) performSearch(false)
    }

    /**
     * 查询法规
     * @param refreshOthers 是否刷新其他Fragment的内容
     */
    fun performSearch(loadMore: Boolean, searchStr: String? = "", resetFiltered: Boolean? = false, refreshOthers: Boolean? = true) {
        // Load-more advances the current tab's own counter and sends it; a fresh search sends page
        // 1 without touching any tab's counter.
        if (loadMore) {
            (pages!![requireView().findViewById<ViewPager>(R.id.vpSearchResult).currentItem] as SearchAllFragment).let {
                it.page++
                pageNum = it.page
            }
        } else {
            pageNum = 1
        }

        hasSearched = true
        requireView().findViewById<EditText>(R.id.etInput).clearFocus()
        requireView().findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE

        // A null searchStr searches with an empty key and saves nothing; a non-null one is offered
        // to history, where blank text is dropped.
        var key = ""
        if (searchStr != null) {
            key = searchStr
            saveSearchHistory(searchStr)
        }


        // Query is built from the current tab's sort, the page, a fixed size of 20 and the three
        // stored filter id lists; a null resetFiltered counts as false.
        presenter?.searchLaw(loadMore, key, sortTypes[requireView().findViewById<ViewPager>(R.id.vpSearchResult).currentItem], pageNum.toString(), pageSize.toString(), legalForceIds, applicationTypeIds, tagIds, resetFiltered == true)
        if (refreshOthers == true)
            refreshOtherPages()
    }

    private fun refreshOtherPages() {
        // Marks every tab except the visible one, which is the only one given this search's
        // result.
        pages?.forEachIndexed { index, e ->
            if (index != requireView().findViewById<ViewPager>(R.id.vpSearchResult).currentItem) (e as SearchAllFragment).setForceSearch(true)
        }
    }

    /**
     * 展示过滤结果
     */
    override fun showFilterResult(filterBean: LawFilterBean?, needFilter: Boolean?) {
        // Stores filter data for showFilterPopup; once stored, a filter tap opens the popup
        // directly.
        this.filterBean = filterBean
        if (needFilter == true) showFilterPopup()
    }

    /**
     * 加载完成/失败
     */
    override fun setRefreshing(success: Boolean) {
        // Only a true flag reaches the current tab.
        if (success) {
            (pages!![requireView().findViewById<ViewPager>(R.id.vpSearchResult).currentItem] as SearchAllFragment).let {
                it.loadMoreFailed(success)
            }
        }
    }

    /**
     * 展示搜索结果
     * @param success loadMore
     */
    override fun showSearchResult(success: Boolean, searchResultBean: SearchResultBean, searchStr: String) {
        // The text is recorded before the result is handed to the tab, so onPageSelected and the
        // filter popup reuse the same key.
        searchText = searchStr
        (pages!![requireView().findViewById<ViewPager>(R.id.vpSearchResult).currentItem] as SearchAllFragment).setSearchResult(success, searchResultBean, searchStr)
    }

    private fun showClearHistoryDialog() {
        ComNoTitleDialog(context, getString(R.string.are_you_sure_delete_all_search_history), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                if (confirm) {
                    // Clears the shared list in place, then writes the empty list and refreshes
                    // the adapter.
                    searchHistory.clear()
                    SpUtils.putList(AppHolder.getApp(), "sp_law_search_history", searchHistory)
                    requireView().findViewById<TextView>(R.id.tvDelete).visibility =
                            if (searchHistory.isNotEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    historyAdapter?.notifyDataSetChanged()
                }
            }
        }).setTitleCenter().show()
    }

    /**
     * 弹出筛选Popup
     */
    private fun showFilterPopup() {
        // Groups are built once: legal force at index 0, professional category at index 1, then
        // one group per tag category.
        if (filterBeans.isEmpty()) {
            filterBeans.add(CommonFilterBean("法律效力", filterBean?.legalForce?.items))
            filterBeans.add(CommonFilterBean("专业分类", filterBean?.applicationType?.items))
            filterBean?.commonTagCate?.items?.forEach {
                val bean = CommonFilterBean(it.cateName, it.children)
                // When opened with a tag, the category containing it gets that tag preselected,
                // and tagIds is set to it.
                if (!tagId.isNullOrEmpty()) {
                    val index = it.children.indexOfFirst { tag ->
                        tag.tagId == tagId
                    }
                    if (index != -1) {
                        bean.selectSet = mutableSetOf(index)
                        tagIds = tagId
                    }
                }
                filterBeans.add(bean)
            }
        }

        PopLawFilter(context!!, "筛选法规", filterBeans, object : PopLawFilter.OnPopFilterSure {
            // All three id lists are rebuilt from scratch on each confirm, so clearing a group
            // drops its filter.
            override fun onSure(selectSetList: ArrayList<CommonFilterBean>) {
                filterBeans = selectSetList
                legalForceIds = null
                applicationTypeIds = null
                tagIds = null

                for (index in selectSetList.indices) {
                    // Turns selected positions into distinct item ids joined by commas; a group
                    // with nothing selected gives an empty string and is skipped.
                    var ids = selectSetList[index].let { bean -> bean.selectSet.map { bean.items[it].id } }.distinct().joinToString(",")
                    if (ids.isNullOrEmpty()) continue
                    when (index) {
                        0 -> legalForceIds = ids
                        1 -> applicationTypeIds = ids
                        else -> tagIds = if (tagIds == null) ids else "$tagIds,$ids"
                    }
                }
                // Reruns the last result's text with the new filters.
                performSearch(false, searchText)
            }

        }).showPopupWindow()
    }

    /**
     * 保存搜索记录
     */
    private fun saveSearchHistory(searchText: String) {
        // Whitespace-only text is ignored.
        if (searchText.trim().isEmpty()) return
        // A repeated term is moved to the top rather than duplicated.
        if (searchHistory.contains(searchText)) {
            searchHistory.removeAt(searchHistory.indexOf(searchText))
        }
        searchHistory.add(0, searchText)
        // Keeps at most ten: with ten saved, a new term makes eleven and the oldest is dropped.
        if (searchHistory.size > 10) {
            searchHistory.removeAt(searchHistory.size - 1)
        }
        SpUtils.putList(AppHolder.getApp(), "sp_law_search_history", searchHistory)
        historyAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (_mActivity as MainActivity).setChildPageShowing(false)
    }


}
