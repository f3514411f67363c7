/*
 * Takes Anko's async context and empties the study photo directory; the context itself is never
 * read.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.StoragePaths

import org.jetbrains.anko.AnkoAsyncContext

object OnDestroyViewAction : (AnkoAsyncContext<CourseStudyNewFragment>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<CourseStudyNewFragment>) {
        FileUtils.clearDirectory(StoragePaths.getStudyPhotoDir())
    }

}
