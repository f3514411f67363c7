/*
 * A shared, stateless click handler that posts a StartFragmentEvent to open a new
 * StudyPlanAddFragment, built with false and isTrain = true.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.view.View
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.util.EventBus

object CreateClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.post(
                StartFragmentEvent(
                        StudyPlanAddFragment.newInstance(
                                false,
                                isTrain = true
                        )
                )
        )
    }

}
