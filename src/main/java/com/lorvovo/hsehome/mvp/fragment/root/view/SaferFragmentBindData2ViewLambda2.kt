/*
 * Holds one Star and, when invoked, builds a SaferInformationFragment from the star's huid as a
 * string plus true and hands it to rootFragment.start.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

import com.lorvovo.hsehome.mvp.fragment.safer.bean.Star
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment

class SaferFragmentBindData2ViewLambda2(private val star: Star, private val rootFragment: RootFragment) : Function0<Unit> {

    override fun invoke() {
        rootFragment.start(SaferInformationFragment.newInstance(star.huid.toString(), true))
    }
}
