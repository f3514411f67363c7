/*
 * Shows a back-arrow screen with three tabs of InspectionManageChildFragment pages, where one
 * boolean argument picks the title and the children's parameters. newInstance stores the flag in
 * the arguments bundle, and onViewCreated reads it back into manageMode before building the title
 * bar and the pager, so both setup steps see the same value. In manage mode every child gets
 * "101", otherwise "100"; the three children differ only in "1", "2" and "3", which pair by index
 * with the ongoing, delayed and finished titles.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.view.CustomViewPager
import com.lorvovo.hsehome.view.MyTabLayoutView
import org.jetbrains.anko.support.v4.withArguments

class MyInspectionFragment : BaseBackFragment() {
    private var manageMode = false
    private val layoutIdLazy by lazy { R.layout.fragment_self_check_project }

    companion object {
        @JvmStatic
        fun newInstance(isManageMode: Boolean) = MyInspectionFragment().withArguments(Pair("arg_is_manage", isManageMode))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key reads as false, so plain mode is the default.
        manageMode = arguments?.getBoolean("arg_is_manage") == true
        initTitleBar()
        initViewPager()
    }

    private fun initTitleBar() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(if (manageMode) R.string.inspection_project else R.string.inspection_tools)
    }

    private fun initViewPager() {
        val titles = arrayListOf(getString(R.string.ongoing), getString(R.string.already_delay), getString(R.string.already_finish))
        val list = if (manageMode) {
            arrayListOf(
                InspectionManageChildFragment.newInstance("101", true, "1", showPeriodTime = true), InspectionManageChildFragment.newInstance("101", true, "2", showPeriodTime = true),
                InspectionManageChildFragment.newInstance("101", true, "3", showPeriodTime = true)
            )
        } else {
            arrayListOf(InspectionManageChildFragment.newInstance("100", true, "1", showPeriodTime = true), InspectionManageChildFragment.newInstance("100", true, "2", showPeriodTime = true), InspectionManageChildFragment.newInstance("100", true, "3", showPeriodTime = true))
        }
        val viewPager = requireView().findViewById<CustomViewPager>(R.id.viewPager)
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Pages come from the list built above, so titles and list must keep the same length
            // and order.
            override fun getItem(position: Int) = list[position]

            override fun getCount() = list.size
            override fun getPageTitle(position: Int): CharSequence? = titles[position]
        }
        // A limit of titles.size - 1 (2 here) keeps all three pages alive once created, so
        // switching tabs does not rebuild the children.
        viewPager.offscreenPageLimit = titles.size - 1
        requireView().findViewById<MyTabLayoutView>(R.id.tabTabLayout).setViewPager(viewPager)
    }

    override fun getLayoutId(): Int = layoutIdLazy
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
