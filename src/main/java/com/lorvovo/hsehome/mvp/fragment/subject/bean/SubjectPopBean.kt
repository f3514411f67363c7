/*
 * Mutable data class whose every field defaults to zero or an empty string.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.bean

data class SubjectPopBean(
        var dataType: Int=0,
        var title: String="",
        var subTitle: String="",
        var des: String="",
        var memberCount: Int=0,
        var productCount: Int=0
)
