/*
 * Hosts a two-page ViewPager of following and follower lists, with a sliding tab strip above it.
 * The three arguments written by newInstance drive the screen: "type" picks the tab title array
 * and how the child lists are built, "uid" feeds the children for types 1 and 2, and
 * "isSelectFirst" decides which tab starts selected. initViews runs from onViewCreated because it
 * looks views up through requireView. It fills the fragments array before the adapter reads it,
 * and preFragmentName is handed to each child as the screen it was opened from.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.rootui.RootFragment
import kotlin.jvm.JvmStatic

class ConcernsAndFansFragment : BaseBackFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_my_concerns_and_fans
    /**
     * Read lazily so the arguments are already set; type 0 uses one title array and every other
     * type uses the second.
     */
    private val titles: Array<String> by lazy {
        if (arguments!!.getInt("type") == 0) {
            resources.getStringArray(R.array.concerns)
        } else {
            resources.getStringArray(R.array.concerns1)
        }
    }
    /**
     * Slot 0 holds the following list and slot 1 the follower list; both stay null until initViews
     * fills them, and getItem below unwraps them with !!.
     */
    private val fragments: Array<Fragment?> = arrayOfNulls(2)

    companion object FACTORY {
        @JvmStatic
        fun newInstance(uid: String, isSelectFirst: Boolean = true, type: Int = 0): ConcernsAndFansFragment {
            return ConcernsAndFansFragment().apply {
                arguments = Bundle().apply {
                    putString("uid", uid)
                    putBoolean("isSelectFirst", isSelectFirst)
                    putInt("type", type)
                }
            }
        }
    }

    /**
     * Uses the previous fragment's simple class name, or AppSettings.currentTabName when that
     * fragment is RootFragment, and an empty string when there is no previous fragment.
     */
    private val preFragmentName: String by lazy {
        getPreFragment()?.run {
            if (javaClass.simpleName == RootFragment::class.java.simpleName) {
                AppSettings.currentTabName
            } else {
                javaClass.simpleName
            }
        } ?: ""
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).run {
            text = getString(R.string.concerns_and_fans)
        }

        // Type 0 ignores the "uid" argument and builds both lists from the current session: the
        // user's huid with "USER" in personal mode, otherwise the company id with "COMPANY"; a
        // missing session value throws at the !!.
        when (arguments!!.getInt("type")) {
            0 -> {
                fragments[0] = if (UserUtils.isPersonalMode()) {
                    FollowingFragment.newInstance(
                        UserUtils.getSessionInfo()?.userInfo?.huid!!.toString(),
                        "USER"
                        , preFragmentName
                    )
                } else {
                    FollowingFragment.newInstance(
                        UserUtils.getSessionInfo()?.companyInfo?.companyId!!.toString(),
                        "COMPANY"
                        , preFragmentName
                    )
                }
                fragments[1] = if (UserUtils.isPersonalMode()) {
                    FollowerFragment.newInstance(
                        UserUtils.getSessionInfo()?.userInfo?.huid!!.toString(),
                        "USER"
                        , preFragmentName
                    )
                } else {
                    FollowerFragment.newInstance(
                        UserUtils.getSessionInfo()?.companyInfo?.companyId!!.toString(),
                        "COMPANY"
                        , preFragmentName
                    )
                }
            }
            // Types 1 and 2 use the passed uid, falling back to "0", and differ only in sending
            // "USER" or "COMPANY".
            1 -> {
                fragments[0] = FollowingFragment.newInstance(
                    arguments?.getString("uid") ?: "0",
                    "USER"
                    , preFragmentName
                )
                fragments[1] = FollowerFragment.newInstance(
                    arguments?.getString("uid") ?: "0",
                    "USER", preFragmentName
                )
            }
            2 -> {
                fragments[0] = FollowingFragment.newInstance(
                    arguments?.getString("uid") ?: "0",
                    "COMPANY"
                    , preFragmentName
                )
                fragments[1] = FollowerFragment.newInstance(
                    arguments?.getString("uid") ?: "0",
                    "COMPANY", preFragmentName
                )
            }
            else -> Logger.e("type参数为：${arguments!!.getInt("type")}")
        }

        requireView().findViewById<ViewPager>(R.id.vpConcerns).run {
            // Keeps titles.size pages alive offscreen, so switching tabs does not destroy and
            // reload the other list.
            offscreenPageLimit = titles.size
            adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]!!
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }

                override fun getItemPosition(`object`: Any): Int {
                    // 这是ViewPager适配器的特点,有两个值 POSITION_NONE，POSITION_UNCHANGED，默认就是POSITION_UNCHANGED，
                    // 表示数据没变化不用更新
                    return PagerAdapter.POSITION_NONE//也可以返回变化前的index

                }
            }
        }
        // The tab strip reads its labels from the adapter's getPageTitle, so the adapter must
        // already be set on the pager, as it is above.
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).run {
            setViewPager(requireView().findViewById(R.id.vpConcerns))
        }

        // When isSelectFirst is false, the screen opens on tab index 1, the follower list.
        if (!arguments!!.getBoolean("isSelectFirst"))
            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).run {
                currentTab = 1
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view setup lives here rather than in the empty initView override, since it needs the
        // inflated view.
        initViews()
    }

}
