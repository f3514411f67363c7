package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Dialog

import androidx.viewpager.widget.ViewPager

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.StudyPlanEditFragment
import com.lorvovo.hsehome.view.CommomDialog

/**
 * Handles the buttons of the dialog built by ShowDialogRunnable. The action is picked by comparing
 * the positive button text with localized strings, so any label change must match these branches.
 */
class DialogButtonListener(
        private val runnable: ShowDialogRunnable
) : CommomDialog.OnCloseListener {

    override fun onClick(dialog: Dialog?, confirm: Boolean) {
        // Any press that is not confirm goes to pop, whatever the positive text is.
        if (!confirm) {
            this.runnable.fragment.pop()
            return
        }
        // Button texts not listed here fall through with no action.
        when (this.runnable.buttonText) {
            this.runnable.fragment.getString(R.string.go_re_login) -> this.runnable.fragment.pop()

            this.runnable.fragment.getString(R.string.reload_this_section) -> this.runnable.fragment.reloadThisSection()

            this.runnable.fragment.getString(R.string._continue) -> {
                // Nothing to do
            }
            this.runnable.fragment.getString(R.string.exit) -> this.runnable.fragment.pop()

            this.runnable.fragment.getString(R.string.go_see) -> {
                val viewPager = this.runnable.fragment.requireView().findViewById<ViewPager>(R.id.viewPager)
                viewPager.currentItem = 1
            }

            this.runnable.fragment.getString(R.string.see_results) -> {
                val courseDetailBean = this.runnable.fragment.getCourseDetail()
                // Without course detail, see_results does nothing.
                if (courseDetailBean != null) {
                    val fragment = CourseStudyResultNewFragment.newInstance(courseDetailBean.courseCode,
                            courseDetailBean.coursePurviewInfo!!.mlcId,
                            courseDetailBean.coursePurviewInfo!!.mlcPrivId)
                    this.runnable.fragment.startWithPopTo(fragment, StudyPlanEditFragment::class.java, false)
                }
            }

            this.runnable.fragment.getString(R.string.quit_study) -> this.runnable.fragment.pop()

            this.runnable.fragment.getString(R.string.re_study) -> this.runnable.fragment.reloadThisSection()

            this.runnable.fragment.getString(R.string.confirm) -> {
                // Confirm only acts on the missing-face-picture message. Any other content does
                // nothing here.
                if (this.runnable.content == this.runnable.fragment.getString(R.string.we_can_not_find_your_face_picture_in_system)) {
                    this.runnable.fragment.pop()
                }
            }
        }
    }
}
