/*
 * Abstract presenter for the personal data screens, bound to EnterpriseInfoView through
 * BasePresenter and built from an Android Context. Its members fall into two groups. Open hooks
 * with empty bodies cover industry loading, name checks, saving, and city and location selection.
 * Abstract operations, which every subclass must implement, cover third-party account binding and
 * unbinding, avatar upload, and updates of location, industries, classifications and gender.
 */
package com.lorvovo.hsehome.contract.photo

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean

/**
 * Presenter side of the personal data screens (PersonalDataFragment, PersonBasicData*Fragment).
 */
abstract class PersonalDataBasePresenter(context: Context) : BasePresenter<EnterpriseInfoView>(context){
    /**
     * Open hooks like this one do nothing by default, so a subclass overrides only the steps its
     * screen uses.
     */
    open fun loadIndustry(classify: Int) {}

    open fun verifyName(name: String, remote : Boolean) {}

    open fun saveInfo(name: String, code: String, address: String) {}

    open fun onClassificationLoaded(list: ArrayList<ClassificationBean>) {}

    open fun onIndustryLoaded(list: ArrayList<IndustryBean>) {}

    open fun selectCity(provinceAndCity : String) {}

    /**
     * The location detail may be null, and the default body ignores it either way.
     */
    open fun setLocation(locationDetail : String?) {}

    /**
     * 获取第三方账号信息后绑定 (type weixin / qq)
     */
    abstract fun fetchOauthInfo(appid: String, uniqueid: String, type: String)

    /**
     * The isWeixin flag travels alongside type and matches the parameter of
     * EnterpriseInfoView.onUnbindSuccess.
     */
    abstract fun unbindOauth(type: String, isWeixin: Boolean)

    abstract fun uploadAvatar(path: String)

    /**
     * Nullable, like the argument of setLocation.
     */
    abstract fun updateLocation(location: String?)

    /**
     * This method and the classification update below each take a whole ArrayList rather than a
     * single item.
     */
    abstract fun updateIndustries(dataList: ArrayList<IndustryBean>)

    abstract fun updateClassifications(dataList: ArrayList<ClassificationBean>)

    abstract fun updateGender(gender: Int)
}
