/*
 * Abstract presenter bound to CourseCollectBaseFragment. Subclasses implement loadCollects and
 * searchCollects, which take identical boolean, page, order and keyword arguments.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class CourseCollectPresenter(context: Context) :
    BasePresenter<CourseCollectBaseFragment>(context) {

    abstract fun loadCollects(b: Boolean, page:Int, order:Int, keyword:String)

    abstract fun searchCollects(b: Boolean, page:Int, order:Int, keyword:String)


}
