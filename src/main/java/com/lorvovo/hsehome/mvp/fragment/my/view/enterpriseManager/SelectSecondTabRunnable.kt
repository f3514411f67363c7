/*
 * Selects the second tab (index 1) of the given fragment's tab layout when run, so the switch can
 * be posted to run later.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import kotlinx.android.synthetic.main.fragment_my_study_notice.*

internal class SelectSecondTabRunnable(private val fragment: StudyPlayMyNoticeFragment) : Runnable {

    override fun run() {
        fragment.tabLayout.currentTab = 1
    }

}
