/*
 * Presenter bound to a view of type Any, built from a context.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

class DefaultPublishPresenter(context: Context):BasePresenter<Any>(context)
