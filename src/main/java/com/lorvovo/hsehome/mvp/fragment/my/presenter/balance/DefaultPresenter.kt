package com.lorvovo.hsehome.mvp.fragment.my.presenter.balance

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * @Description:     空白数据交互
 */
class DefaultPresenter(context: Context) : BasePresenter<Any>(context){

}
