/*
 * Inflates the feedback settings layout through the back-navigating base fragment. Its companion
 * factory returns a FeedBackFragment created with an empty arguments bundle.
 */
package com.lorvovo.hsehome.mvp.fragment.common

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.FeedBackFragment
import org.jetbrains.anko.support.v4.withArguments

class FeedBackEntryFragment : BaseBackFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_set_feedback

    companion object{
        fun newInstance(): FeedBackFragment {
            return FeedBackFragment().withArguments()
        }
    }
}
