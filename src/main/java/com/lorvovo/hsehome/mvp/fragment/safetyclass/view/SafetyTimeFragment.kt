/*
 * Back-navigable fragment whose layout id comes from SafetyTimeFragmentLayout().
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.view.View
import androidx.annotation.IdRes
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment

class SafetyTimeFragment: BaseBackFragment() {
    override fun getLayoutId(): Int = SafetyTimeFragmentLayout()


    // View lookup is not supported here and always fails
    fun findTimeView(@IdRes viewId: Int): View? {
        throw NullPointerException()
    }

    private fun setupRecyclerView(){

        findTimeView(R.id.rvTime)
        throw NullPointerException()

    }

    companion object {

        @JvmStatic
        fun initTimeList(fragment: SafetyTimeFragment) {

            fragment.setupRecyclerView()
            throw NullPointerException()

        }
    }

}
