/*
 * Single callback that shows a wrapped list of JobsBean job positions.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean

/**
 * 任职岗位列表
 */
interface JobsView {

    fun showJobs(jobs: BaseResultItems<List<JobsBean>>)
}
