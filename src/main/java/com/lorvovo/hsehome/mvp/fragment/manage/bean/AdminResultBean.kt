/*
 * Declares the view-type codes that ChildCardItem maps its card types onto.
 */
package com.lorvovo.hsehome.mvp.fragment.manage.bean

/**
 * 布局类型
 */
const val MY_IMAGE = 1001
const val MY_MENU_ITEM_TITLE = 1002
const val MY_MENU_ITEM_TEXT = 1003
const val MY_BANNER = 1004

class AdminResultBean
