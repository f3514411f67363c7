/*
 * Builds a tabbed template picker whose tabs come from a tag list fetched from the server, with
 * one SelectTemplateChildFragment per tag plus a leading blank tab. loadTags runs at view
 * creation; on a success code the data goes to onTagsLoaded, which rebuilds tags and
 * childFragments and then calls setupTabs. This keeps tags, childFragments, the tabs and the pager
 * pages aligned by index. selectedPosition is the state shared by the tab listener and the filter
 * popup: tab changes write it, and the popup receives it, writes it back when the user confirms,
 * and moves the pager to that page.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.pop.PopTemplateTagFilter
import android.os.Bundle

class SelectTemplateFragment : BaseBackFragment() {
    companion object {
        fun newInstance() = SelectTemplateFragment()
    }

    private val layoutIdLazy by lazy { R.layout.fragment_select_template }
    /**
     * A value of -1 means no tab has been chosen yet; getTabAt(-1) returns null, so setupTabs
     * selects nothing.
     */
    private var selectedPosition = -1
    private var selectedTagId: String? = null
    private val tags = ArrayList<InspectionTagBean>()
    val childFragments = ArrayList<SelectTemplateChildFragment>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        loadTags()
    }

    private fun loadTags() {
        // A success code passes the data on, any other code shows the server's message, and a
        // thrown error is dropped, so the screen stays without tabs.
        RetrofitApis.getCustomTagList(uotTargetType = "4001", observer = object : MyObserver<BaseResult<BaseResultItems<List<InspectionTagBean>>>>(context, true) {
            override fun next(result: BaseResult<BaseResultItems<List<InspectionTagBean>>>) {
                if (result.codeIsZero()) {
                    this@SelectTemplateFragment.onTagsLoaded(result.data)
                } else showToast(result.message)
            }

            override fun error(e: Throwable) {}
        })
    }

    private fun initTitleBar() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.refer_template)
        requireView().findViewById<ImageView>(R.id.ivFilter).setOnClickListener {
            showFilterPopup()
        }
    }

    private fun showFilterPopup() {
        PopTemplateTagFilter(context!!, selectedPosition, tags, object : PopTemplateTagFilter.OnPopFilterSure {
            // The popup's position indexes the same tags list the pager uses, so 0 is the leading
            // blank tab. Setting currentItem also fires the tab listener, which writes
            // selectedPosition again.
            override fun onSure(id: String?, position: Int) {
                selectedTagId = id
                selectedPosition = position
                val vpViewPager = requireView().findViewById<ViewPager>(R.id.vpViewPager)
                vpViewPager.currentItem = selectedPosition
            }
        }).run {
            setPopupWindowFullScreen(true)
            showPopupWindow()
        }
    }

    override fun getLayoutId(): Int = layoutIdLazy
    fun onTagsLoaded(items: BaseResultItems<List<InspectionTagBean>>?) {
        // A missing body or item list leaves the current tags and pages as they are.
        if (items == null || items.items == null) return
        tags.clear()
        childFragments.clear()
        // A blank-labelled tag goes first, so every server tag sits one index later in tags, the
        // tabs and childFragments.
        tags.add(InspectionTagBean(uotTag = ""))
        tags.addAll(items.items!!)
        setupTabs()
    }

    private fun setupTabs() {
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        tags.forEach {
            // setupWithViewPager below clears these tabs and rebuilds them from getPageTitle, so
            // the labels shown are the pager's titles.
            tabLayout.addTab(tabLayout.newTab().setText(it.uotTag))
            // Each child gets its tag's uotId as its category argument; the child turns an empty
            // id into null.
            childFragments.add(SelectTemplateChildFragment.newInstance(it.uotId))
        }
        val viewPager = requireView().findViewById<ViewPager>(R.id.vpViewPager)
        // This keeps every tag page alive once created. With only the blank tag the limit is 0,
        // which ViewPager raises to its minimum of 1.
        viewPager.offscreenPageLimit = tags.size - 1
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // POSITION_NONE makes the pager drop and re-create its pages whenever the adapter is
            // notified of a change.
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }

            override fun getItem(position: Int) = childFragments[position]
            override fun getCount() = childFragments.size
            override fun getPageTitle(position: Int): CharSequence? = tags[position].uotTag
        }
        tabLayout.setupWithViewPager(viewPager)
        // This restores an earlier choice if there is one; -1, or an index past the new tab count,
        // selects nothing.
        tabLayout.getTabAt(selectedPosition)?.select()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Reselecting stores the same position again, so selectedPosition always holds the
                // last tapped tab.
                selectedPosition = tab?.position ?: -1
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectedPosition = tab?.position ?: -1
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
