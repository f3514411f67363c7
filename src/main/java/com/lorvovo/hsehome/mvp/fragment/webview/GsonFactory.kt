/*
 * Acts as a Gson supplier function and builds a new default Gson on every call.
 */
package com.lorvovo.hsehome.mvp.fragment.webview

import com.google.gson.Gson

internal object GsonFactory : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
