package com.lorvovo.hsehome.mvp.fragment.product.bean

/**
 * Item type codes; keep them unique and clear of the end-block type 10.
 */
const val PRO_HOME_RECOMMAND = 1000

const val PRO_HOME_SUBJECT = 1001

const val PRO_HOME_RANKING = 1002

const val PRO_HOME_HOT_PRODUCT = 1003

const val PRO_HOME_DISCUSS = 1004

const val PRO_HOME_HEAD = 1005

const val PRO_HOME_BANNER = 1006
