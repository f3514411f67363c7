/*
 * Presenter built with a null context; reading its context property always throws
 * NullPointerException.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

class StubPresenter protected constructor() : BasePresenter<Any>(null) {
    val context: Context
        get() {
            throw NullPointerException()
        }
}
