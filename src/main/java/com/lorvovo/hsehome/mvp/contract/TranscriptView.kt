/*
 * Callback interface, outside the MVP base classes, that shows a non-null TranscriptBean.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.TranscriptBean

interface TranscriptView {

    fun showTranscript(result: TranscriptBean)
}
