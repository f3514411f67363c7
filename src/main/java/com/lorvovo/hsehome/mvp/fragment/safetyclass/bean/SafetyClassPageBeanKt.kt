package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

const val SAFETY_CLASS_DISCOUNT = 1
const val SAFETY_CLASS_BANNER = 2
const val SAFETY_CLASS_LEAGUE = 5
const val SAFETY_CLASS_TRAINING_GROUP = 6
const val SAFETY_CLASS_COURSE = 7
const val SAFETY_CLASS_HELP = 8
/**
 * Item ids sit in the 30s and 40s, clear of the section ids 1 to 8.
 */
const val SAFETY_CLASS_ITEM_RICH_POPULAR = 31
const val SAFETY_CLASS_ITEM_RICH_EXPLOSION_PROOF = 32

const val SAFETY_CLASS_ITEM_SIMPLE_MEMBER = 41
const val SAFETY_CLASS_ITEM_SIMPLE_FREE = 42
const val SAFETY_CLASS_ITEM_SIMPLE_RECOMMEND = 43
