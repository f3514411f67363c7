/*
 * Persists CourseSharpness rows in the default Realm, keyed by the mlc_id field. save inserts or
 * replaces a row. queryByCourseId returns a detached copy of the first match, or null.
 * deleteByCourseId removes every row that matches. Each call opens the default instance and closes
 * it before returning.
 */
package com.lorvovo.hsehome.db

import com.lorvovo.hsehome.bean.CourseSharpness

import io.realm.Realm
import io.realm.RealmResults

object CourseSharpnessDao {

    /**
     * 根据课程Id删除
     */
    fun deleteByCourseId(mlcId: Int){
        val r = Realm.getDefaultInstance()
        val query = r.where(CourseSharpness::class.java)
        // The field name string must match the model's field, or the query cannot find it.
        query.equalTo("mlc_id", mlcId)
        // These live results are tied to r, so the delete transaction has to run before the close.
        val results = query.findAll()
        r.executeTransaction( DeleteTransaction(results))
        r.close()
    }
    /**
     * 根据课程Id查询
     */
    fun queryByCourseId(mlcId: Int): CourseSharpness? {

        // The result is copied out of this instance, so the instance can be closed.
        val r = Realm.getDefaultInstance()
        val query = r.where(CourseSharpness::class.java)
        query.equalTo("mlc_id", mlcId)
        val courseSharpness = query.findFirst()
        // Null when no row has this mlc_id.
        val result = if (courseSharpness != null) r.copyFromRealm(courseSharpness) else null
        r.close()
        return result
    }

    /**
     * 保存
     */
    fun save(model:CourseSharpness) {
        val r = Realm.getDefaultInstance()
        r.executeTransaction(InsertTransaction(model))
        r.close()
    }

    private class InsertTransaction(private val sharpness: CourseSharpness) :
            Realm.Transaction {
        override fun execute(realm: Realm) {
            realm.copyToRealmOrUpdate(sharpness)
        }
    }

    private class DeleteTransaction(private val results: RealmResults<CourseSharpness>) :
            Realm.Transaction {
        override fun execute(realm: Realm) {
            // An empty result deletes nothing.
            results.deleteAllFromRealm()
        }
    }

}
