/*
 * Shows a header of inspection project counts above five tabs of inspection result lists.
 * onViewCreated wires the back arrow, title and pull-to-refresh, then builds the tabs and their
 * child list fragments, then requests the report that fills the counts. A pull-to-refresh reloads
 * the counts and also posts event 17006 through EventBus. The refresh indicator is finished only
 * from the report callbacks. tabTitles and fragments are read by the same position, so they must
 * stay the same length and order.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionReportBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CustomViewPager
import com.lorvovo.hsehome.view.MyTabLayoutView

/**
 * ================================================
 *
 * 审核结果详情
 *
 * ================================================
 */
class InspectionSucDetailFragment : BaseBackFragment() {

    /**
     * Replaced as a whole in initViewPager; the pager adapter reads its size as the page count and
     * its entries as the tab titles.
     */
    var tabTitles = arrayListOf<String>()
        private set

    /**
     * One child per tab, index i pairing with tabTitles[i]; getItem hands out these same instances
     * rather than creating new ones.
     */
    val fragments = arrayListOf<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_inspection_suc_detail
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so requireView() in the helpers finds the inflated layout; the first
        // request comes last, once the refresh listener and pager exist.
        initListeners()
        initViewPager()
        loadInspectionReport()
    }

    private fun initListeners() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.project_finish_status)

        // A pull reloads the header counts and posts 17006; the indicator is closed by the success
        // or failure branch of loadInspectionReport.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadInspectionReport()
                EventBus.post(17006)
            }

        })
    }

    private fun initViewPager() {
        tabTitles = arrayListOf(getString(R.string.all), getString(R.string.ongoing), getString(R.string.already_delay), getString(R.string.finished), getString(R.string.delay_finish))
        initFragments()
        requireView().findViewById<CustomViewPager>(R.id.viewPager).setAdapter(object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = tabTitles.size
            override fun getItem(position: Int) = fragments[position]
            override fun getPageTitle(position: Int) = tabTitles[position]
            // POSITION_NONE makes the pager treat every page as removed whenever the adapter is
            // notified of a change.
            override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
        })

        // With a limit equal to the page count (5), every child page stays alive once created, so
        // switching tabs does not rebuild them.
        requireView().findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        // Bound after the adapter is set so the tab bar can read the page count and titles.
        requireView().findViewById<MyTabLayoutView>(R.id.tabTabLayout).setViewPager(requireView().findViewById<CustomViewPager>(R.id.viewPager))
    }

    private fun initFragments() {
        // Cleared first so a repeated call does not leave more fragments than titles.
        fragments.clear()
        // The first child gets no filter for the all tab; "1" to "4" follow the remaining titles
        // in order: ongoing, already delay, finished, delay finish.
        fragments.addAll(arrayListOf(InspectionSucDetailChildFragment.newInstance(), InspectionSucDetailChildFragment.newInstance("1"), InspectionSucDetailChildFragment.newInstance("2"), InspectionSucDetailChildFragment.newInstance("3"), InspectionSucDetailChildFragment.newInstance("4")))
    }

    /**
     * Every view access uses view? because the response may arrive after the view is destroyed;
     * the updates are then skipped.
     */
    fun loadInspectionReport() {
        RetrofitApis.getInspectionReport(
            object : MyObserver<BaseResult<InspectionReportBean>>(context, false) {
                override fun error(e: Throwable) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
                }

                override fun next(result: BaseResult<InspectionReportBean>) {
                    // Only a zero code is treated as success; any other code shows the server
                    // message and ends the refresh as failed.
                    if (result.codeIsZero()) {
                        val data = result.data
                        view?.findViewById<TextView>(R.id.tvCount)?.text = data.v2CheckProjNum
                        view?.findViewById<TextView>(R.id.tvGoing)?.text = data.v2RunningCheckProjNum
                        view?.findViewById<TextView>(R.id.tvDelay)?.text = data.v2DelayCheckProjNum
                        view?.findViewById<TextView>(R.id.tvFinish)?.text = data.v2PassedCheckProjNum
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
                    } else {
                        showToast(result.message)
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
                    }
                }
            }
        )
    }


    /**
     * An empty Bundle is attached so arguments is non-null.
     */
    companion object {
        /**
         * 创建一个实例
         */
        fun newInstance(): InspectionSucDetailFragment {
            val fragment = InspectionSucDetailFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Left empty; the setup happens in onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
