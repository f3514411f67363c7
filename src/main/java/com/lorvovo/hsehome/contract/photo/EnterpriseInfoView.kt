/*
 * Abstract fragment base for the enterprise info screen, bound to PersonalDataBasePresenter
 * through MvpBackFragment. Subclasses supply the layout resource through layout, which getLayoutId
 * returns. The result callbacks default to no-ops.
 */
package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.base.mvp.MvpBackFragment

abstract class EnterpriseInfoView : MvpBackFragment<EnterpriseInfoView , PersonalDataBasePresenter>(){
    // View cache, cleared when the view is destroyed
    private var cache: HashMap<*, *>? = null

    /**
     * Each callback below has an empty default body, so a subclass overrides only the ones its
     * screen needs.
     */
    open fun onInfoSaved(success : Boolean){

    }
    open fun onNameChecked(valid : Boolean){

    }

    open fun onRetry(){

    }

    open fun onHeadIconUploadFail() {}

    open fun onBindSuccess(isWeixin: Boolean) {}

    open fun onUnbindSuccess(isWeixin: Boolean) {}

    abstract val layout: Int

    override fun getLayoutId(): Int = layout

    /**
     * The superclass teardown runs first, and only then does releaseViews clear the cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun releaseViews() {
        cache?.clear()
    }

}
