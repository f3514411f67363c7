package com.lorvovo.hsehome.contract.photo

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean

abstract class EnterpriseInfoPresenter2(context: Context) : BasePresenter<EnterpriseInfoView>(context){
    abstract fun loadIndustry(classify: Int)

    abstract fun verifyName(name: String, remote : Boolean)

    abstract fun saveInfo(name: String, code: String, address: String)

    /**
     * Takes ArrayList rather than List, so callers must pass that concrete mutable type.
     */
    abstract fun onClassificationLoaded(list: ArrayList<ClassificationBean>)

    abstract fun onIndustryLoaded(list: ArrayList<IndustryBean>)

    abstract fun selectCity(provinceAndCity : String)

    /**
     * locationDetail may be null; implementations must accept a missing value.
     */
    abstract fun setLocation(locationDetail : String?)
}
