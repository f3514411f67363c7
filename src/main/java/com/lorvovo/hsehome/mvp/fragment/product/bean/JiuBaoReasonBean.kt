/*
 * Serializable entry whose title must always be passed, while isCheck and id have defaults.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

import java.io.Serializable

data class JiuBaoReasonBean (
   var isCheck: Boolean = false,
   val title: String,
   val id: String=""
) : Serializable
