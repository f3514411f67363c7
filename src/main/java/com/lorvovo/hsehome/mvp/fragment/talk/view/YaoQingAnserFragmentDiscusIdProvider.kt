/*
 * Returns the string stored under TalkBaseFragment.argKey in the fragment's arguments, or null
 * when absent.
 */
package com.lorvovo.hsehome.mvp.fragment.talk.view

class YaoQingAnserFragmentDiscusIdProvider(private val fragment: TalkBaseFragment) :
    () -> String? {
    override fun invoke(): String? {
        return fragment.arguments?.getString(TalkBaseFragment.argKey)
    }
}
