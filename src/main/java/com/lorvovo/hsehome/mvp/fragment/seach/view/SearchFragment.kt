/*
 * A search screen: the user types a query, sees suggested keywords while typing, and gets results
 * in a pager of seven result tabs. Each tab can also be narrowed by industry, special project and
 * file format filters. Typed text goes through loadPreSearch to the presenter, which answers with
 * showKeywords. A submitted query goes through search() to the presenter, which answers with
 * showSearchResult into the current tab's SearchAllFragment. The skipTextChange flag, the per-tab
 * filterSelections map and the shared keyword and history lists tie these paths together. initTabs
 * must run before initPager and before any search, since both index childFragments, tabTitles and
 * sorts.
 */
package com.lorvovo.hsehome.mvp.fragment.seach.view

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.coorchice.library.SuperTextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.FileFormatBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.search.view.SearchView
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.mvp.fragment.seach.adapter.HistoryAdapter
import com.lorvovo.hsehome.mvp.fragment.seach.adapter.KeywordAdapter
import com.lorvovo.hsehome.mvp.fragment.seach.bean.KeywordBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchHotBean
import com.lorvovo.hsehome.mvp.fragment.seach.bean.SearchResultBean
import com.lorvovo.hsehome.mvp.fragment.seach.presenter.SearchPresenter
import com.lorvovo.hsehome.mvp.fragment.seach.view.child.SearchAllFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopIndustryFillter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import razerdp.basepopup.BasePopupWindow
import kotlinx.android.synthetic.main.fragment_search.*
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 搜索界面
 *
 */
class SearchFragment : MvpBackFragment<SearchView, SearchPresenter>(), SearchView {

    companion object {
        @JvmStatic
        fun newInstance(type: String, searchStr: String = ""): SearchFragment {
            // The type picks the starting tab in initPager. A non-empty searchStr becomes the
            // input hint, which is searched when the user submits an empty box.
            return SearchFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TYPE, type)
                    putString(KEY_SEARCH_STRING, searchStr)
                }
            }
        }

        /**
         * These public getters expose the private type constants so callers can pass a valid type
         * to newInstance.
         */
        val typeAll: String
            get() = TYPE_ALL
        val typeProduct: String
            get() = TYPE_PRODUCT
        val typeTalk: String
            get() = TYPE_TALK

        private const val TYPE_ALL = "all"
        private const val TYPE_SAFER = "safer"
        private const val TYPE_PRODUCT = "product"
        private const val TYPE_TALK = "talk"
        private const val TYPE_SERVICE = "service"
        private const val TYPE_COURSE = "course"
        private const val KEY_TYPE = "type"
        private const val KEY_SEARCH_STRING = "arg_search_string"
    }

    override fun getLayoutId(): Int = R.layout.fragment_search

    /**
     * The page size sent with every request; the presenter receives it as the string "10".
     */
    private var pageSize = 10
    var childFragments: Array<SupportFragment?>? = null
        private set
    var tabTitles: Array<String>? = null
        private set
    private lateinit var sorts: Array<String>

    /**
     * This list is the same instance the keyword adapter displays, so showKeywords changes it in
     * place and then notifies the adapter.
     */
    private var keywords: ArrayList<KeywordBean>? = null
    private var preSearchAdapter: KeywordAdapter? = null
    /**
     * Both lists are replaced in onViewCreated from stored data. searchHistory is then the list
     * held by historyAdapter, which is why saveSearchHistory mutates it rather than reassigning
     * it.
     */
    private var hotSearches: List<SearchHotBean> = mutableListOf()
    private var searchHistory: MutableList<String> = mutableListOf()
    private var historyAdapter: HistoryAdapter? = null

    // 筛选数据
    private var industries: List<IndustryBean>? = null
    private var classifications: List<ClassificationBean>? = null
    private var fileFormats: List<FileFormatBean>? = null
    /**
     * Nullable but always set to true or false here, so the !! in onTextChanged holds.
     */
    var skipTextChange: Boolean? = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化筛选相关数据
        filterTitles = arrayListOf(
            getString(R.string.industry),
            getString(R.string.special_project),
            getString(R.string.format)
        )
        // The three filter lists are indexed by filter type: 0 is industry, 1 is special project,
        // 2 is format. showFilterPopup, updateFilterText and the dismiss listener rely on that
        // same order.
        filterArrowViews = arrayListOf(
            ivIndustryArrow,
            ivSafeProjectArrow,
            ivFormatArrow
        )
        filterTextViews = arrayListOf(
           tvIndustry,
            tvSafeProject,
            tvFormat
        )

        // The passed search string is only shown as a hint, not run as a search here.
        val searchStr: String? = arguments?.getString(KEY_SEARCH_STRING)
        if (!searchStr.isNullOrEmpty()) {
            etSearch.hint = searchStr
        }

        val spUtils = StorageDataUtils
        hotSearches = spUtils.getHotSearchList()
        searchHistory = spUtils.getSearchHistory()

        // 显示/隐藏历史记录区域
        clHistory.isVisible = searchHistory.isNotEmpty()
        
        // initTabs fills childFragments, tabTitles and sorts, which search(), loadPreSearch and
        // the page listener read later.
        initListeners()
        initTabs()
        initSearchViews()
        initForwardAnimation()
        initReverseAnimation()
    }



    /**
     * 搜索的输入回车，取消，键盘监听
     */
    private fun initListeners() {
        // On the keyboard search key, blank input falls back to the hint text. Returning true
        // consumes the action, and every other action is passed on.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 点击了搜索
                if (etSearch.text.toString().trim().isEmpty()) {
                    // search() will write the hint into etSearch, so the flag is set first to keep
                    // that text change from starting a keyword lookup.
                    skipTextChange = true
                    search(false, etSearch.hint.toString().trim())
                } else {
                    search(false, etSearch.text.toString().trim())
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        etSearch.setOnClickListener {
            etSearch.isCursorVisible = true
        }

        tvCancel.setOnClickListener {
            pop()
        }
        // Clearing the text fires onTextChanged with a blank string, which also switches back to
        // the preview panel.
        ivDeleteInput.setOnClickListener {
            etSearch.setText("")
           preSearchRc?.isGone = true
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Logger.d("onTextChanged")
                // Blank text hides results and suggestions and shows the hot and history preview
                // instead.
                if (s.toString().trim().isEmpty()) {
                    llSearchResult.isGone = true
                    llSearchPreView.isVisible = true
                    preSearchRc?.isGone = true
                } else {
                    // skipTextChange is set just before a tag, history or keyword click calls
                    // search(). search() then puts the chosen text into etSearch, and this flag
                    // stops that change from starting a keyword lookup. It is cleared by the first
                    // non-blank change that sees it, or by search() once the text is set.
                    if (skipTextChange!!) {
                        skipTextChange = false
                        return
                    }
                    loadPreSearch(s.toString().trim())
                }


            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only while the box has text.
                ivDeleteInput.isGone = s.isNullOrEmpty()
            }
        })


        ivDelete.setOnClick {
            showClearHistoryDialog()
        }


        // The box is focused and the keyboard opened as soon as listeners are attached, so the
        // user can type at once.
        etSearch.requestFocus()
        etSearch.requestFocusFromTouch()
        showSoftInput(etSearch)

        // 筛选条件点击事件
        clIndustry.setOnClickListener {
            // Each tab keeps its own filter choices keyed by pager index. A tab never filtered
            // gets a default with all positions at 0, meaning "全部".
            val currentState = filterSelections[vpSearchResult.currentItem] ?: SearchFillter()
            showFilterPopup(0, currentState.industryPosition)
        }

        clSafeProject.setOnClickListener {
            val currentState = filterSelections[vpSearchResult.currentItem] ?: SearchFillter()
            showFilterPopup(1, currentState.safeProjectPosition)
        }

        clFormat.setOnClickListener {
            val currentState = filterSelections[vpSearchResult.currentItem] ?: SearchFillter()
            showFilterPopup(2, currentState.formatPosition)
        }
    }

    private fun initSearchViews() {
        // 搜索前的预览读取和列表设置
        keywords = ArrayList()
        // The adapter is built over the keywords list itself, so later clear and addAll calls show
        // up after notifyDataSetChanged.
        preSearchAdapter = KeywordAdapter(R.layout.item_recy_presearch, keywords!!)
        preSearchRc?.layoutManager = LinearLayoutManager(context)
        preSearchAdapter!!.bindToRecyclerView(preSearchRc)
        preSearchRc?.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                skipTextChange = true
                // Suggestion titles carry highlight markup, which is removed before the text is
                // searched.
                val searchStr = keywords?.get(position)?.title
                    ?.replace("<em class=\"\">", "")
                    ?.replace("</em>", "")
                search(false, searchStr ?: "")
            }

        })

        // 热门搜索
        tfHot.adapter = object : TagAdapter<SearchHotBean>(hotSearches) {
            override fun getView(parent: FlowLayout?, position: Int, t: SearchHotBean): View {
                val view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_search_hot, llRootView, false)
                val tvHot = view as SuperTextView
                // Only the first three hot tags, positions 0 to 2, get the hot icon.
                if (position in 0..2) tvHot.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context!!,R.drawable.icon_search_hot),null,null,null)
                tvHot.text = t.shwContent
                return tvHot
            }

            override fun onSelected(position: Int, view: View?) {
                skipTextChange = true
                // A hot tag runs a first-page search for its display text, just as a history item
                // click does.
                search(false, hotSearches[position].shwContent, false)
            }
        }
        // 历史搜索
        historyAdapter = HistoryAdapter(R.layout.item_search_history, searchHistory)
        // History is shown in two columns.
        val historyLayoutManager = GridLayoutManager(getContext(), 2)
        rvHistory.layoutManager = historyLayoutManager
        historyAdapter!!.bindToRecyclerView(rvHistory)
        historyAdapter!!.setOnItemClickListener { adapter, view, position ->
            skipTextChange = true
            val keyword = searchHistory[position]
            search(false, keyword, false)
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The filter lists are built before the pager is set up, so a popup opened on any tab has
        // its data.
        loadFilterData()
        initPager()
    }


    override fun showLoading(refresh: Boolean) {
        // Only a refresh is passed on, and it goes to the current tab's child as
        // loadMoreFailed(refresh).
        if (refresh) {
            (childFragments!![vpSearchResult.currentItem] as SearchAllFragment).loadMoreFailed(refresh)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun createPresenter(): SearchPresenter {
        return SearchPresenter(_mActivity)
    }

    override fun showSearchResult(
        isAppend: Boolean,
        data: SearchResultBean,
        searchStr: String
    ) {
        // The query is recorded so that switching tabs can let the new tab search the same text
        // through searchIfChanged.
        currentSearchStr = searchStr
        (childFragments!![vpSearchResult.currentItem] as SearchAllFragment).setSearchResult(
            isAppend,
            data,
            searchStr
        )
    }

    override fun showKeywords(data: List<KeywordBean>) {
        // If the RecyclerView is in a layout pass, this method reposts itself 100 ms later and
        // keeps retrying until the view is free.
        var viewReady = !(preSearchRc?.isComputingLayout ?: false)
        // 数据异步存在，需要判断 RecyclerView 当前状态
        viewReady = if (viewReady) {
            // RecyclerView 不在计算布局，可以更新数据
            true
        } else {
            // isComputingLayout 时不能更新 RecyclerView
            preSearchRc?.postDelayed(
                { showKeywords(data) },
                100
            ) // 等待 RecyclerView 回到 idle 后再更新
            return
        }
        if (viewReady) {
            keywords?.clear()
            keywords?.addAll(data)
            // The adapter receives the trimmed input, which handleKeyword takes to match against
            // the new suggestions.
            preSearchAdapter?.handleKeyword(etSearch?.text.toString().trim())
            preSearchAdapter?.notifyDataSetChanged()
            llSearchResult.isGone = true
            llSearchPreView.isVisible = true
            // Suggestions stay hidden when the box is empty, even if data has arrived.
            preSearchRc?.isVisible = etSearch?.text?.isNotEmpty() ?: false
        }
    }

    /**
     * Runs a query on the current tab. A non-append call asks for page 1. An append raises the
     * child's page first: a child on page 2 moves to page 3 and sends "3". The filter ids default
     * to null, meaning no filter. Results come back through showSearchResult.
     */
    fun search(
        isAppend: Boolean,
        str: String,
        isRefresh: Boolean = false,
        industryId: String? = null,  // 行业标识码
        classificationId: String? = null,  // 类别标识码
        format: String? = null  // 文件格式
    ) {
        llSearchResult.isVisible = true
        llSearchPreView.isVisible = false
        // The text is written only when it differs, so a repeated query doesn't fire the text
        // watcher. The flag is then cleared either way.
        if (etSearch.text.toString() != str) etSearch.setText(str)
        skipTextChange = false
        // An empty query stops here, after the results panel is shown. It is not saved to history
        // and no request is made.
        if (TextUtils.isEmpty(str)) return
        etSearch?.clearFocus()
        etSearch?.isCursorVisible = false
        hideSoftInput()
        preSearchRc?.isGone = true
        var pageStr = "1"
        val position = vpSearchResult.currentItem
        Logger.d(position)
        if (isAppend) {
            (childFragments!![position] as SearchAllFragment).let {
                val page = it.page + 1
                it.page = page
                pageStr = page.toString()
            }
        }
        // The query is saved to history before the request is sent, so it is kept even if the
        // request fails.
        saveSearchHistory(str)
        // sorts is indexed by the same pager position as the tabs, which gives each tab its own
        // search category.
        presenter?.doSearch(
            isAppend, str, sorts[position], pageStr, pageSize.toString(),
            isRefresh, industryId, classificationId, format
        )
    }

    /**
     * The last query whose results were shown; it is empty until the first result arrives.
     */
    private var currentSearchStr: String = ""

    // 筛选相关对象
    private var filterTitles: ArrayList<String> = arrayListOf()
    private var filterArrowViews: ArrayList<ImageView> = arrayListOf()
    private var filterTextViews: ArrayList<TextView> = arrayListOf()


    private fun initTabs() {
        // Seven identical children, one per tab, each keeping its own page and results.
        childFragments = arrayOf(
            SearchAllFragment.newInstance(),
            SearchAllFragment.newInstance(),
            SearchAllFragment.newInstance(),
            SearchAllFragment.newInstance(),
            SearchAllFragment.newInstance(),
            SearchAllFragment.newInstance(),
            SearchAllFragment.newInstance()
        )

        tabTitles = resources.getStringArray(R.array.array_search_tab)
        sorts = resources.getStringArray(R.array.array_search_sort)


        // The offscreen limit equals the tab count, so every child stays alive and keeps its
        // results while tabs are switched.
        vpSearchResult.offscreenPageLimit = tabTitles!!.size
        vpSearchResult.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The filter bar is shown with format hidden by default. The tabs titled "全部", "服务"
            // and "法规" hide the whole bar, and "资料" also shows the format filter. A title missing
            // from the array gives indexOf -1, which matches no page.
            override fun onPageSelected(position: Int) {
                llFilter.setVisibility(View.VISIBLE)
                clFormat.setVisibility(View.GONE)
                when (position) {
                    (tabTitles as Array<String>).indexOf("全部") -> llFilter.setVisibility(View.GONE)
                    (tabTitles as Array<String>).indexOf("服务") -> llFilter.setVisibility(View.GONE)
                    (tabTitles as Array<String>).indexOf("法规") -> llFilter.setVisibility(View.GONE)
                    (tabTitles as Array<String>).indexOf("资料") -> clFormat.setVisibility(View.VISIBLE)
                }
                (childFragments!![position] as SearchAllFragment).searchIfChanged(currentSearchStr)

                // 获取当前频道的筛选状态
                val currentFilterState = filterSelections[position] ?: SearchFillter()

                // 更新筛选文字显示
                updateFilterText(0, currentFilterState.industryPosition)
                // The filter labels are redrawn from the newly selected tab's saved state, so each
                // tab shows its own choices.
                updateFilterText(1, currentFilterState.safeProjectPosition)
                updateFilterText(2, currentFilterState.formatPosition)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    private fun initPager() {
        // onLazyInitView may run more than once. Keeping the first adapter avoids rebuilding the pager and
        // resetting the starting tab.
        if (vpSearchResult.adapter != null) return
        // getItem indexes childFragments by tab position, so the title array must not have more
        // entries than there are children.
        vpSearchResult.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): SupportFragment {
                return childFragments!![position]!!
            }

            override fun getCount(): Int {
                return tabTitles!!.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles!![position]
            }

            // Returning POSITION_NONE makes the pager drop and rebuild every page whenever the
            // adapter is notified.
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
        vpSearchResult.offscreenPageLimit = tabTitles!!.size
        tabSearchResult.setViewPager(vpSearchResult)

        val args: Bundle? = arguments
        if (args != null) {
            args.getString(KEY_TYPE)?.let { type ->
                when (type) {
                    // "all" and unknown types match no branch and leave the pager on tab 0.
                    TYPE_PRODUCT -> vpSearchResult.currentItem = 1
                    TYPE_TALK -> vpSearchResult.currentItem = 2
                    TYPE_SAFER -> vpSearchResult.currentItem = 3
                    TYPE_COURSE -> vpSearchResult.currentItem = 4
                    TYPE_SERVICE -> vpSearchResult.currentItem = 5
                }
            }
        }
    }

    private fun loadPreSearch(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            preSearchRc?.isGone = true
            return
        }
        // Suggestions are asked for within the current tab's category, the same sorts entry that
        // search() uses.
        presenter?.loadKeywords(keyword, sorts[vpSearchResult.currentItem])
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        val animator = super.onCreateFragmentAnimator()
        // An exit animation of 0 turns off the animation when this fragment leaves.
        animator.setExit(0)
        return animator
    }

    private fun showClearHistoryDialog() {
        ComNoTitleDialog(
            context, getString(R.string.are_you_sure_delete_all_search_history)
        ) { dialog, which ->
            if (which) {
                // 用户点击确定，删除所有历史记录
                searchHistory.clear()
                // The emptied list is written under the same key saveSearchHistory uses, so the
                // stored history is cleared too.
                SpUtils.putList(AppHolder.getApp(), "sp_search_history", searchHistory)
                clHistory.isGone = true
            }
        }.setTitleCenter().show()
    }
    // 每个频道的筛选选中状态
    private var filterSelections: MutableMap<Int, SearchFillter> = mutableMapOf()
    // 筛选数据项，根据接口数据动态填充
    private var filterDataLists: ArrayList<List<String>> = ArrayList()
    /**
     * Opens the list popup for one filter type, with the current tab's choice marked, and tints
     * the label and turns its arrow while the popup is open.
     */
    private fun showFilterPopup(type: Int, selectedPosition: Int) {
        val dataList = filterDataLists[type]
        val onPopSelect = object : PopIndustryFillter.OnPopSelect {
            // A pick updates only the current tab's state. The search is then rerun on page 1 with
            // all three of that tab's filters.
            override fun onPopSelect(currentPosition: Int) {
                // 更新当前频道的筛选状态
                val currentChannel = vpSearchResult.currentItem
                val currentFilterState = filterSelections[currentChannel] ?: SearchFillter()

                when (type) {
                    0 -> currentFilterState.industryPosition = currentPosition
                    1 -> currentFilterState.safeProjectPosition = currentPosition
                    2 -> currentFilterState.formatPosition = currentPosition
                }
                updateFilterText(type, currentPosition) // 更新筛选文字显示
                filterSelections[currentChannel] = currentFilterState
                // 重新搜索
                val keyword = etSearch.text.toString()
                // 根据选择的筛选条件，获取对应的ID
                val industryId = if (currentFilterState.industryPosition != 0) {
                    industries?.get(currentFilterState.industryPosition - 1)?.idstId
                } else null

                val classificationId = if (currentFilterState.safeProjectPosition != 0) {
                    classifications?.get(currentFilterState.safeProjectPosition - 1)?.clsId
                } else null

                val format = if (currentFilterState.formatPosition != 0) {
                    fileFormats?.get(currentFilterState.formatPosition - 1)?.id
                } else null
                search(false, keyword, false, industryId, classificationId, format)
            }
        }

        // The popup gets a copy of the option list, so it cannot change filterDataLists.
        val popIndustryFillter = PopIndustryFillter(_mActivity, dataList.toMutableList(), selectedPosition, onPopSelect)

        // 创建 FilterPopDismissListener 实例，传递必要的参数
        val filterPopDismissListener = FilterPopDismissListener(popIndustryFillter, this, type)

        // 传递 FilterPopDismissListener 实例
        popIndustryFillter.setOnDismissListener(filterPopDismissListener)

        // The popup is anchored to the filter bar.
        popIndustryFillter.showPopupWindow(llFilter)
        filterTextViews[type].setTextColor(ContextCompat.getColor(context!!, R.color.standard_background_green))  // 弹窗显示时设置为绿色
        startRotation(filterArrowViews[type])
    }

    /**
     * A nested class rather than an inner one, so it reaches the fragment only through the
     * reference it is given.
     */
    class FilterPopDismissListener(
        private val fillter: PopIndustryFillter,
        private val fragment: SearchFragment,
        private val type: Int
    ) : BasePopupWindow.OnDismissListener() {

        override fun onBeforeDismiss(): Boolean {
            // 弹窗关闭时，校验文字并恢复
            if (fragment.filterTextViews[type].text == fragment.filterTitles[type]) {
                fragment.filterTextViews[type].setTextColor(ContextCompat.getColor(fillter.context!!, R.color.standard_text_gray_999999))
            }
            fragment.startReverseRotation(fragment.filterArrowViews[type])
            return super.onBeforeDismiss()
        }

        override fun onDismiss() {
        }
    }

    private fun loadFilterData() {
        // Filter data is read from the presenter only in onLazyInitView. Anything the presenter gains later
        // does not reach the popups.
        industries = presenter?.getIndustryData()
        classifications = presenter?.getSafeProjectData()
        fileFormats = presenter?.getFormatData()


        // 初始化筛选数据项，根据接口数据动态填充
        val industriesList = mutableListOf("全部") // 添加 "全部" 选项
        // Missing data leaves only "全部", so the popup then offers just the no-filter option.
        industriesList.addAll(industries?.map { it.name } ?: emptyList())

        val classificationsList = mutableListOf("全部") // 添加 "全部" 选项
        classificationsList.addAll(classifications?.map { it.name } ?: emptyList())

        val fileFormatsList = mutableListOf("全部") // 添加 "全部" 选项
        fileFormatsList.addAll(fileFormats?.map { it.format } ?: emptyList())

        // 更新 filterDataLists 的内容
        filterDataLists = arrayListOf(
            industriesList,
            classificationsList,
            fileFormatsList
        )
    }

    /**
     * Position 0 shows the filter's own title in gray. Any other position shows that option's text
     * in green, read from the list with "全部" at index 0.
     */
    private fun updateFilterText(type: Int, selectedPosition: Int) {
        val textView = filterTextViews[type]
        val dataList = filterDataLists[type]

        // 更新文本显示
            if (selectedPosition == 0) {
                textView.text = filterTitles[type]
                // 原始文字时设置非选中颜色
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.standard_text_gray_999999))
            } else {
                textView.text = dataList[selectedPosition]  // 显示选中项的文字
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.standard_background_green))  // 改为选中颜色
            }
    }

    /**
     * Popup positions for one tab, where 0 means "全部". Stored in filterSelections keyed by pager
     * index.
     */
    data class SearchFillter(
        var industryPosition: Int = 0,
        var safeProjectPosition: Int = 0,
        var formatPosition: Int = 0
    )
    /**
     * Moves the keyword to the front of the history and keeps at most 10 entries. A keyword
     * already at index 4 is removed and reinserted at 0, so the size is unchanged. A new keyword
     * added to a full list makes 11 entries, and the oldest last one is dropped.
     */
    private fun saveSearchHistory(keyword: String) {
        if (searchHistory.contains(keyword)) searchHistory.removeAt(searchHistory.indexOf(keyword))
        searchHistory.add(0, keyword)
        if (searchHistory.size > 10) searchHistory.removeAt(searchHistory.size - 1)
        clHistory.isVisible = searchHistory.isNotEmpty()
        /**
         * The history is saved at once and the shared adapter list is refreshed.
         */
        SpUtils.putList(AppHolder.getApp(), "sp_search_history", searchHistory)
        historyAdapter?.notifyDataSetChanged()
    }
}
