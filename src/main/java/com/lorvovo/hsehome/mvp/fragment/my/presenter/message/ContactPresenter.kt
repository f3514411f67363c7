package com.lorvovo.hsehome.mvp.fragment.my.presenter.message

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import java.lang.ref.Reference

/**
 * The base is given null, and contextReference() is nullable, so callers must check it.
 */
class ContactPresenter(context: Context): BasePresenter<Any>(context) {

    /** Gives code outside the presenter hierarchy access to the context reference. */
    fun contextReference(): Reference<Context>? = contextRef

}
