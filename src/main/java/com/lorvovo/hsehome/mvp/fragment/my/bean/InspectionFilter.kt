/*
 * Serializable pair of an id and a name, where only the id may be null.
 */
package com.lorvovo.hsehome.mvp.fragment.my.bean

import java.io.Serializable

data class InspectionFilter(
        var id: String?,
        var name: String
):Serializable
