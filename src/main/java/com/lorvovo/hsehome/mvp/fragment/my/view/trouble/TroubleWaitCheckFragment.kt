/*
 * Shows a titled screen with two tabs, each a TroubleDealWithListFragment built with its own
 * string code and index. onViewCreated sets up the title bar first and then the pager. The pager's
 * adapter serves the prebuilt fragments and the tab titles, and the tab requested by newInstance
 * is selected last.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.toast.setOnClick
import kotlinx.android.synthetic.main.fragment_deault_tablayout_with_topbar.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 待验收隐患
 */
class TroubleWaitCheckFragment : BaseBackFragment() {


    override fun getLayoutId() = layoutId

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy {
        R.layout.fragment_deault_tablayout_with_topbar
    }

    private fun initTitleBar() {
        centerTitle.text = getString(R.string.trouble_deal_with)

        leftArrow.setOnClick {
            pop()
        }
    }

    private fun initViewPager() {
        val list = arrayListOf(
            getString(R.string.wait_check_trouble),
            getString(R.string.already_check_trouble)
        )

        // Both pages are built once here, and getItem returns these same instances rather than
        // creating new ones.
        val mFragments =
            arrayListOf<Fragment>(
                TroubleDealWithListFragment.newInstance(
                    "5",
                    0
                ),
                TroubleDealWithListFragment.newInstance(
                    "6",
                    1
                )
            )

        //绑定VP
        viewPager.adapter =
            object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getCount() = mFragments.size
                override fun getItem(position: Int): Fragment = mFragments[position]
                override fun getPageTitle(position: Int) = list[position]
                // POSITION_NONE makes the ViewPager treat every page as changed whenever the
                // adapter is notified, so the pages are rebuilt.
                override fun getItemPosition(`object`: Any): Int {
                    return PagerAdapter.POSITION_NONE
                }
            }


        // With two tabs this is 1, so the neighbouring page stays alive and both lists are kept
        // while switching tabs.
        viewPager.offscreenPageLimit = list.size - 1

        tabTabLayout.setViewPager(viewPager)

        // Runs after setViewPager so the tab layout already has tabs to select; with no arguments
        // or no key it falls back to the first tab.
        tabTabLayout.currentTab = arguments?.getInt("arg_position", 0) ?: 0

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        initViewPager()
    }

    companion object {
        fun newInstance(position: Int): TroubleWaitCheckFragment {
            return TroubleWaitCheckFragment().withArguments(
                "arg_position" to position
            )
        }
    }
}
