/*
 * Shows the course-study dialog on the fragment and keeps at most one such dialog in fourthDialog,
 * dismissing a showing one before replacing it. In landscape it first calls onBackPressed on the
 * activity. The negative button is always Exit. Presses go to DialogButtonListener, which reads
 * buttonText and content back from this runnable.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.view.Gravity

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.view.CommomDialog

class ShowDialogRunnable(
        val fragment: CourseStudyNewFragment,
        val buttonText: String,
        val content: String,
        val negativeHint:Boolean?
) : Runnable {
    override fun run() {
        if (isLandscape()) {
            fragment.activity?.onBackPressed()
        }
        if (fragment.fourthDialog?.isShowing == true) {
            fragment.fourthDialog?.dismiss()
        }
        // A null negativeHint counts as false, and an Exit or See-results label turns the negative
        // hint on in either case.
        fragment.fourthDialog = (
                CommomDialog(fragment.context, DialogButtonListener(this))
                        .setContent(content)
                        .setPositiveButton(buttonText)
                        .setNegativeButton(fragment.getString(R.string.exit))
                        .setNegativeButtonHint(buttonText == fragment.getString(R.string.exit) || buttonText == fragment.getString(R.string.see_results))
                        .setTitleHint(true)
                        .setContentGravity(Gravity.START)
                        .setNegativeButtonHint(negativeHint == true || buttonText == fragment.getString(R.string.exit) || buttonText == fragment.getString(R.string.see_results))
        )
        fragment.fourthDialog?.show()
    }

}
