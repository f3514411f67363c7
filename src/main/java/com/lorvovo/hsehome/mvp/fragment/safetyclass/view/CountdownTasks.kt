package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.widget.TextView
import com.lorvovo.hsehome.R
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * Once a second [tick] takes a second off and gives what is left, shown in [textId]. At zero [expire] runs, the task
 * stops and [then] runs on the UI thread.
 */
internal open class SecondsCountdownTask(
    private val fragment: ExerciseTestFragment,
    private val textId: Int,
    private val tick: () -> Int,
    private val expire: () -> Unit,
    private val then: () -> Unit
) : TimerTask() {
    override fun run() {
        val left = tick()
        fragment.activity?.runOnUiThread {
            fragment.view?.findViewById<TextView>(textId)?.text =
                fragment.getString(R.string.time_is_left_, left.toString())
        }
        if (left <= 0) {
            expire()
            cancel()
            fragment.activity?.runOnUiThread { then() }
        }
    }
}

/**
 * The exam's remaining time, in the title. When it runs out the exam is marked as timed up and the answers are handed in.
 */
internal class ExamCountdownTask(fragment: ExerciseTestFragment) : SecondsCountdownTask(
    fragment, R.id.centerTitle, { --fragment.remainingSeconds },
    { fragment.examTimeUp = true }, { fragment.submitReply() })

/**
 * The current question's time. At zero the question is marked timed out, so its answers can no longer change, and the
 * next button is re-evaluated.
 */
internal class QuestionCountdownTask(fragment: ExerciseTestFragment, remainSeconds: Ref.IntRef) : SecondsCountdownTask(
    fragment, R.id.lefCountdownTextView, { --remainSeconds.element },
    { fragment.questionTimedOut = true }, { fragment.updateNextButtonState() })
