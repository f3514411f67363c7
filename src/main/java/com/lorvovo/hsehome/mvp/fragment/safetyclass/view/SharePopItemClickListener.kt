/*
 * Reacts to a choice in the share menu. It pauses the course video if it is playing, switches the
 * top tab to the first one without smooth scrolling, and then builds a share image from the root
 * layout in a background task.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.tablayout.SlidingTabLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.view.MyGSYVideoNewPlayer
import com.lorvovo.hsehome.view.pop.PopMenuShare
import org.jetbrains.anko.doAsync

class SharePopItemClickListener(val fragment: CourseStudyNewFragment) : PopMenuShare.OnPopItemClickListener {

    override fun onItemClick(string: String) {
        fragment.view?.findViewById<MyGSYVideoNewPlayer>(R.id.gsyVideo)?.apply {
            if (isInPlayingState) {
               fragment. pauseVideo()
            }
        }

        // With no view there is nothing to capture, so the handler stops here.
        val rlRootView: ConstraintLayout = fragment.view?.findViewById<ConstraintLayout>(R.id.rlRootView) ?: return
        fragment.view?.findViewById<SlidingTabLayout>(R.id.topTab)?.setCurrentTab(0, false)
        rlRootView.doAsync(task = ShareImageGenerator(rlRootView,this@SharePopItemClickListener, string))

    }
}
