/*
 * On each click, posts a StartFragmentEvent carrying a new CourseLibraryFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.view.View
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.util.EventBus

object CourseLibraryClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.post(StartFragmentEvent(CourseLibraryFragment.newInstance()))
    }
}
