/*
 * Shows one category's detail screen: the header carries the title from the arguments, and a tab
 * strip drives a pager of three list pages keyed "pub", "col" and "buy", each built with this
 * category's id. newInstance packs the id and title. onViewCreated must read the id before calling
 * initView, because the child pages are created with it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.product

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.toast.setOnClick
import kotlinx.android.synthetic.main.fragment_my_product_sort_detail.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * Description: 我的项目 分类详情
 */
class MyProductSortDetailFragment : BaseBackFragment() {
    /**
     * Empty until onViewCreated; a missing or null "arg_hc_id" argument throws there rather than
     * leaving it empty.
     */
    private var hcId: String = ""
    override fun getLayoutId(): Int = R.layout.fragment_my_product_sort_detail

    private fun initView() {
        leftArrow.setOnClick {
            pop()
        }

        val title = arguments?.getString("arg_title") ?: ""
        centerTitle.text = title

        val titleArr = arrayOf(
            getString(R.string.my_publish),
            getString(R.string.my_collection),
            getString(R.string.my_buy)
        )

        val fArr = arrayOf(
            MyProductChildListFragment.newInstance("pub", hcId),
            MyProductChildListFragment.newInstance("col", hcId),
            MyProductChildListFragment.newInstance("buy", hcId)
        )

        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fArr[position]
            }

            override fun getCount(): Int {
                // The count comes from the titles, so titleArr and fArr must keep the same length
                // and order or getItem indexes past fArr.
                return titleArr.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titleArr[position]
            }
        }
        // A limit of 2 on either side of the current page keeps all three pages alive, so
        // switching tabs does not rebuild them.
        viewPager.offscreenPageLimit = 2

        tabTabLayout.setViewPager(viewPager)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hcId = arguments?.getString("arg_hc_id")!!
        initView()
    }


    companion object {
        fun newInstance(hcId: String, title: String): MyProductSortDetailFragment {
            return MyProductSortDetailFragment().withArguments(
                "arg_hc_id" to hcId,
                "arg_title" to title,
            )
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
