package com.lorvovo.hsehome.constant

/**
 * Event posted on EventBus two seconds after an exam's answers were handed in, like the
 * questionnaire's 4017, so the study screens reload the course state.
 */
const val COURSE_TEST_COMMIT_SUC: Int = 4017
