/*
 * A function object that always returns the fragment_talk_yao_qing_answer layout id.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.view

import com.lorvovo.hsehome.R

internal object YaoQingAnserFragmentLayoutProvider : () -> Int {
    override fun invoke(): Int {
        return R.layout.fragment_talk_yao_qing_answer
    }
}
