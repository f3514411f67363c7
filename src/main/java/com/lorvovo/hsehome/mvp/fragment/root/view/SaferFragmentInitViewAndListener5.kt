/*
 * Loads a random page through rootFragment's presenter, doing nothing when presenterOf returns
 * null.
 */
package com.lorvovo.hsehome.mvp.fragment.root.view

class SaferFragmentInitViewAndListener5(private val rootFragment: RootFragment) : Function0<Unit> {

    override fun invoke() {
        RootFragment.presenterOf(rootFragment)?.loadRandomPage()
    }
}
