package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.widget.TextView
import com.lorvovo.hsehome.R
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * Counts the current question's time down once a second. At zero the question is marked timed out,
 * so its answers can no longer change, and the next button is re-evaluated.
 */
internal class QuestionCountdownTask(
    private val fragment: ExerciseTestFragment,
    private val remainSeconds: Ref.IntRef
) : TimerTask() {
    override fun run() {
        remainSeconds.element--
        val left = remainSeconds.element
        fragment.activity?.runOnUiThread {
            fragment.view?.findViewById<TextView>(R.id.lefCountdownTextView)?.text =
                fragment.getString(R.string.time_is_left_, left.toString())
        }
        if (left <= 0) {
            fragment.questionTimedOut = true
            cancel()
            fragment.activity?.runOnUiThread { fragment.updateNextButtonState() }
        }
    }
}
