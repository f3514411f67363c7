/*
 * Async task body that empties the study photo directory through `FileUtils`. It ignores the
 * fragment context it is given, so it needs no live fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import com.lorvovo.hsehome.util.FileUtils
import com.lorvovo.hsehome.util.StoragePaths
import org.jetbrains.anko.AnkoAsyncContext

object StudyPhotoCacheCleaner : (AnkoAsyncContext<CourseStudyFragment>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<CourseStudyFragment>) {
        FileUtils.clearDirectory(StoragePaths.getStudyPhotoDir())
    }
}
