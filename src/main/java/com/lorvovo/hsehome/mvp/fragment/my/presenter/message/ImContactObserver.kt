package com.lorvovo.hsehome.mvp.fragment.my.presenter.message

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.mvp.fragment.my.bean.ImContactBean
import com.orhanobut.logger.Logger
import org.jetbrains.anko.doAsync

class ImContactObserver protected  constructor() :
    MyObserver<BaseResult<List<ImContactBean>>>(null) {

    /**
     * Must be assigned before ImContactSaveTask runs, or reading it throws.
     */
    lateinit var presenter: ContactPresenter

    /** The fetched contacts are saved off the main thread. */
    override fun next(result: BaseResult<List<ImContactBean>>) {
        doAsync(task = ImContactSaveTask(this, result))
    }

    override fun error(e: Throwable) {
        Logger.e(e)
    }

}
