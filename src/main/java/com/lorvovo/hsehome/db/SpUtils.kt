/*
 * Reads and writes one private SharedPreferences file. Primitives are stored directly, lists and
 * maps as Gson JSON, and other objects as Base64 text of Java serialization. Every call finds its
 * Context through sp(), which falls back to the context stored by init. So init must run before
 * any call that passes null, such as remove. All writes go through edit.
 */
package com.lorvovo.hsehome.db

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * SharedPreferences 存取工具: 基本类型直接存, 列表和 Map 以 json 存, 对象以序列化后的 Base64 存
 */
object SpUtils {
    private const val SP_NAME = "hsehome_sp"
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        // Stores the application context so the long-lived object doesn't keep an Activity; the
        // Elvis falls back to the given context when that is null.
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun sp(context: Context?): SharedPreferences {
        // The order of choice is the given context's application context, then the given context
        // itself, then the one from init. When none is available it throws.
        val ctx = context?.applicationContext ?: context ?: appContext
            ?: throw IllegalStateException("SpUtils.init has not been called")
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun putString(context: Context?, key: String, value: String?) = edit(context) { putString(key, value) }

    @JvmStatic
    @JvmOverloads
    fun getString(context: Context?, key: String, defValue: String = ""): String = sp(context).getString(key, defValue) ?: defValue

    @JvmStatic
    fun putInt(context: Context?, key: String, value: Int) = edit(context) { putInt(key, value) }

    @JvmStatic
    @JvmOverloads
    fun getInt(context: Context?, key: String, defValue: Int = 0): Int = sp(context).getInt(key, defValue)

    @JvmStatic
    fun putLong(context: Context?, key: String, value: Long) = edit(context) { putLong(key, value) }

    @JvmStatic
    @JvmOverloads
    fun getLong(context: Context?, key: String, defValue: Long = 0L): Long = sp(context).getLong(key, defValue)

    @JvmStatic
    fun putBoolean(context: Context?, key: String, value: Boolean) = edit(context) { putBoolean(key, value) }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(context: Context?, key: String, defValue: Boolean = false): Boolean = sp(context).getBoolean(key, defValue)

    /**
     * Passes no context, so this relies on init having run.
     */
    @JvmStatic
    fun remove(key: String) = edit(null) { remove(key) }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after a put sees the new value.
     */
    private fun edit(context: Context?, change: SharedPreferences.Editor.() -> Unit) = sp(context).edit().apply(change).apply()

    /**
     * 存一个可序列化的对象; null 则清除
     */
    @JvmStatic
    fun putObject(context: Context?, key: String, value: Any?) {
        // A null value removes the key, so getObject then returns null for it.
        if (value == null) return edit(context) { remove(key) }
        val bos = ByteArrayOutputStream()
        // writeObject throws NotSerializableException if the value or anything it references is
        // not Serializable, and that exception leaves this method.
        ObjectOutputStream(bos).use { it.writeObject(value) }
        edit(context) { putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)) }
    }

    /**
     * 读出 putObject 存的对象, 没有或读取失败时为 null
     */
    @JvmStatic
    fun getObject(context: Context?, key: String): Any? {
        val str = sp(context).getString(key, null)
        if (str.isNullOrEmpty()) return null
        return try {
            // Any decode or deserialization failure, such as a class that changed since it was
            // stored, gives null instead of throwing. The caller must cast the result.
            ObjectInputStream(ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP))).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null list is stored as an empty JSON array, so getList later returns an empty list, not
     * null.
     */
    fun <T> putList(context: Context?, key: String, list: List<T>?) = edit(context) { putString(key, Gson().toJson(list ?: ArrayList<T>())) }

    inline fun <reified T> getList(context: Context?, key: String): MutableList<T>? {
        val json = sp(context).getString(key, null)
        // A missing or empty entry gives null, and malformed JSON gives null through the catch.
        if (json.isNullOrEmpty()) return null
        return try {
            // Because T is reified, the anonymous TypeToken records the caller's element type, so
            // Gson builds T objects instead of generic maps.
            Gson().fromJson<MutableList<T>>(json, object : TypeToken<ArrayList<T>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null map is stored as an empty JSON object, so getMap later returns an empty map.
     */
    fun <V> putMap(context: Context?, key: String, map: Map<String, V>?) = edit(context) { putString(key, Gson().toJson(map ?: LinkedHashMap<String, V>())) }

    inline fun <reified V> getMap(context: Context?, key: String): MutableMap<String, V>? {
        val json = sp(context).getString(key, null)
        if (json.isNullOrEmpty()) return null
        return try {
            // Parsed into a LinkedHashMap, so the entries keep the order they have in the stored
            // JSON.
            Gson().fromJson<MutableMap<String, V>>(json, object : TypeToken<LinkedHashMap<String, V>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }
}
