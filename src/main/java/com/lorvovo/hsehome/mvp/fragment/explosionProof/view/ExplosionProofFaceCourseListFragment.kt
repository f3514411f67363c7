/*
 * Shows a paged list of face courses for one course type. The list is fetched through RetrofitApis
 * ten at a time and appended to a list that backs the adapter. onViewCreated reads the type from
 * the arguments set by newInstance, then builds the list and its load-more hook, and
 * onLazyInitView issues the first request. Every request goes through loadNextPage. The result
 * handlers either append the items and possibly end paging, or roll the page counter back.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofFaceCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofFaceCourseBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.ClickUtils
import org.jetbrains.anko.support.v4.withArguments

class ExplosionProofFaceCourseListFragment : BaseBackFragment() {

    /**
     * Holds the last page requested. It starts at 0, so the first pre-incremented request asks for
     * page 1.
     */
    private var page = 0
    private val pageSize=10
    /**
     * A value of -1 means no type was given, and initView then shows an empty title instead of
     * indexing typeTitles.
     */
    private var courseType = -1
    private var totalCount=0
    /**
     * initView picks a title by courseType minus one, so only types 1 to 4 map to an entry.
     */
    private val typeTitles= arrayListOf("防爆安全知识普及","防爆知识基础","防爆专业技术","资质认证培训")
    private val courses = ArrayList<ExplosionProofFaceCourseBean>()
    private var adapter: ExplosionProofFaceCourseAdapter? = null
    private val layout by lazy { R.layout.fragment_explosion_proof_list }
    override fun getLayoutId(): Int {
       return  layout
    }
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadNextPage()
    }

    /**
     * Pre-increments before the call so that a failure can undo it. For example, if page 2 fails,
     * onCoursesLoadFailed sets page back to 1 and the next load-more asks for page 2 again.
     */
    private fun loadNextPage() {
       requestCourses(++page,pageSize,courseType)
    }

    private fun requestCourses(page: Int, pageSize:Int, courseType: Int) {
        // The observer's second argument is true only for the first page, because page has already
        // been incremented. A non-zero code and a thrown error both go to the same failure path.
        RetrofitApis.getEPFaceCourseList(page.toString(),pageSize.toString(),courseType,object : MyObserver<BaseResult<BaseResultItems<List<ExplosionProofFaceCourseBean>>>>(context,this.page==1){

            override fun next(result: BaseResult<BaseResultItems<List<ExplosionProofFaceCourseBean>>>) {
                if (result.codeIsZero()){
                    onCoursesLoaded(result.data)
                }else{
                  onCoursesLoadFailed()
                }
            }

            override fun error(e: Throwable) {
                onCoursesLoadFailed()
            }

        })
    }

    fun onCoursesLoadFailed(){
        // The guard keeps the counter from dropping below zero, and loadMoreFail lets the adapter
        // offer a retry.
        if (page>0)page--
        adapter?.loadMoreFail()
    }

    /**
     * Appends rather than replaces, so pages accumulate in the order they were requested.
     */
    fun onCoursesLoaded(result:BaseResultItems<List<ExplosionProofFaceCourseBean>>){
        val items = result.items
        courses.addAll(items)
        adapter?.notifyDataSetChanged()
        adapter?.loadMoreComplete()
        totalCount=result.total_count
        // Paging stops once the list reaches the server total. For example, with a total of 23 and
        // a page size of 10, page 3 brings the list to 23 and loadMoreEnd is called.
        if (totalCount<=courses.size)adapter?.loadMoreEnd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the first request, since requestCourses reads courseType. A null bundle
        // gives -1, while a bundle without the key gives 0 from getInt.
        courseType=arguments?.getInt(ARG_COURSE_TYPE)?:-1
        initView()
    }
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            pop()
        }
        // Titles are indexed by course type, starting at 1
        requireView().findViewById<TextView>(R.id.centerTitle).text=if(courseType>-1) typeTitles[courseType-1] else ""

        adapter = ExplosionProofFaceCourseAdapter(R.layout.item_explosion_proof_online_course, courses)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager=LinearLayoutManager(context)
        adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvList))
        // position indexes courses directly, and isFastClick drops rapid repeat taps so that the
        // detail page is not pushed twice.
        adapter?.setOnItemClickListener { adapter, view, position ->
           if (!ClickUtils.isFastClick()){
               start(ExlposionProofFaceCourseInfoFragment.newInstance(courses[position].fcId))
           }
        }
        adapter?.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                loadNextPage()
            }

        },requireView().findViewById<RecyclerView>(R.id.rvList))
        // Triggers the next page request when five items remain before the end of the list.
        adapter?.setPreLoadNumber(5)
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }
    companion object  CourseListFactory{
        const val ARG_COURSE_TYPE="arg_course_type"
        @JvmStatic
        fun newInstance(courseType: Int): ExplosionProofFaceCourseListFragment {
            val fragment=ExplosionProofFaceCourseListFragment()
            // Stores the type in the fragment arguments, where onViewCreated reads it back.
            fragment.withArguments(ARG_COURSE_TYPE to courseType)
            return fragment
        }
    }
}
