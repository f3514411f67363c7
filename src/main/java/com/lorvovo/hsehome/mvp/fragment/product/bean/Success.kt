/*
 * Carries one title string, empty by default, with no serialization annotations.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

data class Success(val title:String="")
