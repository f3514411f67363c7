/*
 * Mutable holder for three nullable education strings, each starting null.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

class SaferStudyBean {

    //学历
    var xueLi: String? = null

    // 所学专业
    var major: String? = null

    // 毕业院校
    var school: String? = null
}
