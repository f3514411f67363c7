/*
 * Reads the screen size from the application's display metrics and renders a view's full content
 * into a PNG file.
 */
package com.lorvovo.hsehome.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import java.io.FileOutputStream

/**
 * 屏幕尺寸与截图
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int = AppHolder.getApp().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppHolder.getApp().resources.displayMetrics.heightPixels

    /**
     * Does not depend on orientation: gives the same value in portrait and landscape.
     */
    @JvmStatic
    fun getShorterSide(): Int = minOf(getScreenWidth(), getScreenHeight())

    @JvmStatic
    fun getLongerSide(): Int = maxOf(getScreenWidth(), getScreenHeight())

    /**
     * 把 view 的全部内容(ScrollView 取其子 view 的高度)画在 background 上, 存为 png
     */
    @JvmStatic
    fun saveViewToFile(view: View, path: String, background: Drawable?) {
        // A ScrollView 800 px tall whose child ends at 2400 gives a bitmap 2400 px tall.
        val height = if (view is ViewGroup && view.childCount > 0) {
            (0 until view.childCount).maxOf { view.getChildAt(it).bottom }
        } else view.height
        // At least 1 px each way, since a bitmap of size zero cannot be created.
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The background fills the whole bitmap and is drawn first, so the view paints over it.
        background?.setBounds(0, 0, bitmap.width, bitmap.height)
        background?.draw(canvas)
        view.draw(canvas)
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
    }
}
