/*
 * Abstract fragment base for personal identity verification, paired with PersonalInfoPresenter.
 * Every callback here is abstract, so a subclass must handle the shown info, loading state, save
 * success, upload results and completion. onFileUploaded carries a Boolean flag of the same kind
 * that PersonalInfoPresenter.uploadIdCard accepts. Destroying the view runs the superclass first,
 * then releaseViews.
 */
package com.lorvovo.hsehome.contract.photo

import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.PostFileResult
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyPersonalInfoBean

abstract class PersonalInfoView: MvpBackFragment<PersonalInfoView, PersonalInfoPresenter>(){
    // View cache, cleared when the view is destroyed
    private var cache: HashMap<*, *>? = null

    /**
     * info may be null, so implementations need an empty or error state.
     */
    abstract fun showPersonalInfo(info: VerifyPersonalInfoBean?)

    abstract fun showLoading(loading : Boolean)

    abstract fun onSaveSuccess()

    /**
     * The upload result may also be null.
     */
    abstract fun onFileUploaded(path: PostFileResult?, flag: Boolean)

    abstract fun onComplete()

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun releaseViews() {
        cache?.clear()
    }
}
