/*
 * Presenter contract for KeywordFragment that offers two keyword searches, one by name and one by
 * code.
 */
package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class KeywordPresenter(context: Context) : BasePresenter<KeywordFragment>(context) {
    abstract fun onSearchName(keyword: String)

    abstract fun onSearchCode(keyword: String)
}
