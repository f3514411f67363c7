/*
 * A background-task callback that takes the fragment's async context and does nothing with it.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import org.jetbrains.anko.AnkoAsyncContext

internal object ShareCoursePicCallback : (AnkoAsyncContext<CourseStudyNewFragment>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<CourseStudyNewFragment>) {
        // 不做任何处理
    }

}
