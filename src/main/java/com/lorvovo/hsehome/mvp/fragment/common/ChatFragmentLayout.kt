/*
 * A function object that, when invoked, returns the chat fragment's layout resource id.
 */
package com.lorvovo.hsehome.mvp.fragment.common

import com.lorvovo.hsehome.R

internal object ChatFragmentLayout : (() -> Int) {
    override fun invoke(): Int {
        return R.layout.fragment_chat
    }
}
