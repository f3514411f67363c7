/*
 * Hosts a course library screen with a search bar, a filter popup and two tabs, "all" and
 * "select", each an EnterpriseCourseFragment. Its starting values come from the arguments written
 * by newInstance: the tab type plus industry and classification ids. onViewCreated maps those ids
 * to positions in cached lists so the filter popup can preselect them. Search text and filter ids
 * are not handed to the tabs directly but posted on EventBus as EventMessage codes 15003, 15001
 * and 15002. After a filter change, the visible tab is reloaded half a second later.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopSaferFilter
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.withArguments

class CourseLibraryFragment : BaseBackFragment() {
    override fun initView(savedInstanceState: Bundle?) {


    }

    private var type: String? = "all"//默认展示哪页,all全部，select,已选

    /**
     * "0" means no industry is chosen. newInstance, onViewCreated and refreshFilter all use it as
     * the fallback.
     */
    private var industryId: String = "0"//行业id,默认0
    private var classificationId: String? = "0"//分类id,默认0

    /**
     * These are positions in the cached lists, passed to PopSaferFilter as the preselection. They
     * stay -1 when no cached entry matches.
     */
    private var industryIndex: Int = -1
    private var classificationIndex: Int = -1

    private val layout by lazy { R.layout.fragment_course_classify_list }
    override fun getLayoutId(): Int = layout
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before initViewPager, which uses it to pick the starting tab. A missing argument
        // leaves null, which selects the second tab.
        type = arguments?.getString("arg_type")
        industryId = arguments?.getString("arg_industry_id") ?: "0"
        classificationId = arguments?.getString("arg_classification_id") ?: "0"

        initViewPager()

        initTopBarAndSearch()

        Logger.d("默认选中的参数：$type,$industryId,$classificationId")
        //根据id，在缓存的分类列表中找到并设置默认索引
        if (classificationId != "0") {
            // The position counts only level-1 entries. For example, if the id matches the third
            // level-1 entry, classificationIndex becomes 2, whatever its place in the full cached
            // list.
            val csList = SpUtils.getList<ClassificationBean>(
                AppHolder.getApp(),
                "sp_storage_classification"
            )?.filter { it.level == "1" }//只取一级分类

            // If no entry matches, the index stays at -1.
            csList?.forEach {
                if (it.clsId == classificationId) {
                    classificationIndex = csList.indexOf(it)
                }
            }
        }
        if (industryId != "0") {
            val iList = SpUtils.getList<IndustryBean>(
                AppHolder.getApp(),
                "sp_storage_industry"
            )
            // Unlike classifications, the full cached industry list is used, with no level filter.
            iList?.forEach {
                if (it.idstId == industryId) {
                    industryIndex = iList.indexOf(it)
                }
            }
        }

    }

    private fun initTopBarAndSearch() {
        //返回
        requireView().find<ImageView>(R.id.leftArrow).setOnClickListener {
            activity?.onBackPressed()
        }

        //设置标题
        requireView().find<TextView>(R.id.centerTitle).text = getString(R.string.course_library)

        requireView().find<TextView>(R.id.tvFilter).setOnClick {
            showFilterPopup()
        }

        //搜索框
        requireView().find<LinearLayout>(R.id.llSearch).visibility = View.VISIBLE

        //监听键盘
        requireView().find<EditText>(R.id.etInput).setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is trimmed, and an empty result is still posted as a search.
                val content = requireView().find<EditText>(R.id.etInput).text.trim().toString()
                //发送搜索事件
                EventBus.post(EventMessage(15003, content))
                // Returning true consumes the search key so the keyboard does nothing further with
                // it.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        //监听输入框文字改变
        requireView().find<EditText>(R.id.etInput)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.trim().toString().length
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The delete icon is shown only while the box holds text.
                    val isClean = s == null || s.isEmpty()
                    requireView().find<ImageView>(R.id.ivDeleteInput).visibility =
                        if (isClean) View.GONE else View.VISIBLE
                }
            })

        //清除输入的内容
        requireView().find<ImageView>(R.id.ivDeleteInput).setOnClickListener {
            requireView().find<EditText>(R.id.etInput)
                .setText("")
        }

        //点击搜索
        requireView().find<TextView>(R.id.tvSearch).setOnClickListener {
            val content = requireView().find<EditText>(R.id.etInput)
                .text.trim().toString()
            //发送搜索事件
            EventBus.post(EventMessage(15003, content))

        }
    }

    /**
     * Index 0 is the "all" tab and index 1 is the "select" tab. instantiateItem keeps these
     * entries pointing at the attached instances, and refreshFilter reloads through them.
     */
    val mFragments: ArrayList<EnterpriseCourseFragment> = arrayListOf()

    val mFragmentTitles: ArrayList<String> by lazy {
        arrayListOf(
            "全部课程",
            "已选课程"
        )
    }

    private fun initViewPager() {
        mFragments.add(EnterpriseCourseFragment.newInstance("all"))
        mFragments.add(EnterpriseCourseFragment.newInstance("select"))

        // The limit of 2 covers both pages, so neither is destroyed when the user swipes.
        requireView().find<ViewPager>(R.id.vpCourse).offscreenPageLimit = mFragmentTitles.size
        requireView().find<ViewPager>(R.id.vpCourse).adapter =
            object : androidx.fragment.app.FragmentStatePagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return mFragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return mFragments[position]
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // FragmentStatePagerAdapter may hand back a restored fragment instead of the
                    // one getItem built. Storing it in mFragments keeps later reloads aimed at the
                    // fragment actually on screen.
                    val fragment = super.instantiateItem(container, position) as EnterpriseCourseFragment
                    mFragments[position] = fragment
                    return fragment
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return mFragmentTitles[position]
                }

                override fun getItemPosition(`object`: Any): Int {
                    //更新fragment，不重写这个方法，不会重新实例化重新创建fragment
                    return PagerAdapter.POSITION_NONE
                }
            }

        requireView().find<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().find<ViewPager>(R.id.vpCourse))

        //默认选中页
        val index = if (type == "all") 0 else 1
        requireView().find<TabLayout>(R.id.tabLayout).selectedTabPosition
        // type "all" selects tab 0; any other value, including null, selects tab 1.
        requireView().find<TabLayout>(R.id.tabLayout).getTabAt(index)?.select()
    }

    //刷新筛选条件数据
    private fun refreshFilter(isApplyNow: Boolean = false) {
        // The ids are posted as codes 15001 and 15002 before any reload, with a null
        // classification sent as "0". The only caller passes no argument, so the delayed reload
        // always runs.
        Logger.d("执行了主动通知刷新筛选条件")
        //通知行业、分类id改变
        EventBus.post(EventMessage(15001, industryId))
        EventBus.post(EventMessage(15002, classificationId ?: "0"))

        if (!isApplyNow) {
            //延迟刷新
            PosterHandler.instance.postDelayed({
                // If the view has been destroyed within the 500 ms, the reload is skipped.
                val tabLayout = view?.find<TabLayout>(R.id.tabLayout) ?: return@postDelayed
                // Only the currently selected tab is reloaded, by calling its onLazyInitView
                // directly with the selected position used as the index into mFragments.
                mFragments[tabLayout.selectedTabPosition].onLazyInitView(null)
            }, 500)
        }

    }

    private fun showFilterPopup() {
        // context!! requires the fragment to be attached. The stored indices make the popup open
        // with the previous choice.
        val popFilter = PopSaferFilter(context!!,
            getString(R.string.filter),
            industryIndex,
            classificationIndex,
            object : PopSaferFilter.OnPopFilterSure {
                override fun onSure(
                    idstId: String,
                    clsId: String,
                    industryPosition: Int,
                    classificationPosition: Int
                ) {
                    //筛选条件
                    industryId = idstId
                    classificationId = clsId

                    // Keeps the chosen positions so the next popup opens with them selected.
                    setIndustryIndex(industryPosition)
                    setClassificationIndex(classificationPosition)
                    refreshFilter()
                }
            })
        popFilter.showPopupWindow()
    }



    companion object {
        /**
         * With the defaults, the screen opens on the "all" tab with no industry or classification
         * filter.
         */
        fun newInstance(type:String? = "all",industryId:String = "0",classificationId:String? = "0"): CourseLibraryFragment {
            return CourseLibraryFragment().withArguments(
                "arg_type" to type,
                "arg_industry_id" to industryId,
                "arg_classification_id" to classificationId
            )
        }
    }

    fun setIndustryIndex(industryIndex: Int) {
        this.industryIndex = industryIndex
    }

    fun setClassificationIndex(classificationIndex: Int) {
        this.classificationIndex = classificationIndex
    }


}
