/*
 * View callbacks that toggle loading and show a wrapped page of StudyPlayNoticeBean with a refresh
 * flag.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean

interface StudyPlayListView {

    fun showStudyPlayListLoading(load: Boolean)
    fun showStudyPlayList(refresh: Boolean, notices: BaseResultItems<List<StudyPlayNoticeBean>>)

}
