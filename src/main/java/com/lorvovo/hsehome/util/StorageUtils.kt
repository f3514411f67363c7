package com.lorvovo.hsehome.util

import java.io.File

/**
 * Free storage where the app keeps its study photos and cache.
 */
object StorageUtils {

    /**
     * Bytes still usable on the volume that holds the app's cache directory.
     */
    @JvmStatic
    fun getAvailableSpace(): Long {
        return File(StoragePaths.getCacheDir()).usableSpace
    }
}
