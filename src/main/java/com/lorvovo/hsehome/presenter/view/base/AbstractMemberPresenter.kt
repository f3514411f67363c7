/*
 * Abstract, memberless base for member presenters; subclasses reach WeakContextHolder through it.
 */
package com.lorvovo.hsehome.presenter.view.base

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

abstract class AbstractMemberPresenter(context: Context) : WeakContextHolder(context) {


}
