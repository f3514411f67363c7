/*
 * Shows fragment_talk_base and exposes its private argument key through argKey so other classes
 * can read the id stored under it; createPresenter throws AbstractMethodError.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.view

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.base.mvp.MvpBackFragment

/**
 * 基础交流
 */
class TalkBaseFragment : MvpBackFragment<Any,BasePresenter<Any>>() {
    override fun getLayoutId(): Int = R.layout.fragment_talk_base

    companion object {
        val argKey: String
            get() = ARG_ID

        private const val ARG_ID = "arg_id"
    }

    override fun createPresenter(): BasePresenter<Any> {
        throw AbstractMethodError()
    }
}
