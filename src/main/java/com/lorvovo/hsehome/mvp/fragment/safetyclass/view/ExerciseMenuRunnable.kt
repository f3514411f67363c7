/*
 * Does the same for the exercise entry: it locates R.string.do_exercises in list and passes the
 * caller's showBubble and showTip flags to showBubble on that row's bubbleTipTextView, skipping
 * when no row exists at that index.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R

internal class ExerciseMenuRunnable(private val list: ArrayList<Int>, private val showBubble: Boolean, private val showTip: Boolean,private val fragment: CourseStudyNewFragment):Runnable {
    override fun run() {
        if (list.contains(R.string.do_exercises)) {
            if(fragment.requireView().findViewById<RecyclerView>(R.id.rvMenu).getChildAt(list.indexOf(R.string.do_exercises))!= null) {
                fragment.showBubble(showBubble, showTip, fragment.requireView().findViewById<RecyclerView>(R.id.rvMenu).getChildAt(list.indexOf(R.string.do_exercises)).findViewById(R.id.bubbleTipTextView))
            }
        }
    }
}
