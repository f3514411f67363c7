/*
 * Hosts four inspection lists as tabs under a top bar with a back arrow and a create entry.
 * initTabs builds the four child fragments and the pager. registerEventListener then reacts to
 * integer events from EventBus by rebuilding the pages or reloading chosen tabs by position. The
 * event handler indexes childFragments, so initTabs has to run first, as onViewCreated does. A new
 * inspection can be created only by users with either of two publish permissions.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import org.jetbrains.anko.textColor
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_deault_tablayout_with_topbar.*

class InspectionManageFragment : BaseBackFragment() {

    // Positions 0 to 3 hold types "1", "2", "30" and "31"; the event handler relies on this order.
    private var childFragments = ArrayList<InspectionManageChildFragment>()

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_deault_tablayout_with_topbar }

    companion object {
        @JvmStatic
        fun newInstance(): InspectionManageFragment {
            return InspectionManageFragment()
        }
    }

    private fun registerEventListener() {
        EventBus.subscribe(
            Any::class.java,
            getDisposables(),
            object : com.lorvovo.hsehome.util.EventBus.EventCallback<Any> {
                override fun onEvent(t: Any) {
                    when (t) {
                        // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
                        // makes the pager rebuild every page; the tab strip is then rebound, set
                        // to tab 0, and moved to tab 1 after 500 ms.
                        17003 -> {
                            viewPager?.adapter?.notifyDataSetChanged()
                            tabTabLayout.setViewPager(viewPager)
                            tabTabLayout.currentTab = 0
                            view?.postDelayed({
                                tabTabLayout.currentTab = 1
                            }, 500)
                        }
                        // Reloads only tab 3, the type "31" list, from page 1.
                        17004 -> {
                            childFragments[3].loadData(false)
                        }
                        // Reloads tabs 0, 2 and 3 from page 1, leaving tab 1 as it is.
                        17008 -> {
                            childFragments[0].loadData(false)
                            childFragments[2].loadData(false)
                            childFragments[3].loadData(false)
                        }
                    }
                }

                override fun onError(e: Throwable?) {

                }
            })
    }

    private fun initTabs() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.inspection_manage)
        rightTitle.visibility = View.VISIBLE
        rightTitle.text = ""
        rightTitle.textColor = ContextCompat.getColor(rightTitle.context, R.color.standard_background_green)
        val menuIcons = arrayListOf(R.drawable.icon_more_add, R.drawable.icon_inspection_template)
        val menuTexts = arrayListOf(R.string.custom_create, R.string.template_create)
        rightTitle.setOnClick {
            val utkPermission = UserUtils.getUtkPermission()
            // Passes if either permission value is above zero; a missing permission object counts
            // as 0, so the user gets a toast and no screen opens.
            if ((utkPermission?.HHFE_PUB_CHECK_PROJECT ?: 0) > 0 || (UserUtils.getUtkPermission()?.HHFE_D_PUB_CHECK_PROJECT ?: 0) > 0){

            }else{
                showMessageToast()
                return@setOnClick
            }

            start(
                CreateInspectionManageFragment
                    .newInstance(0)
            )
        }
        // Titles share order and count with childFragments, and getCount uses this array's size.
        val dataArrays = arrayOf(
            getString(R.string.has_not_started),
            getString(R.string.ongoing), getString(R.string.over), getString(R.string.wait_publish)
        )
        childFragments = arrayListOf(
            InspectionManageChildFragment.newInstance(type = "1"),
            InspectionManageChildFragment.newInstance(type = "2"),
            InspectionManageChildFragment.newInstance(type = "30"),
            InspectionManageChildFragment.newInstance(type = "31")
        )

        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return dataArrays.size
            }

            override fun getItem(position: Int): Fragment {
                return childFragments.get(position)
            }

            override fun getPageTitle(position: Int): CharSequence {
                return dataArrays[position]
            }
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }
        }
        // With four pages a limit of three keeps every other page alive, so event-driven reloads
        // reach children whose views still exist.
        viewPager.offscreenPageLimit = childFragments.size - 1
        tabTabLayout.setViewPager(viewPager)
        tabTabLayout.currentTab = 1
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
        registerEventListener()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
