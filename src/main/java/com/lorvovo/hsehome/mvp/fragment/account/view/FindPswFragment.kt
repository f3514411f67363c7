/*
 * Hosts password recovery as two tabs, phone and email, inside a CustomViewPager linked to a
 * SlidingTabLayout. The back arrow pops the fragment, the divider under the title is hidden, and
 * the title is set to the find-password text. Both tab fragments are created each time
 * initViewAndListener runs and are served by a FragmentPagerAdapter on childFragmentManager.
 */
package com.lorvovo.hsehome.mvp.fragment.account.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.view.CustomViewPager

class FindPswFragment:BaseBackFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): FindPswFragment {
            return FindPswFragment()
        }
    }

    private val layoutId= R.layout.fragment_find_psw
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = layoutId
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewAndListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViewAndListener(){
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        val tvCenterTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        val viewLine = requireView().findViewById<View>(R.id.viewLine)
        viewLine.visibility = View.GONE
        tvCenterTitle.text = getString(R.string.find_psw)

        // Fragments and titles are matched by index, so tab 0 is phone recovery and tab 1 email
        // retrieval; adding a page needs an entry in both lists.
        val mFragments = arrayListOf<Fragment>(
                FindPswPhoneFragment.create(),
                FindPswEmailFragment.newInstance())
        // The lazy titles resolve their strings on the first getPageTitle call, after the fragment
        // is attached.
        val mFragmentTitles by lazy {
            arrayListOf(
                getString(R.string.mobile_number_recovery),
                getString(R.string.mailbox_retrieval))
        }

        requireView().findViewById<CustomViewPager>(R.id.vpViewPager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(p0: Int): Fragment {
                return mFragments[p0]
            }

            override fun getCount() = mFragments.size

            override fun getPageTitle(position: Int): CharSequence? {
                return mFragmentTitles[position]
            }

        }
        // Runs after the adapter is set, because the tab layout builds its tabs from the pager
        // adapter's count and page titles.
        requireView().findViewById<SlidingTabLayout>(R.id.tabTabLayout).setViewPager(requireView().findViewById(R.id.vpViewPager))
    }

}
