package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import kotlinx.android.synthetic.main.fragment_my_study_notice.*

internal class SelectSecondTabRunnable(fragment: StudyPlayMyNoticeFragment) : Runnable {

    private val fragment = fragment
    override fun run() {
        val mTabLayout = fragment.tabLayout
        // Index 1 is the zone tab, so the tab bar matches the zone picked in the popup.
        mTabLayout.currentTab = 1
    }

}
