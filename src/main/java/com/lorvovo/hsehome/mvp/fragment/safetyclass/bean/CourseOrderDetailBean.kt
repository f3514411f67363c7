/*
 * Pairs one m_order with a c_orders list, both typed as MOrder.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseOrderDetailBean(
    @SerializedName("m_order")
    var mOrder: MOrder = MOrder(),
    @SerializedName("c_orders")
    var cOrders: List<MOrder> = listOf()
) : Serializable
