/*
 * Hosts two child tab pages for a person or a company and passes the toPersonal flag to both.
 * onViewCreated sets the title and builds the two child fragments. It then installs a pager
 * adapter on the child fragment manager and binds the tab bar to it with custom tab layouts.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view.child

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.child.SaferTalkCaYuFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.child.SaferTalkPubFragment

class SaferTalkFragment : BaseStatisticsFragment() {
    override fun releaseViews() {}


    /**
     * 布局id
     */
    private val layoutId = R.layout.fragment_safer_talk

    /**
     * 获取布局id
     * @return Int
     */
    override fun getLayoutId() = layoutId

    /**
     * 初始化控件
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = arguments?.getString("arg_title") ?: ""
        setExtraParams(title)
        // Both children get the same toPersonal flag from this fragment's arguments. The arguments
        // must be set, as newInstance does, or the !! throws.
        val fragments = arrayListOf<Fragment>(
                SaferTalkCaYuFragment.newInstance(arguments!!.getBoolean("toPersonal")),
                SaferTalkPubFragment.newInstance(arguments!!.getBoolean("toPersonal")))
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager makes the pages children of this fragment rather than of the
        // activity.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = fragments[position]
            override fun getCount() = fragments.size
        }
        requireView().findViewById<TabLayout>(R.id.tabTalk).apply {
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
            // applied afterwards. The two pages give exactly two tabs, at positions 0 and 1.
            setupWithViewPager(requireView().findViewById(R.id.viewPager))
            getTabAt(0)?.setCustomView(R.layout.layout_safer_talk_custom_tab_2)!!
            getTabAt(1)?.setCustomView(R.layout.layout_safer_talk_custom_tab_1)!!
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These keys match the ones read in onViewCreated.
     */
    companion object FACTORY {
        @JvmStatic
        fun newInstance(toPersonal: Boolean, mTitleText: String): SaferTalkFragment {
            val fragment = SaferTalkFragment()
            val bundle = Bundle()
            bundle.putBoolean("toPersonal", toPersonal)
            bundle.putString("arg_title", mTitleText)
            fragment.arguments = bundle
            return fragment
        }
    }
}
