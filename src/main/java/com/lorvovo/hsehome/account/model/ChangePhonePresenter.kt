/*
 * Declares an empty presenter that only hands its Context to WeakContextHolder.
 */
package com.lorvovo.hsehome.account.model

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class ChangePhonePresenter(mContext: Context) : WeakContextHolder(mContext) {
}
