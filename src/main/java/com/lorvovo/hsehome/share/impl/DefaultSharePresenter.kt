/*
 * Concrete BaseSharePresenter adding nothing; it only passes context upward.
 */
package com.lorvovo.hsehome.share.impl

import android.content.Context
import com.lorvovo.hsehome.share.presenter.BaseSharePresenter

class DefaultSharePresenter(context: Context) : BaseSharePresenter(context)
