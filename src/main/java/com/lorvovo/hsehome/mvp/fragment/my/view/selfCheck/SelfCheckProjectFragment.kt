/*
 * Shows a toolbar and a four-tab pager of task lists for one item id, each tab filtered by its own
 * status code. newInstance packs the id and a starting tab index, and initViewPager reads them
 * back. offscreenPageLimit of 3 keeps all four tab fragments alive at once. Views come from a
 * per-fragment cache that is cleared in onDestroyView.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck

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

class SelfCheckProjectFragment : BaseBackFragment() {

	companion object Factory {
		/**
		 * position is the tab index, 0 to 3, selected on open; "0" is used as the id when it is
		 * missing.
		 */
		fun newInstance(cptrId: String, position: Int): SelfCheckProjectFragment {
			return SelfCheckProjectFragment().withArguments("arg_cptr_id" to cptrId, "arg_position" to position)
		}
	}

	private fun initToolbar() {
		(findViewCached(R.id.centerTitle) as TextView).text = getString(R.string.check_list)
		(findViewCached(R.id.leftArrow) as ImageView).setOnClick {
			// The back arrow pops this fragment off the stack.
			pop()
		}
	}

	private fun initViewPager() {
		// The titles and fragments are parallel lists, pairing the tabs in order with status codes
		// "3", "1", "2" and "4", so reordering one list means reordering the other.
		arrayListOf<String>(getString(R.string.wait_check),
				getString(R.string.normal),
				getString(R.string.unusual),
				getString(R.string.already_closed)).let { tabList ->
			arrayListOf<Fragment>(SelfCheckTaskListFragment.newInstance(arguments?.getString("arg_cptr_id") ?: "0", "3"),
					SelfCheckTaskListFragment.newInstance(arguments?.getString("arg_cptr_id") ?: "0", "1"),
					SelfCheckTaskListFragment.newInstance(arguments?.getString("arg_cptr_id") ?: "0", "2"),
					SelfCheckTaskListFragment.newInstance(arguments?.getString("arg_cptr_id") ?: "0", "4")).let { fragments ->
				(findViewCached(R.id.viewPager) as CustomViewPager).adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
					override fun getItem(position: Int): Fragment {
						return fragments[position]
					}

					override fun getCount(): Int {
						return fragments.size
					}

					override fun getPageTitle(position: Int): CharSequence? {
						return tabList[position]
					}
				}
				(findViewCached(R.id.viewPager) as CustomViewPager).offscreenPageLimit = tabList.size - 1
				(findViewCached(R.id.tabTabLayout) as MyTabLayoutView).let { view ->
					view.setViewPager(findViewCached(R.id.viewPager))
					(view.setCurrentTab(arguments?.getInt("arg_position") ?: 0, false))
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initToolbar()
		initViewPager()
	}

	override fun getLayoutId() = R.layout.fragment_self_check_project

	override fun onDestroyView() {
		super.onDestroyView()
		releaseViews()
	}

	override fun releaseViews() {
		viewCache?.clear()
	}

	/**
	 * view缓存
	 **/
	private var viewCache: HashMap<Int, View?>? = null
	/**
	 * Unlike the list fragment's version, T may be nullable, and null is returned cast to T when
	 * there is no root view, so non-null casts at call sites throw in that case.
	 */
	fun <T : View?> findViewCached(id: Int): T {
		if (viewCache == null) {
			viewCache = hashMapOf()
		}
		var cached = viewCache!![id]
		if (cached == null) {
			val root = view ?: return null as T
			cached = root.findViewById<View>(id)
			viewCache!![id] = cached
		}
		return cached as T
	}

}
