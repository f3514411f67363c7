/*
 * Shows a top bar and a tabbed pager of four trouble lists, one for each status string from "1" to
 * "4". The pager opens on the tab stored under "arg_position". newInstance puts the tab index into
 * the arguments, and onViewCreated then sets up the top bar and the pager in that order.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.view.CustomViewPager
import com.lorvovo.hsehome.view.MyTabLayoutView
import org.jetbrains.anko.support.v4.withArguments

class TroubleDealWithFragment : BaseBackFragment() {

    private val layoutIdLazy by lazy { R.layout.fragment_deault_tablayout_with_topbar  }
    override fun getLayoutId(): Int = layoutIdLazy

    private fun initTopBar() {
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.trouble_deal_with)
        // The back arrow pops this fragment off the stack.
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            pop()
        }
    }
    private fun initViewPager() {

        val titles = arrayListOf(getString(R.string.wait_my_assess),getString(R.string.wait_my_rectify),getString(R.string.wait_my_recheck),getString(R.string.wait_my_approve))
        // The status strings and tab indexes have to stay in the same order as titles, because the
        // adapter looks up both lists with the same position.
        val fragments = arrayListOf(TroubleDealWithListFragment.newInstance("1",0),TroubleDealWithListFragment.newInstance("2",1)
            , TroubleDealWithListFragment.newInstance("3",2), TroubleDealWithListFragment.newInstance("4",3)
            )
        val viewPager = requireView().findViewById<CustomViewPager>(R.id.viewPager)
        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getPageTitle(position: Int): CharSequence? = titles[position]
            // Returning POSITION_NONE tells the adapter that every page has changed on each
            // notifyDataSetChanged, so the pages are rebuilt rather than reused.
            override fun getItemPosition(`object`: Any) = POSITION_NONE
        }
        // This evaluates to 3. From any of the four tabs, the other three stay inside the limit,
        // so the pager keeps every list page alive.
        viewPager.offscreenPageLimit = titles.size - 1

        val tabLayout = requireView().findViewById<MyTabLayoutView>(R.id.tabTabLayout)
        tabLayout.setViewPager(viewPager)

        // The current tab comes from the arguments and falls back to 0. For example,
        // newInstance(2) opens on the wait_my_recheck tab.
        tabLayout.setCurrentTab(arguments?.getInt("arg_position", 0) ?: 0)

    }

    companion object {

        fun newInstance(position:Int):TroubleDealWithFragment {
            val fragment = TroubleDealWithFragment()
            fragment.withArguments("arg_position" to position)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTopBar()
        initViewPager()
    }
}
