/*
 * Abstract share base extending WeakContextHolder with the given context; it adds no members.
 */
package com.lorvovo.hsehome.share.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

abstract class BaseSharePresenter(context: Context) : WeakContextHolder(context)
