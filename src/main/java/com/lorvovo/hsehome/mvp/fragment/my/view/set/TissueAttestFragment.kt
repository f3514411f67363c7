/*
 * Certification screen with two tabs, EnterpriseAttestFragment and AgencyAttestFragment, shown in
 * a ViewPager linked to a SlidingTabLayout. newInstance stores isGuide and selected_position in
 * the arguments. onViewCreated calls setupTabs, which sets the header and then waits until the
 * main thread's message queue is idle before building the pager and opening the requested tab.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import org.jetbrains.anko.support.v4.withArguments
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import kotlin.jvm.JvmStatic

/**
 * 组织认证
 */
class TissueAttestFragment : BaseBackFragment() {

    companion object TissueAttestCompanion {
        @JvmStatic
        fun newInstance(isGuide: Boolean = false, selectedPosition: Int = 0): TissueAttestFragment {
            // Both values go into the arguments bundle, so they survive fragment recreation. The
            // defaults give a non-guide screen that opens on the first tab.
            return TissueAttestFragment().apply {
                this.withArguments("isGuide" to isGuide,
                        "selected_position" to selectedPosition)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    private val layoutId = R.layout.fragment_my_tissue_attes

    /**
     * Read once on first use. The !! throws if the fragment was made without arguments, for
     * example by the plain constructor instead of newInstance.
     */
    private val isGuideLazy: Boolean by lazy {
        arguments!!.getBoolean("isGuide")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    private fun setupTabs() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        val title = requireView().findViewById<TextView>(R.id.centerTitle)
        title.text = getString(R.string.cert_info)
        // The idle handler returns false, so it is removed after one run and builds the pager once
        // per setupTabs call.
        Looper.myQueue().addIdleHandler {
            val tabTitles = arrayOf(getString(R.string.tissue_certification), getString(R.string.agency_attest))
            // Position i of fragments pairs with position i of tabTitles, and getCount follows
            // tabTitles, so both arrays must keep the same length.
            val fragments = arrayOf(EnterpriseAttestFragment.newInstance(), AgencyAttestFragment.FACTORY.newInstance())
            val pager = requireView().findViewById<ViewPager>(R.id.vpAttest)
            pager.adapter = object : androidx.fragment.app.FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return tabTitles.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return tabTitles[position]
                }
            }
            requireView().findViewById<SlidingTabLayout>(R.id.topTab).setViewPager(pager)
            // selected_position picks the starting tab: 0 is the enterprise tab and 1 is the
            // agency tab.
            pager.currentItem = arguments!!.getInt("selected_position")
            false
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun isGuide() = isGuideLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
