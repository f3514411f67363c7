/*
 * Single callback that renders one StudyPlanCourseBean result.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanCourseBean

interface StudyPlanCourseView {

    fun showStudyPlanCourse(baseResultVo: StudyPlanCourseBean)
}
