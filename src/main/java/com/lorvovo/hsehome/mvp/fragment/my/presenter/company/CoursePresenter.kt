/*
 * Backs a course library screen: it adds a course to the library, deletes one, and loads paged
 * course lists, reporting each result to a CourseDetailView. Add and delete carry a list position
 * that is never sent to the server; it is handed back to the view with the result. loadCourseList
 * picks between two endpoints by show type. Only the non-"all" branch marks the returned courses
 * with hadCheckPckCourse "1".
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.CourseDetailView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class CoursePresenter(context: Context) : BasePresenter<CourseDetailView>(context) {

    private val currentView : CourseDetailView?
        get() = view

    fun selectLibraryCourse(cpcCourseId : String, position : Int) {
        // The request sends only cpcCourseId. On success the returned detail is paired with the
        // caller's position.
        RetrofitApis.selectCourseInLibrary(cpcCourseId,object : MyObserver<BaseResult<CourseDetailBean>>(contextRef?.get(), true) {
            override fun next(t: BaseResult<CourseDetailBean>) {
                if(t.codeIsZero()){
                    currentView?.showCourseDetail(position, t.data)
                } else {
                    showToast(t.message)
                }
            }

            // An empty handler: a failed request reaches neither the view nor the user.
            override fun error(e: Throwable) {
            }
        })
    }

    /**
     * 删除资源库课程
     */
    fun deleteLibraryCourse(id : String, position: Int) {
        // On a zero code the view is told the position of the removed row through showCourseCount.
        // A transport error is swallowed, as in selectLibraryCourse.
        RetrofitApis.deleteCourseInLibrary(id,object: MyObserver<BaseResult<Any>>(contextRef?.get(), true){
            override fun next(t: BaseResult<Any>) {
                if(t.codeIsZero()){
                    currentView?.showCourseCount(position)
                } else {
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {

            }

        })
    }

    /**
     * A show type of "all" goes to getCourseList, which also receives the type. Any other value,
     * for example "" or "company", goes to companyPckList, which does not receive the type. Both
     * endpoints get searchKey as their last argument, and isLoadMore is only passed back to the
     * view.
     */
    fun loadCourseList(isLoadMore : Boolean, pageIndex: Int, pageSize: Int, mShowType : String, mIdstId : String , mClsId : String, searchKey : String?) {
        if(mShowType != "all"){ // 企业课程库的课程列表
            RetrofitApis.companyPckList(pageIndex.toString(),pageSize.toString(),mIdstId,mClsId, object : MyObserver<BaseResult<BaseResultItems<List<CourseDetailBean>>>>(contextRef?.get(),false){
                override fun next(t: BaseResult<BaseResultItems<List<CourseDetailBean>>>) {
                    if(t.codeIsZero()){
                        for(bean in t.data.items){
                            // Every item in the page is flagged before the view sees it.
                            bean.hadCheckPckCourse = "1"
                        }
                        currentView?.showCourses(isLoadMore, t.data)
                    } else {
                        // In this branch a failed code or an error only ends the loading state,
                        // with no toast. The "all" branch below also toasts.
                        currentView?.showCourseLoading(isLoadMore)
                    }
                }

                override fun error(e: Throwable) {
                    currentView?.showCourseLoading(isLoadMore)
                }
            }, searchKey)
        } else {
            RetrofitApis.getCourseList(pageIndex.toString(), pageSize.toString(), mShowType, mIdstId, mClsId, object : MyObserver<BaseResult<BaseResultItems<List<CourseDetailBean>>>>(contextRef?.get(),false) {
                override fun next(t: BaseResult<BaseResultItems<List<CourseDetailBean>>>) {
                    if(t.codeIsZero()){
                        currentView?.showCourses(isLoadMore,t.data)
                    } else {
                        showToast(t.message)
                        currentView?.showCourseLoading(isLoadMore)
                    }
                }

                override fun error(e: Throwable) {
                    // Transport errors show the load_data_fail string resource rather than the
                    // exception text.
                    showResToast(R.string.load_data_fail)
                    currentView?.showCourseLoading(isLoadMore)
                }
            } ,searchKey)
        }
    }


}
