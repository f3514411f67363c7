/*
 * Receives announcement list results: a loading toggle, then a success flag with a result holding
 * announcement beans.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean

/**
 * 企业公告
 */
interface AnnouncementCallback {

    fun setLoading(loading: Boolean)

    fun onAnnouncementsResult(
            success: Boolean,
            result: BaseResultItems<List<AnnouncementBean>>
    )
}
