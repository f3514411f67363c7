/*
 * Hosts two ProductListChildFragment tabs in a ViewPager and holds the filter state both tabs read
 * when they load. The filter popup opens with the current index selections; its confirm callback
 * stores the new ids and indices, tints the filter label and calls refreshChildren, which reloads
 * both tabs from page 1. An optional class id argument sets clsId and classIndex in onViewCreated
 * before the pager is built, so the tabs' first loads already use it.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.view.pop.PopProductFilter
import kotlinx.android.synthetic.main.fragment_root_product.*
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColorResource

class ProductListFragment : BaseBackFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_root_product

    /**
     * Read by the child fragments each time they build a request; refreshChildren turns a value of
     * "0" into null first.
     */
    var idstId: String? = null
    var clsId: String? = null
    var formatId: String? = null
    var payTypeId: String? = null

    /**
     * Positions chosen in the popup, -1 meaning none; handed back to the popup so it reopens with
     * the same choices.
     */
    var classIndex: Int = -1
    var priceIndex: Int = -1
    var stockIndex: Int = -1
    var sortIndex: Int = -1
    var statusIndex: Int = -1

    private fun initToolbar() {
        leftArrow.setOnClickListener { activity?.onBackPressed() }
        centerTitle.text = getString(R.string.product_storehouse)

        tvFilter.setOnClick {
            showFilterPopup()
        }
    }

    val mFragments = ArrayList<Fragment>()
    /**
     * lazy delays the getString calls until the pager is first built, when the fragment is
     * attached.
     */
    val mFragmentTitles by lazy { arrayListOf<String>(getString(R.string.new_product), getString(R.string.comprehensive_ranking)) }

    private fun initViewPager() {
        mFragments.clear()
        mFragments.add(ProductListChildFragment.newInstance(0))
        mFragments.add(ProductListChildFragment.newInstance(1))
        val vViewPager = vpViewPager
        // With a limit of 2, both tab pages stay created, which refreshChildren needs because it
        // calls loadData on each.
        vViewPager.offscreenPageLimit = mFragmentTitles.size
        vViewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int = mFragments.size
            override fun getItem(position: Int): Fragment = mFragments[position]
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as Fragment
                // The pager can restore a page from saved state without calling getItem; writing
                // the instance back keeps mFragments pointing at the fragments actually on screen,
                // which refreshChildren casts and calls.
                mFragments[position] = fragment
                return fragment
            }
            override fun getPageTitle(position: Int): CharSequence? {
                return mFragmentTitles[position]
            }

            override fun getItemPosition(`object`: Any): Int { //刷新fragment
                // POSITION_NONE makes the pager treat every page as changed when its data set
                // changes, so the pages are rebuilt.
                return PagerAdapter.POSITION_NONE
            }
        }
        tabTabLayout.setViewPager(vViewPager)
    }

    private fun showFilterPopup() {
        val title = getString(R.string.product_filter)
        // Current selections are copied out to seed the popup.
        val classIndex = this.classIndex
        val priceIndex = this.priceIndex
        val stockIndex = this.stockIndex
        val sortIndex = this.sortIndex
        val statusIndex = this.statusIndex
        PopProductFilter(context!!, title, classIndex, priceIndex, stockIndex, sortIndex, statusIndex, object : PopProductFilter.OnPopFilterSure {
            override fun onSure(idstId: String, clsId: String, clsSubId: String, formatId: String, payTypeId: String, classIndex: Int, priceIndex: Int, stockIndex: Int, sortIndex: Int, statusIndex: Int) {
                val message = "$idstId $clsId $clsSubId $formatId $payTypeId$classIndex $priceIndex $stockIndex $sortIndex$statusIndex"
                Logger.d(message)

                // The label turns green when any of class, price, stock or sort is chosen;
                // statusIndex is not checked, so a status-only choice leaves it black.
                val color = if (arrayListOf(classIndex, priceIndex, stockIndex, sortIndex).any { it != -1 })
                    R.color.text_green else R.color.text_black_title
                tvFilter.textColorResource = color
                // Fields are stored before refreshChildren because each child reads them during
                // loadData.
                this@ProductListFragment.idstId = idstId
                this@ProductListFragment.clsId = clsId
                this@ProductListFragment.clsSubId = clsSubId
                this@ProductListFragment.formatId = formatId
                this@ProductListFragment.payTypeId = payTypeId
                this@ProductListFragment.classIndex = classIndex
                this@ProductListFragment.priceIndex = priceIndex
                this@ProductListFragment.stockIndex = stockIndex
                this@ProductListFragment.sortIndex = sortIndex
                this@ProductListFragment.statusIndex = statusIndex
                refreshChildren()
            }
        }).apply {
            setPopupWindowFullScreen(true)
            showPopupWindow()
        }
    }

    fun refreshChildren() {
        // For example, an idstId of "0" from the popup becomes null before either tab requests
        // data.
        if (idstId == "0") idstId = null
        if (clsId == "0") clsId = null
        if (formatId == "0") formatId = null
        if (payTypeId == "0") payTypeId = null
        (mFragments[0] as ProductListChildFragment).loadData(false)
        (mFragments[1] as ProductListChildFragment).loadData(false)
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        clsId = arguments?.getString(clsIdArgKey)
        // The argument is used only when it is non-empty. The label turns green, and classIndex
        // gets the position of the matching level "1" classification. If there is no match,
        // indexOfFirst gives -1, the unselected marker.
        if (clsId != null && clsId!!.isNotEmpty()) {
            tvFilter.textColorResource = R.color.text_green
            // The cached classification list is read from shared storage under
            // "sp_storage_classification".
            val classificationArray = SpUtils.getList<ClassificationBean>(AppHolder.getApp(), "sp_storage_classification")
            val array = classificationArray!!.filter { it.level == "1" }
            // The index counts positions among level "1" entries only, not in the full stored
            // list.
            classIndex = array.indexOfFirst { it.clsId == clsId }
        }
        initToolbar()
        initViewPager()
    }

    companion object {
        /**
         * The same key is written in newInstance and read in onViewCreated.
         */
        private var clsIdArgKey = "ARG_CLS_ID"

        @JvmStatic
        fun newInstance(clsId: String? = null): ProductListFragment {
            val fragment = ProductListFragment()
            fragment.withArguments(clsIdArgKey to clsId)
            return fragment
        }
    }

    var clsSubId: String? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
