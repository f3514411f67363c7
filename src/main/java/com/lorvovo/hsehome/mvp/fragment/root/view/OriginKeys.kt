/*
 * Fragment that inflates the fragment_sign_in_dialog layout and exposes four fixed string keys
 * through read-only companion properties.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment

class OriginKeys : BaseStatisticsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_sign_in_dialog

    companion object {

        private val ORIGIN_W_KEY = "originW"

        private val ORIGIN_H_KEY = "originH"

        private val ORIGIN_X_KEY = "originX"

        private val ORIGIN_Y_KEY = "originY"

        /**
         * Each public getter simply returns its private constant, so callers read the keys without
         * reaching the constants.
         */
        val originWKey: String
            get() = ORIGIN_W_KEY

        val originHKey: String
            get() = ORIGIN_H_KEY

        val originXKey: String
            get() = ORIGIN_X_KEY

        val originYKey: String
            get() = ORIGIN_Y_KEY
    }

}
