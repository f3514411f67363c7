/*
 * Declares the callbacks an expert screen receives: a load-start signal, the home data, a page of
 * experts, and focus-change results.
 */
package com.lorvovo.hsehome.view.explosion

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofExpertListHomeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult

interface ExplosionProofExpertView {
    fun onLoadStart()
    fun onHomeLoaded(result: ExplosionProofExpertListHomeBean)
    /**
     * Carries the item id and a result text with the focus outcome.
     */
    fun onFocusResult(id: Int, resultText: String, result: UpdateFocusStatusResult)
    fun onExpertsLoaded(result: BaseResultItems<List<ExlposionProofExpertBean>>)
}
