/*
 * Holds a study length with the year, month and day it counts from; Serializable for passing
 * between screens.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.bean

import java.io.Serializable

data class StudyRecordBean(var studyLength :Int =0,
                           var fromYear :Int=0,
                           var fromMouth :Int=0,
                           var fromDay :Int=0) :Serializable {

}
