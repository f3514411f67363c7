/*
 * Opens the personal identity explanation screen on any click by posting a StartFragmentEvent with
 * a new PersonalIdentityExplainFragment to the app's EventBus.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.view.View
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.util.EventBus

internal object ExplainClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
//        查看填写说明
        EventBus.post(
            StartFragmentEvent(
                PersonalIdentityExplainFragment.newInstance()
            )
        )
    }
}
