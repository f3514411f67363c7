/*
 * Adds no members; it only passes the context to WeakContextHolder.
 */
package com.lorvovo.hsehome.module.fragment.my.model.balance

import android.content.Context
import com.lorvovo.hsehome.base.mvp.WeakContextHolder

class DrawMoney2WXModel constructor(context: Context) : WeakContextHolder(context)
