/*
 * Builds a tabbed screen in which each tab is a TroubleListFragment filtered by one status string,
 * all for the same cptrCpId. onViewCreated reads the permission flag and the id first, because
 * initTabs uses both to decide which tabs exist. The tabs share one pager whose pages are all kept
 * alive.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.toast.setOnClick
import kotlinx.android.synthetic.main.fragment_deault_tablayout_with_topbar.*
import org.jetbrains.anko.support.v4.withArguments

class TroubleProjectFragment: BaseBackFragment() {
	companion object Factory {
		fun newInstance(cptrCpId:String, defPosition: Int): TroubleProjectFragment = TroubleProjectFragment().apply {
			withArguments(
				"arg_cptr_cp_id" to cptrCpId,
				"arg_position" to defPosition
			)
		}
	}

	/**
	 * When true, two extra status tabs, "5" and "8", are inserted.
	 */
	private var hasChangingStatus = false

	private var cptrCpId = "0"

	private fun initTopBar() {
		centerTitle.text = getString(R.string.project_trouble)

		leftArrow.setOnClick {
			pop()
		}

	}

	private fun initTabs() {
		val titles = arrayListOf(getString(R.string.all),
			getString(R.string.wait_assess), getString(R.string.already_closed))
		val fragments = arrayListOf<Fragment>(
			TroubleListFragment.newInstance(true, "1",cptrCpId),
			TroubleListFragment.newInstance(true, "4", cptrCpId),
			TroubleListFragment.newInstance(true, "6,7", cptrCpId)
		)

		// Inserting at the same indices keeps titles and fragments aligned, which gives five tabs
		// with statuses 1, 4, 5, 8 and "6,7".
		if (hasChangingStatus) {
			titles.add(2, getString(R.string.is_changing))
			titles.add(3, getString(R.string.wait_re_check))
			fragments.add(2, TroubleListFragment.newInstance(true, "5", cptrCpId))
			fragments.add(3, TroubleListFragment.newInstance(true, "8", cptrCpId))
		}

		val pagerAdapter = object : FragmentStatePagerAdapter(childFragmentManager) {
			override fun getCount(): Int {
				return fragments.size
			}

			override fun getItem(position: Int): Fragment {
				return fragments[position]
			}

			override fun getPageTitle(position: Int): CharSequence? {
				return titles[position]
			}

			// POSITION_NONE makes the pager rebuild its pages whenever the adapter reports a
			// change.
			override fun getItemPosition(`object`: Any): Int {
				return PagerAdapter.POSITION_NONE
			}
		}

		viewPager.adapter = pagerAdapter
		// Keeps every tab alive, for example a limit of 2 with three tabs and 4 with five.
		viewPager.offscreenPageLimit = titles.size - 1

		tabTabLayout.setViewPager(viewPager)
		// The saved position indexes the final tab list, so the same number can pick a different
		// status depending on hasChangingStatus.
		tabTabLayout.setCurrentTab(arguments?.getInt("arg_position") ?: 0, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		hasChangingStatus = UserUtils.isChSaPassed()
		cptrCpId = arguments?.getString("arg_cptr_cp_id") ?: "0"

		initTopBar()
		initTabs()
	}

	override fun getLayoutId() = R.layout.fragment_deault_tablayout_with_topbar
}
