/*
 * Publish response: an integral plus success and fail lists, empty by default.
 */
package com.lorvovo.hsehome.mvp.fragment.product.bean

data class ProductPublishResult(
        val integral: Integral = Integral(),
        val success: List<Success> = listOf(),
        val fail: List<Fail> = listOf()
)
