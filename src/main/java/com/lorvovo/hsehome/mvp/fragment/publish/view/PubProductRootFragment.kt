/*
 * Runs a three-page publishing flow in a pager and asks for confirmation before the user can leave
 * it. On view creation it starts a certification check that pops the fragment when its callback
 * fires. It also wires the back arrow and title, and defers building the pager until the main
 * thread's queue is idle. Callers move between pages with selectPage and leave with close.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.helper.GuardHelper
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.CustomViewPager

class PubProductRootFragment : BaseBackFragment() {
    private val layoutId = R.layout.fragment_publish_product_root

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Returning true consumes the back press. The fragment is popped only when the user confirms
     * in the dialog; otherwise it stays.
     */
    override fun onBackPressedSupport(): Boolean {
        val context = context
        ComNoTitleDialog(context, getString(R.string.are_you_sure_give_up_current_action), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                if (confirm) {
                    pop()
                }
            }
        }).setTitleCenter().show()

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("onActivityCreated")

        val context = context!!
        // Whenever onCertifyDone fires, the whole publish flow is popped, even if the user has
        // started filling pages.
        GuardHelper.checkCertified(context, object : GuardHelper.CertifyCallback {
            override fun onCertifyDone() {
                pop()
            }
        })

        val leftArrow = requireView().findViewById<ImageView>(R.id.leftArrow)!!
        // The arrow shows the same confirmation as the system back press, so both ways out behave
        // alike.
        leftArrow.setOnClick {
            ComNoTitleDialog(
                this@PubProductRootFragment.context,
                getString(R.string.are_you_sure_give_up_current_action),
                object : ComNoTitleDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        if (confirm) {
                            pop()
                        }
                    }
                }
            ).setTitleCenter().show()
        }

        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)!!
        centerTitle.text = getString(R.string.publish_product)

        // Build the pager once the main thread is idle
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                // Returning false below removes this idle handler after its first run, so the
                // three pages and the adapter are built once per view creation.
                val fragments = arrayOf(PubProFirstNewFragment.newInstance(), PubProTwoNewFragment.newInstance(), PubProLastNewFragment.newInstance())
                requireView().findViewById<CustomViewPager>(R.id.vpViewPager)!!.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                    override fun getCount(): Int = fragments.size
                    override fun getItem(position: Int): Fragment = fragments[position]
                }

                requireView().findViewById<CustomViewPager>(R.id.vpViewPager)!!.setSmoothScroll(false)
                // selectPage is the only method in this class that changes the current page after
                // this setup.
                requireView().findViewById<CustomViewPager>(R.id.vpViewPager)!!.setPagingEnabled(false)
                return false
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pushes a fresh instance from create() rather than reusing this one.
     */
    fun showRootFragment() {
        start(create())
    }

    fun close() {
        pop()
    }

    /**
     * Page 0 is PubProFirstNewFragment, 1 is PubProTwoNewFragment and 2 is PubProLastNewFragment,
     * matching the array built in the idle handler.
     */
    fun selectPage(page: Int) {
        requireView().findViewById<CustomViewPager>(R.id.vpViewPager)!!.setCurrentItem(page)
    }

    companion object Factory {
        fun create(): PubProductRootFragment {
            return PubProductRootFragment()
        }
    }
}
