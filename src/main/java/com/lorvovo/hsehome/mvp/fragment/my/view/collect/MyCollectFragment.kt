/*
 * Hosts the collected courses and laws as two swipeable tabs under a title bar with a back arrow.
 * onViewCreated reads the starting tab from the "arg_position" argument and wires the header.
 * onLazyInitView then builds both child fragments and binds the ViewPager to the tab strip.
 * TabPagerAdapter serves the pages and titles from arrays that must have the same length.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.collect

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment

import kotlinx.android.synthetic.main.fragment_my_collect.*

import org.jetbrains.anko.support.v4.withArguments

class MyCollectFragment : BaseBackFragment() {
  override fun getLayoutId(): Int = R.layout.fragment_my_collect
  private var titles: Array<String>? = null
  private var fragments: Array<Fragment>? = null
  private var position = 0

  private fun initTabs() {
    //两个页面的标题
    titles = arrayOf(
      getString(R.string.course),
      "法规"
    )
    fragments = arrayOf(
      MyCollectCourseFragment.newInstance(),
      MyCollectLawFragment.newInstance()
    )
    // Child fragment manager is used because the pages live inside this fragment.
    vpViewPager.adapter = TabPagerAdapter(childFragmentManager, fragments!!, titles!!)
    // Binding the tab strip is deferred with post until the pager has its adapter and a layout
    // pass, then jumps to the requested tab.
    vpViewPager.post {
      tabTabLayout.setViewPager(vpViewPager)
      tabTabLayout.setCurrentTab(position)
    }
    // With two pages the limit is 1, so the other tab stays alive when switching.
    vpViewPager.offscreenPageLimit = fragments!!.size - 1
  }


  override fun onLazyInitView(savedInstanceState: Bundle?) {
    super.onLazyInitView(savedInstanceState)
    initTabs()
  }

  override fun initView(savedInstanceState: Bundle?) {
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    position = arguments?.getInt("arg_position") ?: 0
    leftArrow.setOnClickListener { pop() }
    centerTitle.text = getString(R.string.my_collect)
  }


  class TabPagerAdapter(
    fm: FragmentManager,
    private val fragments: Array<Fragment>,
    private val titles: Array<String>
  ) :
    FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
      return fragments[position]
    }

    /**
     * Count comes from titles, so `fragments` needs at least as many entries as titles.
     */
    override fun getCount(): Int {
      return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
      return titles[position]
    }


  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * The starting tab index defaults to 0, the courses tab.
   */
  companion object {
    @JvmStatic
    fun newInstance(
      integer: Int? = 0
    ) =
      MyCollectFragment().withArguments("arg_position" to integer)
  }
}
