// Stand-in for Anko 0.10.8 (anko-commons): view properties (textColor, imageResource, backgroundColor, ...), find,
// dip/sp and bundleOf.
package org.jetbrains.anko

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.io.Serializable

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = noGetter("textColorResource")
    set(colorId) = setTextColor(color(colorId))

var TextView.hintTextColor: Int
    get() = currentHintTextColor
    set(v) = setHintTextColor(v)

var ImageView.imageResource: Int
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = noGetter("imageResource")
    set(v) = setImageResource(v)

var View.backgroundColor: Int
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = noGetter("backgroundColor")
    set(v) = setBackgroundColor(v)

var View.backgroundColorResource: Int
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = noGetter("backgroundColorResource")
    set(colorId) = setBackgroundColor(color(colorId))

var View.backgroundResource: Int
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = noGetter("backgroundResource")
    set(v) = setBackgroundResource(v)

/**
 * A write-only property's getter throws UnsupportedOperationException in this stub, unlike Anko,
 * whose getter throws AnkoException.
 */
private fun noGetter(property: String): Nothing = throw UnsupportedOperationException("$property has no getter")
@Suppress("DEPRECATION") private fun View.color(colorId: Int) = resources.getColor(colorId)

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()

/** A Bundle of the pairs; values of a type a Bundle cannot hold are refused. */
fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val b = Bundle()
    for ((k, v) in params) {
        // A value of an unsupported type throws IllegalArgumentException in this stub, unlike
        // Anko, which throws AnkoException.
        when (v) {
            null -> b.putSerializable(k, null)
            is Boolean -> b.putBoolean(k, v)
            is Byte -> b.putByte(k, v)
            is Char -> b.putChar(k, v)
            is Short -> b.putShort(k, v)
            is Int -> b.putInt(k, v)
            is Long -> b.putLong(k, v)
            is Float -> b.putFloat(k, v)
            is Double -> b.putDouble(k, v)
            is String -> b.putString(k, v)
            is CharSequence -> b.putCharSequence(k, v)
            is Parcelable -> b.putParcelable(k, v)
            is Serializable -> b.putSerializable(k, v)
            is BooleanArray -> b.putBooleanArray(k, v)
            is ByteArray -> b.putByteArray(k, v)
            is CharArray -> b.putCharArray(k, v)
            is DoubleArray -> b.putDoubleArray(k, v)
            is FloatArray -> b.putFloatArray(k, v)
            is IntArray -> b.putIntArray(k, v)
            is LongArray -> b.putLongArray(k, v)
            is ShortArray -> b.putShortArray(k, v)
            is Bundle -> b.putBundle(k, v)
            is Array<*> -> when {
                v.isArrayOf<Parcelable>() -> @Suppress("UNCHECKED_CAST") b.putParcelableArray(k, v as Array<out Parcelable>)
                v.isArrayOf<CharSequence>() -> @Suppress("UNCHECKED_CAST") b.putCharSequenceArray(k, v as Array<out CharSequence>)
                v.isArrayOf<String>() -> @Suppress("UNCHECKED_CAST") b.putStringArray(k, v as Array<out String>)
                else -> throw IllegalArgumentException("Unsupported bundle component (${v.javaClass})")
            }
            else -> throw IllegalArgumentException("Unsupported bundle component (${v.javaClass})")
        }
    }
    return b
}
