/*
 * Fragment contract, paired with KeywordPresenter, whose subclasses must implement page loading.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.base.mvp.MvpBackFragment

abstract class KeywordFragment : MvpBackFragment<KeywordFragment, KeywordPresenter>() {

    abstract fun loadPageData()
}
