/*
 * Hosts two child pages in a ViewPager with a tab strip, and pops back to itself when the integer
 * 7003 is posted on the event bus. The pager is built in a one-shot idle handler, so the child
 * fragments are created only after the main message queue goes idle, not during onViewCreated. The
 * event subscription is registered with the base class's disposables.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.EmptyPresenter
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_enterprise_associatione.*

class AssociationEnterpriseFragment : MvpBackFragment<Any, EmptyPresenter>() {
    companion object {
        @JvmStatic
        fun newInstance() = AssociationEnterpriseFragment()
    }

    // context!! throws if the fragment is not attached when the presenter is created.
    override fun createPresenter(): EmptyPresenter = EmptyPresenter(context!!)

    override fun getLayoutId(): Int = R.layout.fragment_my_enterprise_associatione
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeEvent()
    }

    private fun subscribeEvent(){
        // Subscribing to Any means every posted event reaches this callback and is logged.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable?) {
                Logger.d(e)
            }

            override fun onEvent(t: Any?) {
                Logger.d(t)
                // Only an event equal to the integer 7003 triggers popTo; any other event is only
                // logged.
                if (t == 7003 ) popTo(AssociationEnterpriseFragment::class.java, false)
            }

        })
    }

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }

        centerTitle.text = getString(R.string.association_enterprise)

        // The handler returns false at its end, so it runs only once and the pager is set up a
        // single time.
        Looper.myQueue().addIdleHandler {
            val fragments = arrayListOf<MvpFragment<*, *>>(
                AssociationPageFragment.newInstance(),
                CompanyListFragment.newInstance()
            )
            vpAffiliate.apply {
                // Keeps one page on each side of the current page alive.
                offscreenPageLimit = 1
                // childFragmentManager makes this fragment the owner of both pages.
                adapter = object : androidx.fragment.app.FragmentPagerAdapter(childFragmentManager) {
                    override fun getItem(position: Int): Fragment = fragments[position]

                    override fun getCount(): Int = fragments.size

                    // The string array needs at least as many entries as there are pages (two), or
                    // this indexing throws.
                    override fun getPageTitle(position: Int): CharSequence =
                        this@AssociationEnterpriseFragment.resources.getStringArray(R.array.affiliate_option)[position]
                }
            }

            // Bound after the adapter is set, so the tabs can read the page titles.
            tab.setViewPager(vpAffiliate)
            false
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
