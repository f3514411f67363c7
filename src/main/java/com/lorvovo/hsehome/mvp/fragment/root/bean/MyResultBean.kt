/*
 * Empty class next to Int codes 1001 to 1004, which do not overlap the 2000-range home codes.
 */
package com.lorvovo.hsehome.mvp.fragment.root.bean

class MyResultBean {

}

const val MY_IMAGE = 1001
const val MY_MENU_ITEM_TITLE = 1002
const val MY_MENU_ITEM_TEXT = 1003
const val MY_BANNER= 1004
