/*
 * Shows a paged list of courses whose access has become invalid, calling RetrofitApis directly.
 * requestPage sets pageIndex and calls getInvalidedCourseList. A response with a zero code goes to
 * onDataLoaded, which adds the items or replaces the list. A non-zero code or a network error goes
 * to reloadPage, which rolls back the page number, and a toast is shown. Tapping an item either
 * shows a dialog about a deleted course or opens the course detail, depending on privInvalidType.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.MyStudyClassAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvalidCourse
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_my_course_list.*

class CourseInvalidedListFragment :
    BaseStatisticsFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = CourseInvalidedListFragment()
    }

    private val layoutRes by lazy { R.layout.fragment_my_course_list }
    // The adapter shares this list, and the click handler looks up tapped items in it by position.
    private val dataList = ArrayList<MultiItemEntity>()
    //接口入参 第几页 每页记录数
    private var pageIndex = 1
    private var pageSize = 10
    // Checked against dataList.size after each page to decide when load-more ends.
    private var totalCount = 0

    private var adapter: MyStudyClassAdapter? = null

    // 上拉加载失败时回退页码
    private fun reloadPage(isLoadMore: Boolean) {
        // Only load-more rolls back, because a refresh is always page 1. Example: if loading page
        // 3 fails, pageIndex drops to 2, and the next load-more asks for page 3 again.
        if (isLoadMore) {
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    // The close listener does nothing with either of its arguments.
    private fun showDeletedCourseDialog() {
        ComNoTitleDialog(
            context!!,
            getString(R.string.course_already_deleted_please_contact_administator),
            ComNoTitleDialog.OnCloseListener { _, _ -> })
            .setPositiveButton(getString(R.string.contact_the_administrator))
            .setNegativeButton(getString(R.string.know)).show()
    }

    // Example: total_count 15 with pages of 10 gives 10 items, then 15; since 15 <= 15,
    // loadMoreEnd stops further requests.
    fun onDataLoaded(isLoadMore: Boolean, data: BaseResultItems<List<InvalidCourse>>) {
        if (isLoadMore) {
            dataList.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            // A refresh resets the page and replaces the contents instead of adding to them.
            pageIndex = 1
            dataList.clear()
            dataList.addAll(data.items)
            adapter?.setNewData(dataList)
        }

        // The load-more loading state is cleared before checking whether every item has arrived.
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        if (totalCount <= dataList.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = MyStudyClassAdapter(dataList).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvList)
            // 加载空view
            val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_standard_with_button,null,false)
            emptyView.findViewById<TextView>(R.id.tvDes).text = "暂无失效课程"
            setEmptyView(emptyView)

            //点击
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    if (ClickUtils.isFastClick()) return
                    // The cast works because onDataLoaded is the only place that fills dataList,
                    // and it adds only InvalidCourse items.
                    val item = dataList[position] as InvalidCourse
                    //如果课程的权限失效是由于后台删除导致的，则弹窗提示联系管理员
                    if (item.privInvalidType == 2){
                        showDeletedCourseDialog()
                    }else{
                        EventBus.post(StartFragmentEvent(
                            CourseDetailFragment.newInstance(item.courseCode,item.courseCoverFileUrl)))
                    }
                }
            })

            //上拉加载
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    //获取数据
                    requestPage(true)
                }
            }, rvList)
            setPreLoadNumber(5)
        }
    }

    override fun getLayoutId() = layoutRes

    override fun initData(savedInstanceState: Bundle?) {}

    fun requestPage(isLoadMore :Boolean){
        if (isLoadMore){
            pageIndex++
        }else{
            rvList?.smoothScrollToPosition(0)
            pageIndex = 1
        }

        RetrofitApis.apply {
            // Throws if the fragment is detached when the request is made.
            getInvalidedCourseList(pageIndex.toString(), pageSize.toString(),object : MyObserver<BaseResult<BaseResultItems<List<InvalidCourse>>>>(context!!,!isLoadMore){
                override fun next(result : BaseResult<BaseResultItems<List<InvalidCourse>>>) {
                    // A zero code means success; any other code is treated like a failure, rolling
                    // back the page and showing the server message.
                    if (result.codeIsZero()){
                        onDataLoaded(isLoadMore, result.data)
                    }else{
                        //请求成功但是执行异常
                        reloadPage(isLoadMore)
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                    // 上拉加载情况 pageNum--
                    reloadPage(isLoadMore)
                    // Network and parsing failures roll back the page in the same way, then show a
                    // generic load-failed toast.
                    R.string.load_data_fail.showResToast()
                }
            })
        }
    }
}
