/*
 * Stores AppStatistics records in the default Realm and keeps an in-memory count of saves. save
 * writes only while the network is connected and then raises the counter through updateCount. Once
 * the counter reaches the configured limit, updateCount posts event 126 and resets the counter to
 * zero. Every method opens its own Realm instance and closes it before returning.
 */
package com.lorvovo.hsehome.db

import com.lorvovo.hsehome.MyApplication
import com.lorvovo.hsehome.util.NetworkUtils
import com.lorvovo.hsehome.bean.AppStatistics
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus

import io.realm.Realm
import io.realm.RealmResults

object AppStatisticsDao {
    private val statisticsSetting = SpUtils.getString(AppHolder.getApp(),"sp_storage_front_setting_statistics_data")
    /**
     * The limit comes from a stored setting read once when the object is initialized, and defaults
     * to 200 when that setting is null or empty.
     */
    private val maxStatisticsCount = if(statisticsSetting==null||statisticsSetting.isEmpty()){200}else{statisticsSetting.toInt()}
    private var statisticsCount = 0

    @JvmStatic
    fun updateCount(count:Int){
        // With a limit of 200, a count of 199 is stored as is, while 200 posts 126 and stores 0.
        statisticsCount = if(count>= maxStatisticsCount){
            EventBus.post(126)
            0
        }else {
            count
        }
    }

    /**
     * 删除所有统计
     */
    fun deleteAll(){
        val r = Realm.getDefaultInstance()
        // The results belong to r, so the transaction must run before r is closed.
        val allSharpness = r.where(AppStatistics::class.java).findAll()
        r.executeTransaction(DeleteAllTransaction(allSharpness))
        r.close()
    }
    /**
     * 查询所有统计
     */
    fun queryAll(): MutableList<AppStatistics> {
        val r = Realm.getDefaultInstance()
        val allSharpness = r.where(AppStatistics::class.java).findAll()
        // copyFromRealm detaches the objects so the list stays usable after the instance closes.
        val result = r.copyFromRealm<AppStatistics>(allSharpness)
        r.close()
        return result
    }

    /**
     * 保存
     */
    fun save(model:AppStatistics) {
        // When offline, nothing is stored and the counter does not change.
        if(NetworkUtils.isConnected()){
            val r = Realm.getDefaultInstance()
            r.executeTransaction(InsertTransaction(model))
            r.close()
            updateCount(statisticsCount+1)
        }
    }

    private class InsertTransaction(private val statistics: AppStatistics) :
            Realm.Transaction {
        override fun execute(realm: Realm) {
            // Replaces an existing record with the same primary key instead of adding a duplicate.
            realm.copyToRealmOrUpdate(statistics)
        }
    }

    private class DeleteAllTransaction(private val results: RealmResults<AppStatistics>) :
            Realm.Transaction {
        override fun execute(realm: Realm) {
            results.deleteAllFromRealm()
        }
    }

}
