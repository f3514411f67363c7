package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.widget.TextView
import com.lorvovo.hsehome.R
import java.util.TimerTask

/**
 * Counts the exam's remaining time down once a second and shows it in the title. When it runs out
 * the exam is marked as timed up and the answers are handed in.
 */
internal class ExamCountdownTask(private val fragment: ExerciseTestFragment) : TimerTask() {
    override fun run() {
        fragment.remainingSeconds--
        val left = fragment.remainingSeconds
        fragment.activity?.runOnUiThread {
            fragment.view?.findViewById<TextView>(R.id.centerTitle)?.text =
                fragment.getString(R.string.time_is_left_, left.toString())
        }
        if (left <= 0) {
            fragment.examTimeUp = true
            cancel()
            fragment.activity?.runOnUiThread { fragment.submitReply() }
        }
    }
}
