package com.lorvovo.hsehome.ui.fragment.safer.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * Presenter of SaferPeopleInfoFragment. The page shows the profile its parent already loaded,
 * so it makes no calls of its own.
 */
class SaferPeopleInfoFragmentPresenter(context: Context) : BasePresenter<Any>(context)
