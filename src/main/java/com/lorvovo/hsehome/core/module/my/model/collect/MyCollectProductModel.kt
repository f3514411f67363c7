/*
 * Adds nothing to WeakContextHolder beyond taking the given context.
 */
package com.lorvovo.hsehome.core.module.my.model.collect

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class MyCollectProductModel constructor(context: Context) : WeakContextHolder(context)
