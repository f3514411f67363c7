/*
 * Hosts two tabbed pages, "published" and "taken part in", in a view pager under a title bar with
 * a back arrow. newInstance stores the uid and the isToPersonal flag in the arguments. The lazy
 * properties read those values on first access, and the child pages read them from this parent.
 * The tabs are built in onLazyInitView.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.talk

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import kotlinx.android.synthetic.main.fragment_my_talk.*
import me.yokeyword.fragmentation.SupportFragment

class MyTalkFragment : BaseBackFragment() {

    companion object {
        private const val ARG_UID = "arg_uid"
        private const val ARG_TO_PERSONAL = "arg_to_personal"

        @JvmStatic
        fun newInstance(mUid: String, isToPersonal: Boolean) = MyTalkFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_UID, mUid)
                putBoolean(ARG_TO_PERSONAL, isToPersonal)
            }
        }
    }

    var titles: Array<String>? = null
    var fragments: Array<SupportFragment>? = null
    /**
     * A missing uid becomes an empty string. isToPersonal, in contrast, requires the arguments to
     * be present.
     */
    val uid: String by lazy { arguments?.getString(ARG_UID) ?: "" }
    val isToPersonal: Boolean by lazy { arguments!!.getBoolean(ARG_TO_PERSONAL) }

    override fun getLayoutId(): Int = R.layout.fragment_my_talk

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setupViewPager()
    }

    private fun setupViewPager() {
        titles = arrayOf(getString(R.string.publish_de), getString(R.string.take_part_in_de))
        fragments =
            arrayOf(MyTalkPublishFragment.newInstance(), MyTalkCaYuFragment.newInstance())
        // The limit equals the number of titles, so both pages stay alive when the user switches
        // tabs.
        vpViewPager.offscreenPageLimit = titles!!.size
        vpViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = titles?.size ?: 0

            // Returns the instances created in setupViewPager rather than building new ones.
            override fun getItem(position: Int): Fragment = fragments!![position]

            override fun getPageTitle(position: Int): CharSequence? {
                return titles!![position]
            }
        }
        tabTabLayout.setViewPager(vpViewPager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back arrow pops this fragment off the stack.
        leftArrow.setOnClickListener {
            pop()
        }

        centerTitle.text = getString(R.string.my_q_a)
    }

}
