/*
 * Checks that TimeUtils.isToday reads epoch seconds and treats today as starting at local
 * midnight: the current time and midnight itself pass, while one second before midnight and
 * midnight plus 86400 seconds fail.
 */
package com.lorvovo.hsehome.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The splash counts opens per day with TimeUtils.isToday on epoch seconds. */
class TimeUtilsTest {
    @Test
    fun isTodayTakesSecondsAndEndsAtMidnight() {
        val midnight = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }
        val start = midnight.timeInMillis / 1000
        assertTrue(TimeUtils.isToday(System.currentTimeMillis() / 1000))
        assertTrue(TimeUtils.isToday(start))
        assertFalse(TimeUtils.isToday(start - 1))
        assertFalse(TimeUtils.isToday(start + 86400))
    }
}
