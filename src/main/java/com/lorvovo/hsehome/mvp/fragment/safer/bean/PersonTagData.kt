/*
 * Holds one mutable tag name, which is empty by default.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

data class PersonTagData(
        var tagName: String = ""
)
