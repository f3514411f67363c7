/*
 * Mutable holder pairing a name, empty by default, with a nullable itemType.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.bean

class SaferTalkBean {
    var name:String = ""
    var itemType:Int ?=null


}
