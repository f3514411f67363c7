/*
 * Builds and shows the course study confirm dialog for `CourseStudyFragment`. Any dialog already
 * showing is dismissed first. The new one is stored in the fragment's `confirmDialog` field, so
 * only one is kept there at a time. When the dialog closes, the negative button always pops the
 * fragment. The positive button's action is chosen by comparing `positiveText` with localized
 * strings.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog
import android.view.Gravity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.rootui.RootFragment
import com.lorvovo.hsehome.toast.isLandscape
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_course_study.*

/**
 * Shows the course tip dialog; the positive action is chosen by the positive button text.
 */
class ConfirmDialogTask(
    private val fragment: CourseStudyFragment,
    private val positiveText: String,
    private val content: String,
    private val hint: Boolean?
) : Runnable {

    // Call this on the thread that may touch views, since it builds and shows a dialog.
    override fun run() {
        // In landscape, the activity's back handling runs before the dialog is built.
        if (isLandscape()) {
            fragment.activity?.onBackPressed()
        }

        if (fragment.confirmDialog?.isShowing == true) {
            fragment.confirmDialog?.dismiss()
        }
        // The negative button hint is on when `hint` is true, or when the positive text is the
        // exit or see-results string.
        fragment.confirmDialog = CommomDialog(fragment.context,
                DialogCloseListener()
        ).setContent(content)
                .setPositiveButton(positiveText)
                .setNegativeButton(fragment.getString(R.string.exit))
                .setNegativeButtonHint(positiveText == fragment.getString(R.string.exit) || positiveText == fragment.getString(
                        R.string.see_results))
                .setTitleHint(true)
                .setContentGravity(Gravity.START)
                .setNegativeButtonHint(hint == true || positiveText == fragment.getString(R.string.exit) || positiveText == fragment.getString(R.string.see_results))
        fragment.confirmDialog?.show()
    }

    private inner class DialogCloseListener : CommomDialog.OnCloseListener {

        /**
         * `dialog` is not used. Only `confirm` and the captured `positiveText` and `content`
         * decide the action.
         */
        override fun onClick(dialog: Dialog?, confirm: Boolean) {
            // A negative answer pops the fragment, whatever the positive text is.
            if (!confirm) {
                fragment.pop()
            } else {
                // Conditions are compared in order and the first equal string wins. Text that
                // matches none of them does nothing.
                when (positiveText) {
                    fragment.getString(R.string.go_re_login) -> {
                        fragment.pop()
                        EventBus.post(StartFragmentEvent(LoginFragment.newInstance()))
                    }
                    fragment.getString(R.string.reload_this_section) -> {
                        fragment.reloadCourse()
                    }
                    // Continue takes no further action.
                    fragment.getString(R.string._continue) -> {
                    }
                    fragment.getString(R.string.exit) -> fragment.pop()
                    fragment.getString(R.string.go_see) -> {
                        // Switches the pager to its second page.
                        fragment.viewPager.currentItem = 1
                    }
                    fragment.getString(R.string.see_results) -> {
                        fragment.courseDetailBean?.let {
                            // Needs non-null purview info, otherwise `!!` throws. It opens the
                            // result fragment and pops the stack back to `RootFragment`.
                            fragment.startWithPopTo(
                                    CourseStudyResultFragment.newInstance(
                                            it.courseCode,
                                            it.coursePurviewInfo!!.mlcId,
                                            it.coursePurviewInfo!!.mlcPrivId
                                    ),
                                    RootFragment::class.java,
                                    false
                            )
                        }
                    }
                    fragment.getString(R.string.quit_study) -> {
                        fragment.pop()
                    }
                    fragment.getString(R.string.confirm) -> {
                        // Confirm pops the fragment only for the missing face picture message.
                        if (content == fragment.getString(R.string.we_can_not_find_your_face_picture_in_system)) {
                            fragment.pop()
                        }
                    }
                }
            }
        }
    }
}
