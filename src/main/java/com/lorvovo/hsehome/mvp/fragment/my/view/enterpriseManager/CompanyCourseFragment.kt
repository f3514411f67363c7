/*
 * Shows a course screen with a top bar and three swipeable tabs: two AlreadyPackageFragment pages
 * (types 1 and 2) and one ThirdPartyCourseFragment page. onViewCreated sets up the top bar, then
 * builds the tab titles and page fragments and hands them to a pager adapter bound to the tab
 * layout. The starting tab comes from the "arg_position" argument written by newInstance.
 * onLazyInitView then asks the first two pages to refresh, so it relies on initViewPager having
 * already filled fragments.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.view.CustomViewPager
import com.lorvovo.hsehome.view.MyTabLayoutView
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.withArguments

class CompanyCourseFragment : BaseBackFragment() {
    override fun getLayoutId(): Int = layout

    private val layout by lazy { R.layout.fragment_default_tablayout_with_topbar }

    private var titles: Array<String>? = null
    /**
     * Keeps the page instances so the adapter and onLazyInitView work on the same objects.
     */
    private var fragments: Array<SupportFragment>? = null

    private fun initTopBar() {
        val mvTitle = requireView().find<TextView>(R.id.centerTitle)
        mvTitle.text = getString(R.string.company_course)

        val llLeftArrow = requireView().find<ImageView>(R.id.leftArrow)
        llLeftArrow.setOnClickListener {
            // Closes this screen by popping it off the fragment stack.
            pop()
        }
    }


    /**
     * 标签Fragment初始化
     */
    private fun initViewPager() {
        titles = arrayOf(
            getString(R.string.online_trainning_course),
            getString(R.string.own_course),
            getString(R.string.third_party_course)
        )
        fragments = arrayOf(
            AlreadyPackageFragment.newInstance(1),
            AlreadyPackageFragment.newInstance(2),
            ThirdPartyCourseFragment.newInstance()
        )


        val vpCompanyCourse = requireView().find<CustomViewPager>(R.id.viewPager)
        vpCompanyCourse.adapter =
            object : androidx.fragment.app.FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return titles!!.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments!![position]
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return titles!![position]
                }
            }
        //防止创建销毁
        vpCompanyCourse.offscreenPageLimit = fragments!!.size - 1


        val tlCompanyCourse = requireView().find<MyTabLayoutView>(R.id.tabTabLayout)
        tlCompanyCourse.setViewPager(vpCompanyCourse)
        //默认页
        val vpAlreadyAndNotQuote = requireView().find<CustomViewPager>(R.id.viewPager)
        // If no argument is set, the first tab (0) is shown.
        vpAlreadyAndNotQuote.currentItem = arguments?.getInt("arg_position") ?: 0
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        (fragments?.get(0) as AlreadyPackageFragment).refreshData()
        (fragments?.get(1) as AlreadyPackageFragment).refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTopBar()

        initViewPager()
    }


    companion object {
        fun newInstance(position: Int? = 0): CompanyCourseFragment {
            val fragment = CompanyCourseFragment()
            return fragment.withArguments(
                "arg_position" to position
            )
        }

    }
}
