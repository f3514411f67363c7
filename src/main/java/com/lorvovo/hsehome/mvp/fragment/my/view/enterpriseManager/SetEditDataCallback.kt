/*
 * A no-argument callback whose invoke does nothing when called.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

internal object SetEditDataCallback:()->Unit{
    override fun invoke() {
    }

}
