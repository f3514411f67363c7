/*
 * Receives talk list results: a loading toggle, then a success flag with the wrapped talk list.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean

/**
 * 说安全
 */
interface TalkListCallback {

    fun setLoading(loading: Boolean)

    fun onTalkListResult(
        success: Boolean,
        result: BaseResultItems<List<TalkListItemBean>>
    )

}
