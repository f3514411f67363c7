/*
 * Callback interface for an exercise screen covering exercise choice and saving, refreshes,
 * ordering changes and tab or page navigation. Only onOrderChanged's sort and the exercise beans
 * may be null.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean

interface CourseExerciseView {
    fun onExerciseChosen(bean: CourseExerciseBean?)
    fun onRefresh()
    fun onExerciseSaved(bean: CourseExerciseBean?)
    fun onOrderChanged(orderTag:String,sort:String?,isClick:Boolean)
    fun onTabChanged(position: Int, isExercise:Boolean, tag:String)
    fun onPageSelected(position: Int)
}
