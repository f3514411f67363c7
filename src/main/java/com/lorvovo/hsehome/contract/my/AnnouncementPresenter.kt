/*
 * Abstract presenter bound to AnnouncementView that loads announcements by keyword and one
 * announcement's detail by id.
 */
package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class AnnouncementPresenter(context: Context):BasePresenter<AnnouncementView>(context){

    abstract fun loadAnnouncements(keyword:String)

    abstract fun loadAnnouncementDetail(id:String)

}
