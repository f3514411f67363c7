/*
 * Shows a back-navigable certificate screen whose pager holds a single tab, a
 * PlatformCertificateNewFragment created with "5", linked to a tab strip. onViewCreated reads the
 * "arg_hmc_huid" argument first and treats a null or empty value as the user's own certificates.
 * Only then does it build the views, because the title depends on that flag. The starting tab is
 * chosen by matching the "arg_tab_str" argument against the tab titles, and OkDownload tasks are
 * paused when the fragment is destroyed.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lzy.okserver.OkDownload
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import kotlinx.android.synthetic.main.fragment_my_certificate_new.*
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.support.v4.withArguments

class MyCertificateNewFragment : BaseBackFragment() {

    /**
     * Parallel arrays: the title at index i labels the page at index i, and the adapter reads both
     * by position.
     */
    private var tabFragments: Array<SupportFragment>? = null
    private var tabTitles: Array<String>? = null
    var hmcHuid: String? = null
        private set
    private var isMine = false

    override fun onDestroy() {
        // Pauses every OkDownload task before the fragment is torn down.
        OkDownload.getInstance().pauseAll()
        super.onDestroy()
    }

    private fun initViews() {
        //返回
        leftArrow.setOnClickListener { pop() }

        centerTitle.text = getString(
            if (isMine) R.string.my_certificate
            else R.string.others_certificate
        )

        tabTitles = arrayOf("\u5957\u9910\u8bc1\u4e66")
        tabFragments = arrayOf(
            PlatformCertificateNewFragment.newInstance("5")
        )

        // With one title this evaluates to 0, and ViewPager raises limits below 1 to 1.
        vpViewPager.offscreenPageLimit = tabTitles!!.size - 1
        vpViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return tabFragments!![position]
            }

            override fun getCount(): Int {
                return tabTitles!!.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles!![position]
            }
        }
        //设置Tab的Item
        tabTabLayout.setViewPager(vpViewPager)
        vpViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Forces the pager to re-measure and lay out again after every page change.
                vpViewPager.requestLayout()
            }
        })

        // With the default tab from newInstance the argument equals the only title, so indexOf
        // yields 0 and both the strip and the pager select page 0. The fallback 1 is reached only
        // when tabTitles is null.
        val intentTab =
            tabTitles?.indexOf(arguments?.getString("arg_tab_str")) ?: 1
        tabTabLayout.currentTab = intentTab
        vpViewPager.currentItem = intentTab

    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_certificate_new

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hmcHuid = arguments?.getString("arg_hmc_huid")
        // This must run before initViews, which picks the title from isMine; newInstance() with no
        // id gives null here, so the own-certificate title is shown.
        isMine = hmcHuid.isNullOrEmpty()
        initViews()

    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            findChildFragment(OtherCertificateFragment::class.java).loadData(false)
        }
    }

    companion object {

        /**
         * Packs both values into arguments; leaving hmcHuid null opens the user's own
         * certificates, and tab selects a page only when it matches a tab title.
         */
        @JvmStatic
        fun newInstance(hmcHuid: String? = null, tab: String? = "\u5957\u9910\u8bc1\u4e66"): MyCertificateNewFragment {
            return MyCertificateNewFragment().apply {
                withArguments(
                        "arg_hmc_huid" to hmcHuid,
                        "arg_tab_str" to tab
                )
            }
        }
    }
}
