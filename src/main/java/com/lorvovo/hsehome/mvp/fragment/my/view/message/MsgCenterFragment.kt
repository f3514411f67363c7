/*
 * Shows a message center with three tabs (system, interactive and order messages), each a
 * MsgSystemFragment created with its own type string. The tabs and pager are built in
 * onLazyInitView. After that, the fragment subscribes to event-bus integers that show or hide a
 * dot on a tab. For business admins, the title-bar button switches AppSettings.currentUtk between
 * the company and user tokens from the session. It then rebuilds the pager adapter over the same
 * fragments and titles.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.message

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_msg.*
import me.yokeyword.fragmentation.SupportFragment

class MsgCenterFragment : BaseBackFragment() {

    /* ---------------------------------------------------------------------------------------------
     * functions
     *--------------------------------------------------------------------------------------------*/

    companion object {
        /**
         * Only this factory stores the "is_im" flag, and initViews reads the arguments with !!. A
         * fragment built with the bare constructor therefore throws on lazy init.
         */
        fun newInstance(isIm: Boolean): MsgCenterFragment {
            val fragment = MsgCenterFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_im", isIm)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun observeMsgEvents() {
        // Subscribes to every event type. Only the six integers below change the tab layout, and
        // any other value is ignored. The dot indices 0..2 follow the order of titles and
        // fragments.
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(t: Any?) {
                // 8004-8006 显示红点，8001-8003 隐藏红点
                when (t) {
                    8004 -> tabTabLayout.showDot(0)
                    8005 -> tabTabLayout.showDot(1)
                    8006 -> tabTabLayout.showDot(2)
                    8001 -> tabTabLayout.hideMsg(0)
                    8002 -> tabTabLayout.hideMsg(1)
                    8003 -> tabTabLayout.hideMsg(2)
                }
            }

            // Stream errors are only logged, so the tab dots simply stop updating.
            override fun onError(t: Throwable?) {
                Logger.e(t)
            }
        })
    }

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.msg_center)

        // The button label names the mode the user would switch to. In personal mode it offers the
        // company switch, otherwise the user switch.
        if (UserUtils.isBusinessAdmin()) {
            rightTitle.visibility = View.VISIBLE
            rightTitle.text =
                if (UserUtils.isPersonalMode()) getString(R.string.changeCompany)
                else getString(R.string.changeUser)
        } else {
            rightTitle.visibility = View.GONE
        }
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        rightTitle.setTextColor(ContextCompat.getColor(context!!, R.color.green_50AA00))
        rightTitle.setOnClickListener {
            // The current mode is read from the label text, not from UserUtils.isPersonalMode().
            // The label and AppSettings.currentUtk must therefore stay in step, with each click
            // flipping both.
            val isPersonal = (rightTitle.text == getString(R.string.changeCompany))
            if (isPersonal) {
                rightTitle.text = getString(R.string.changeUser)
                AppSettings.currentUtk = UserUtils.getSessionInfo()?.cpyUtk.toString()
                Logger.d(AppSettings.currentUtk)
                UserUtils.refreshSessionInfo()
            } else {
                rightTitle.text = getString(R.string.changeCompany)
                AppSettings.currentUtk = UserUtils.getSessionInfo()?.userUtk.toString()
                Logger.d(AppSettings.currentUtk)
                UserUtils.refreshSessionInfo()
            }
            // Jumps back to the first tab and installs a fresh adapter over the same fragment and
            // title arrays after the token changes.
            tabTabLayout.currentTab = 0
            viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): androidx.fragment.app.Fragment {
                    return fragments!![position]
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return titles!![position]
                }

                override fun getCount(): Int {
                    return titles!!.size
                }
            }
            // With three fragments this is 2, so every page stays alive beside the current one.
            viewPager.offscreenPageLimit = fragments!!.size - 1
            tabTabLayout.setViewPager(viewPager)
        }

        // Must be assigned before the adapter below, because each adapter method dereferences
        // these arrays with !!. Index i of titles labels index i of fragments.
        titles = arrayOf<String>(
            getString(R.string.system_message),
            getString(R.string.interactive_message),
            getString(R.string.order_message)
        )
        fragments = arrayOf<SupportFragment>(
            MsgSystemFragment.newInstance("system"),
            MsgSystemFragment.newInstance("todo"),
            MsgSystemFragment.newInstance("order")
        )
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): androidx.fragment.app.Fragment {
                return fragments!![position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles!![position]
            }

            override fun getCount(): Int {
                return titles!!.size
            }
        }
        // Keeps all pages in memory, as in the click handler: size 3 gives a limit of 2.
        viewPager.offscreenPageLimit = fragments!!.size - 1
        tabTabLayout.setViewPager(viewPager)

        val args = arguments
        val isIm = args!!.getBoolean("is_im")
        if (isIm) {
            // When opened with isIm = true, the pager starts on the last tab, index 2 (order
            // messages).
            viewPager.currentItem = fragments!!.size - 1
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * override methods
     *--------------------------------------------------------------------------------------------*/

    private val layoutId: Int = R.layout.fragment_my_msg

    /**
     * Readable from outside but set only in initViews. They stay null until onLazyInitView has
     * run.
     */
    var fragments: Array<SupportFragment>? = null
        private set
    var titles: Array<String>? = null
        private set

    /**
     * 懒加载时初始化视图并订阅消息事件
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // Views are built before the subscription, so the events handled there find tabTabLayout
        // already bound to the pager.
        super.onLazyInitView(savedInstanceState)
        initViews()
        observeMsgEvents()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Left empty because all setup happens in onLazyInitView.
     */
    override fun initView(savedInstanceState: Bundle?) {}
}
