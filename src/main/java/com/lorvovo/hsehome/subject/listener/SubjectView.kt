/*
 * View callbacks for a subject: loaded, updated, retry and empty states.
 */
package com.lorvovo.hsehome.subject.listener

import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean

interface SubjectView {


    fun onSubjectLoaded(subject: SubjectBean)
    fun onSubjectUpdated(subject: SubjectBean)
    fun onRetry()
    fun onEmpty()
}
