/*
 * View callbacks like those of StudyPlayListView, toggling loading and showing wrapped notice
 * pages, plus a plain list of cooperation zones from the home module.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean

interface StudyPlayView {

    fun showStudyPlayLoading(load: Boolean)

    fun showStudyPlays(refresh: Boolean, notices: BaseResultItems<List<StudyPlayNoticeBean>>)

    fun showCooperationZones(zones: List<CooperationZoneBean>)
}
