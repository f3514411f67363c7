/*
 * Fragment on the EmptyView base whose presenter is an anonymous BasePresenter with no overrides,
 * built from the fragment's context, and whose initViews does nothing. Its layout id comes from
 * SafetyClassFragmentLayout(). Companion helpers let callers set the fragment's private page bean
 * from outside and build a new SafetyClassHomeFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.mvp.contract.EmptyView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SafetyClassPageBean

class SafetyClassPageFragment : EmptyView() {


    private var pageBean: SafetyClassPageBean? = null


    protected fun providePresenter(): BasePresenter<*> {
        throw AbstractMethodError()
    }



    override fun createPresenter(): BasePresenter<EmptyView> = object : BasePresenter<EmptyView>(context) {}

    override fun getLayoutId(): Int = SafetyClassFragmentLayout()

    override fun initViews(savedInstanceState: Bundle?) {
    }

    companion object {

        /**
         * JvmStatic so Java callers can call it on the class; it writes straight into the private
         * field of the given fragment.
         */
        @JvmStatic
        fun setPageBean(fragment: SafetyClassPageFragment, bean: SafetyClassPageBean) {

            fragment.pageBean = bean

        }

        @JvmStatic
        fun createInstance(): SafetyClassHomeFragment{
            return SafetyClassHomeFragment();
        }
    }
}
