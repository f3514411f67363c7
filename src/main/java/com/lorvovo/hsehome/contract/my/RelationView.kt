/*
 * Callbacks that toggle loading and render one RelationBean tagged with an Int type.
 */
package com.lorvovo.hsehome.contract.my

import com.lorvovo.hsehome.mvp.fragment.my.bean.RelationBean

interface RelationView {

    fun showRelationLoading(loading: Boolean)

    fun showRelation(any: RelationBean, type: Int)
}
