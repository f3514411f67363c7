/*
 * Abstract presenter bound to InformListView that loads one keyword-filtered page of study plays
 * by page number and page size.
 */
package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * 学习排期搜索
 */
abstract class StudyPlayPresenter(context: Context):BasePresenter<InformListView>(context){

    abstract fun loadStudyPlays(refresh:Boolean,pageNum:Int,pageSize:Int,keyword:String)

}
