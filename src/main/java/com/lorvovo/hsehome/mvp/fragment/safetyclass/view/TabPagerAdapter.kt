/*
 * Pages the children held by CourseClassifyListFragment, taking the count and pages from its
 * fragments list and the titles from the filter menu, so both must keep the same length and order.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseFilterBean

class TabPagerAdapter(
    private val courseFilter: CourseFilterBean,
    fm: FragmentManager,
    private val fragment: CourseClassifyListFragment
) :
    FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return fragment.fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragment.fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return courseFilter.courseListMenu[position].title
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page whenever notifyDataSetChanged is
     * called.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
