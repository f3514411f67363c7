/*
 * Supplies the collected-talk layout id through a plain function object.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.collect

import com.lorvovo.hsehome.R

internal object MyCollectTalkFragmentLayout : () -> Int{
    override fun invoke() = R.layout.fragment_my_collect_talk
}
