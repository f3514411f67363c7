/*
 * Builds the explosion-proof home page as one flat list of typed rows and runs the page's server
 * requests, reporting results to the attached ExplosionProofListView. loadHomeData fetches the
 * page bean, and buildHomeList turns it into nine sections. Each section is a ModuleHead heading
 * followed by its rows or one placeholder, and the heading's row index is recorded in positionMap.
 * updateFocus and applyForAgent each send a single request. getClassId resolves a classification
 * id from the stored list, fetching that list when none is cached.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofModuleHead
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.view.explosion.ExplosionProofListView
import org.jetbrains.anko.doAsync

/**
 * Presenter of the explosion-proof home page.
 */
class ExplosionProofHomePresenter(context: Context) : BasePresenter<ExplosionProofListView>(context) {

    /**
     * Maps section number (0 to 8, in page order) to the list index of that section's heading;
     * each buildHomeList rewrites it.
     */
    val positionMap = HashMap<Int, Int>()

    /**
     * Sections are appended in a fixed order, and each heading's index is read as list.size - 1
     * just after it is added. Example: two online courses give heading 0 and rows 1 and 2, so the
     * face-to-face heading lands at 3 and positionMap[1] = 3.
     */
    private fun buildHomeList(bean: ExplosionProofBean) {
        val list = arrayListOf<MultiItemEntity>()
        list.add(ExplosionProofModuleHead(contextRef!!.get()!!.getString(R.string.online_course))) // 在线课程
        positionMap[0] = 0
        if (bean.onlineCourses.isNullOrEmpty()) {
            list.add(EmptyOnlineCourseItem)
        } else {
            list.addAll(bean.onlineCourses!!)
        }
        list.add(ExplosionProofModuleHead(contextRef!!.get()!!.getString(R.string.face_to_face_course))) // 面对面课程
        positionMap[1] = list.size - 1
        if (bean.faceCourses.isNullOrEmpty()) {
            list.add(EmptyFaceCourseItem)
        } else {
            list.addAll(bean.faceCourses!!)
        }
        list.add(ExplosionProofModuleHead(contextRef!!.get()!!.getString(R.string.explosion_proof_service))) // 防爆服务
        positionMap[2] = list.size - 1
        if (bean.services.isNullOrEmpty()) {
            list.add(EmptyServiceItem)
        } else {
            // Flags the section's final row before adding it; online and face-to-face courses get
            // no such flag.
            bean.services!![bean.services!!.size - 1].isLast = true
            list.addAll(bean.services!!)
        }
        list.add(ExplosionProofModuleHead(contextRef!!.get()!!.getString(R.string.featured_question_and_answer))) // 精选问答
        positionMap[3] = list.size - 1
        // Sections with a column sub-header place that fixed row between the heading and the rows,
        // so rows start at the heading index + 2.
        list.add(QuestionHeader)
        if (bean.discuss.isNullOrEmpty()) {
            list.add(EmptyDiscussItem)
        } else {
            bean.discuss!![bean.discuss!!.size - 1].isLast = true
            list.addAll(bean.discuss!!)
        }
        list.add(ExplosionProofModuleHead(contextRef!!.get()!!.getString(R.string.explosion_proof_demand))) // 防爆需求
        positionMap[4] = list.size - 1
        list.add(DemandHeader)
        if (bean.officialSer.isNullOrEmpty()) {
            list.add(EmptyDemandItem)
        } else {
            bean.officialSer!![bean.officialSer!!.size - 1].isLast = true
            list.addAll(bean.officialSer!!)
        }
        list.add(ExplosionProofModuleHead(contextRef!!.get()!!.getString(R.string.explosion_proof_mechanism))) // 防爆机构
        positionMap[5] = list.size - 1
        list.add(MechanismHeader)
        if (bean.organs.isNullOrEmpty()) {
            list.add(EmptyAgencyItem)
        } else {
            bean.organs!![bean.organs!!.size - 1].isLast = true
            list.addAll(bean.organs!!)
        }
        list.add(ExplosionProofModuleHead(contextRef!!.get()!!.getString(R.string.explosion_proof_expert))) // 防爆专家
        positionMap[6] = list.size - 1
        list.add(ExpertHeader)
        if (bean.experts.isNullOrEmpty()) {
            list.add(EmptyExpertItem)
        } else {
            bean.experts!![bean.experts!!.size - 1].isLast = true
            list.addAll(bean.experts!!)
        }
        list.add(ExplosionProofModuleHead(contextRef!!.get()!!.getString(R.string.explosion_proof_information))) // 防爆信息
        positionMap[7] = list.size - 1
        if (bean.infos.isNullOrEmpty()) {
            list.add(EmptyInfoItem)
        } else {
            bean.infos!![bean.infos!!.size - 1].isLast = true
            list.addAll(bean.infos!!)
        }
        list.add(ExplosionProofModuleHead(contextRef!!.get()!!.getString(R.string.explosion_proof_activities))) // 防爆活动
        positionMap[8] = list.size - 1
        // The activity section draws on two lists; the placeholder appears only when both are null
        // or empty, and otherwise activitys come before acInfos.
        if (bean.activitys.isNullOrEmpty() && bean.acInfos.isNullOrEmpty()) {
            list.add(EmptyActivityItem)
        } else {
            if (!bean.activitys.isNullOrEmpty()) {
                bean.activitys!![bean.activitys!!.size - 1].isLast = true
                list.addAll(bean.activitys!!)
            }
            if (!bean.acInfos.isNullOrEmpty()) {
                bean.acInfos!![bean.acInfos!!.size - 1].isLast = true
                // acInfos flags both of its ends, so a one-element list has that single row
                // flagged as both first and last.
                bean.acInfos!![0].isFirst = true
                list.addAll(bean.acInfos!!)
            }
        }
        view?.onListLoaded(list, bean.totalCount)
    }

    fun loadHomeData() {
        // Only a result whose code is zero builds the list; other codes leave the view untouched,
        // and transport errors are only logged.
        RetrofitApis.explosionProofData("feature_ex", object : MyObserver<BaseResult<ExplosionProofBean>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

            override fun next(result: BaseResult<ExplosionProofBean>) {
                if (result.codeIsZero()) {
                    buildHomeList(result.data)
                }
            }
        })
    }

    /**
     * 更新关注状态
     */
    fun updateFocus(id: Int, type: String, position: Int) {
        // position is passed through unchanged so the view knows which row the result belongs to;
        // transport errors are ignored.
        RetrofitApis.updateFocusStatus(id.toString(), type, object : MyObserver<BaseResult<UpdateFocusStatusResult>>(contextRef?.get(), false) {
            override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                if (result.codeIsZero()) {
                    view?.onListFocusResult(position, result.data)
                } else {
                    result.message.showToast()
                }
            }

            override fun error(e: Throwable) {}
        })
    }

    /**
     * 申请为代理商
     */
    fun applyForAgent() {
        // On success the fixed confirmation text reaches the view through onListError; otherwise
        // the server message is shown as a toast.
        RetrofitApis.applyAgent("", object : MyObserver<BaseResult<Any>>(contextRef?.get(), false)// 申请为代理商
        {
            override fun error(e: Throwable) {
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    view?.onListError("申请成功，请等待工作人员审核申请。")
                } else {
                    result.message.showToast()
                }

            }
        })

    }

    /**
     * 获取防爆电气分类的ClassId: handed to [onClassId] once known, after the fetch when the cache is empty ("" when none)
     */
    fun getClassId(onClassId: (String) -> Unit) {
        // Stays empty if no category named 防爆电气 is found, so callers must handle an empty id.
        var classId: String = ""
        var list: List<ClassificationBean>? = SpUtils.getList(AppHolder.getApp(), "sp_storage_classification")
        Logger.d(list)
        // A missing or empty cache triggers a fetch, and onClassId is then called from that
        // request's next or error handler.
        if (list == null || list.size == 0) {
            RetrofitApis.getClassificationData(object : MyObserver<BaseResult<List<ClassificationBean>>>(AppHolder.getApp(), false) {
                override fun next(result: BaseResult<List<ClassificationBean>>) {
                    if (result.codeIsZero()) {
                        // Stores the fetched list in the background, so later calls can take the
                        // cached branch.
                        doAsync {
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_classification", result.data)
                        }
                        list = result.data
                        for (it: ClassificationBean in result.data) {
                            // A plain scan that keeps the last match, so if two categories share
                            // the name, the later one's clsId wins.
                            if (it.name == "防爆电气") {
                                classId = it.clsId
                            }
                        }
                    }
                    // Also runs for non-zero codes, passing the empty id, so the caller gets an
                    // answer for every response.
                    onClassId(classId)
                }

                // A failed request still answers the caller, with the id as it stood, which is
                // empty.
                override fun error(e: Throwable) = onClassId(classId)

            })
        } else {
            for (i: ClassificationBean in list!!) {
                if (i.name == "防爆电气") {
                    classId = i.clsId
                }
            }
            onClassId(classId)
        }
        Logger.d(classId)
    }

}
