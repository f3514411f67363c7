/*
 * Shows the finished self-check items screen: a title, a back arrow that pops this fragment, and a
 * SelfCheckListFragment created with true and "30" placed into flContainer through the child
 * fragment manager.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.toast.setOnClick
import kotlinx.android.synthetic.main.fragment_self_check_finish.*

/**
 *   @desc: 安全自查模块 已完成项目
 */

class SelfCheckFinishFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SelfCheckFinishFragment {
            return SelfCheckFinishFragment()
        }
    }

    // JvmName renames the getter so it does not clash with the getLayoutId override on the JVM.
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_self_check_finish }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // Using replace rather than add keeps a single list fragment in the container each time
        // the view is created.
        fragmentTransaction.replace(R.id.flContainer, SelfCheckListFragment.newInstance(true, "30"))
        fragmentTransaction.commit()
    }

    private fun initView() {
        centerTitle.text = getString(R.string.already_finish_project)
        leftArrow.setOnClick {
            pop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
