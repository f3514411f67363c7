package com.lorvovo.hsehome.mvp.fragment.my.presenter.message

import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.mvp.fragment.my.bean.ImContactBean

class ImContactObserver protected  constructor() :
    MyObserver<BaseResult<List<ImContactBean>>>(null) {

    /**
     * Must be assigned before SelectContactPresenterNextLambda runs, or reading it throws.
     */
    lateinit var presenter: ContactPresenter

}
