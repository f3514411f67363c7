/*
 * Abstract fragment base for personal certification, tied to PersonCertPresenter through
 * MvpBackFragment. It receives profile data, session user info and upload results through open
 * callbacks, which default to empty bodies. Only the submit result must be implemented by a
 * subclass. When the view is destroyed, the superclass teardown runs before releaseViews.
 */
package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.account.bean.UserProfileInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.PersonCertPresenter

abstract class PersonCertView: MvpBackFragment<PersonCertView, PersonCertPresenter>() {
    // View cache, cleared when the view is destroyed
    private var cache: HashMap<*, *>? = null

    open fun showUserProfile(data : UserProfileInfo){

    }

    open fun showSaferPersonInfo(data : SessionUserInfo){

    }

    /**
     * The upload result is nullable, so overrides must handle a missing PostFileResult.
     */
    open fun onUploadSuccess(result : PostFileResult? ){

    }

    open fun onUploadFail(){

    }

    /**
     * Receives a file path to open; the default body ignores it.
     */
    open fun openFile(filePath : String){

    }


    /**
     * Only onSubmitSuccess is abstract, so every subclass must implement it.
     */
    abstract fun onSubmitSuccess(success : Boolean)


    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun releaseViews() {
        cache?.clear()
    }
}
