package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.lorvovo.hsehome.util.FileUtils3
import com.lorvovo.hsehome.util.StoragePaths

import org.jetbrains.anko.AnkoAsyncContext

/**
 * The fragment reference is not used. This only clears the study photo directory.
 */
object OnDestroyViewAction : (AnkoAsyncContext<CourseStudyNewFragment>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<CourseStudyNewFragment>) {
        FileUtils3.clearDirectory(StoragePaths.getStudyPhotoDir())
    }

}
