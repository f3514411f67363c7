/*
 * Abstract presenter bound to SessionView whose one method loads the session and takes no
 * arguments.
 */
package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class SessionPresenter(context: Context):BasePresenter<SessionView>(context){

    abstract fun loadSession()
}
