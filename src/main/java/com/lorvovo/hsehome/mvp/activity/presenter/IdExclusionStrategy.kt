/*
 * Lets a registering Gson drop fields purely by name; classes are never skipped.
 */
package com.lorvovo.hsehome.mvp.activity.presenter

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * 排除字段名为 "id" 的属性。
 */
class IdExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false

    /**
     * A null FieldAttributes yields false; matching is exact and case-sensitive.
     */
    override fun shouldSkipField(f: FieldAttributes?): Boolean = f?.name == "id"
}
