/*
 * Shared constants for the safety-class screens: list view types, four study-progress states,
 * their matching status strings, and three exercise kinds.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

const val SAFETY_CLASS_HEAD = 1001
const val SAFETY_CLASS_ITEM = 1002

const val MY_STUDY_UNLEARNING = 1003
const val MY_STUDY_LEARNING = 1004
const val MY_STUDY_FINISHED = 1005
const val MY_STUDY_INVALIDED = 1006

/**
 * Text forms of the study states, declared in the same order as the integer codes above.
 */
const val MY_STUDY_STATUS_UNLEARNING = "unlearning"
const val MY_STUDY_STATUS_LEARNING = "learning"
const val MY_STUDY_STATUS_FINISHED = "finished"
const val MY_STUDY_STATUS_INVALIDED = "invalided"

const val EXERCISE_TYPE_SELECT = 1
const val EXERCISE_TYPE_GAP_FILLING = 2
const val EXERCISE_TYPE_ANSWER_INPUT = 3
