/*
 * Declares a presenter with no members of its own, passing Context to WeakContextHolder.
 */
package com.lorvovo.hsehome.account.model

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class AccountBasePresenter(mContext: Context) : WeakContextHolder(mContext)
