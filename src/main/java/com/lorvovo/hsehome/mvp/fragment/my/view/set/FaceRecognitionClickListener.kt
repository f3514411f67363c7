/*
 * Click handler that builds a FaceRecognitionTestFragment and posts it inside a StartFragmentEvent
 * on EventBus, so the event's subscriber displays it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.view.View
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.faceRecognition.FaceRecognitionTestFragment
import com.lorvovo.hsehome.util.EventBus

internal object FaceRecognitionClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        val fragment = FaceRecognitionTestFragment.create()
        EventBus.post(StartFragmentEvent(fragment))
    }
}
