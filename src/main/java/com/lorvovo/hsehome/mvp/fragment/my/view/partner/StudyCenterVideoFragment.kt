/*
 * Plays one video, given as a URL and title in the arguments, in a player stretched to the full
 * screen with the activity locked to landscape. newInstance packs both values into the arguments.
 * onViewCreated forces landscape, hides the action bar, sizes the player to the screen, then sets
 * the player up from the arguments. onLazyInitView then starts playback. onDestroyView releases
 * every player of the video library, and onDestroy puts the activity back to portrait.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.partner

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.util.ScreenUtils
import kotlinx.android.synthetic.main.fragment_study_center_video.*
import org.jetbrains.anko.support.v4.withArguments

class StudyCenterVideoFragment : BaseStatisticsFragment() {

    companion object {
        fun newInstance(url: String, title: String) =
            StudyCenterVideoFragment().withArguments(Pair("arg_url", url), Pair("arg_title", title))
    }

    private val layoutIdLazy by lazy { R.layout.fragment_study_center_video }
    override fun getLayoutId() = layoutIdLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFullScreenSize()
        initVideoPlayer()
    }

    override fun onLazyInitView(bundle: Bundle?) {
        super.onLazyInitView(bundle)
        // Simulates a tap on the start button so playback begins with no user action;
        // initVideoPlayer must already have called setUp, or there is nothing to play.
        gsyVideo.startButton.performClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the landscape lock from setFullScreenSize, so the host activity is left in
        // portrait once this screen is gone.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // releases all players of the video library
        GSYVideoManager.releaseAllVideos()
    }

    private fun initVideoPlayer() {
        gsyVideo.backButton.setOnClickListener {
            pop()
        }

        // url is null if the fragment was built without newInstance; a missing title falls back to
        // an empty string.
        val url = arguments?.getString("arg_url")
        val title = arguments?.getString("arg_title") ?: ""
        gsyVideo.setUp(url, false, title)

        // The player already fills the screen, so its own fullscreen toggle is hidden.
        gsyVideo.fullscreenButton.visibility = View.GONE
    }

    private fun setFullScreenSize() {
        //强制横屏模式
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        CommonUtil.hideSupportActionBar(context, true, true)
        if (gsyVideo == null) return
        val videoLp = gsyVideo.layoutParams
        // Copies the existing params so their other fields are kept, then overwrites only width
        // and height with the screen size.
        val lp = FrameLayout.LayoutParams(videoLp)
        gsyVideo?.let {
            lp.height = ScreenUtils.getScreenHeight()
            lp.width = ScreenUtils.getScreenWidth()
            it.layoutParams = lp
        }
    }
}
