/*
 * Shows the bubble tip on the exam entry of the rvMenu list. Its row is found at the position of
 * R.string.do_exam in list, and nothing happens when that entry is absent or no row is laid out at
 * that index.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R

internal class ExamMenuRunnable(private val list: ArrayList<Int>, private val showBubble: Boolean, private val fragment: CourseStudyNewFragment):Runnable {
    override fun run() {
        val showTip = list.contains(R.string.do_exam)
        if (list.contains(R.string.do_exam)) {
            if(fragment.requireView().findViewById<RecyclerView>(R.id.rvMenu).getChildAt(list.indexOf(R.string.do_exam))!= null) {
                fragment.showBubblePop(showBubble, showTip, fragment.requireView().findViewById<RecyclerView>(R.id.rvMenu).getChildAt(list.indexOf(R.string.do_exam)).findViewById(R.id.bubbleTipTextView))
            }
        }
    }
}
