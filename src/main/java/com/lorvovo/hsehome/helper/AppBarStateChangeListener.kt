/*
 * Subclasses implement onStateChanged and attach themselves to an AppBarLayout. currentState
 * starts at IDLE, so the first callback comes only when the bar is fully expanded or fully
 * collapsed.
 */
package com.lorvovo.hsehome.helper

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Turns AppBarLayout offsets into three states (expanded, collapsed, in between) and reports each change once.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State { EXPANDED, COLLAPSED, IDLE }

    private var currentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            // With a scroll range of 300, an offset of -300 gives COLLAPSED and -150 gives IDLE. A
            // null layout can never be COLLAPSED.
            appBarLayout != null && abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)
}
