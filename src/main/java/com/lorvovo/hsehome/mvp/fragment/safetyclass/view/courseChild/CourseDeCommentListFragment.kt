/*
 * Lists a course's comments page by page, reading the course from the parent
 * CourseDetailFragment's courseDetail. requestComments either resets pageIndex to 1 or advances
 * it. handleCommentResult then either replaces the comments list, which backs the adapter, or
 * appends to it. Failures roll pageIndex back through showLoadMoreError. The adapter and the event
 * subscription are created in a runnable posted from onViewCreated, but the first request fires
 * from onActivityCreated. So an early result is only stored and is shown once the adapter is built
 * on the same list. Comments announced on the event bus with code 4003 are inserted at the top.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.courseChild

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseCommentAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseComment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_detail_comment_list.*

/**
 * 课程详情 - 评论Fragment
 *
 */
class CourseDeCommentListFragment : BaseStatisticsFragment() {



    @get:JvmName("layoutIdValue")
    private val layoutId: Int by lazy { R.layout.fragment_course_detail_comment_list }

    private val comments = mutableListOf<CourseComment>()

    private var adapter: CourseCommentAdapter? = null

    // One-based page number. It is advanced before a load-more request and rolled back if that
    // request fails.
    private var pageIndex = 1
    private var pageSize = 10
    // Total reported by the server, bumped locally for each comment that arrives by event. Once
    // comments.size reaches it, load-more is ended.
    private var totalCount = 0


    /**
     * 出现加载更多错误
     */
    private fun showLoadMoreError(isLoadMore: Boolean) {
        if (isLoadMore) {
            // Undoes the increment made in requestComments, so the next load-more asks for the
            // same page again. A failed refresh leaves pageIndex at 1.
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    /**
     * 处理评论相关返回结果
     */
    private fun handleCommentResult(data: BaseResultItems<List<CourseComment>>?, isLoadMore: Boolean) {
        data?.also {
            if (isLoadMore) {
                val start = comments.size
                comments.addAll(it.items)
                // Positions are shifted by the header count. For example, with 10 comments and one
                // header, 10 new items are reported inserted from position 11 onward.
                adapter?.notifyItemRangeInserted(start + (adapter?.headerLayoutCount ?: 0), it.items.size)
            } else {
                // 刷新
                comments.clear()
                comments.addAll(it.items)
            }

            if (isLoadMore) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.notifyDataSetChanged()
            }

            totalCount = it.total_count

            // For example, with a total of 23, the pages bring 10, 20, then 23 comments, and
            // load-more ends after the third page. A refresh with a total of 0 ends it at once.
            if (totalCount <= comments.size) {
                adapter?.loadMoreEnd()
            }

            // 评论人数总额
            tvCommentCount?.apply {
                // The safe call skips the update when the synthetic view lookup returns null.
                text = getString(R.string.d_people_comment, totalCount)
            }
        }
    }

    /**
     * 监听新增评论事件，出错时重新注册
     */
    private fun registerCommentEvents() {
        EventBus.subscribe(EventMessage::class.java, compositeDisposable, object : EventBus.EventCallback<EventMessage?> {
            override fun onError(e: Throwable?) {
                clearDisposables()
                // Subscribes again after an error so that events for new comments keep arriving.
                registerCommentEvents()
            }

            override fun onEvent(t: EventMessage?) {
                t?.also {
                    // 新增评论事件
                    if (it.code == 4003) {
                        // Newest first: the comment goes to index 0, the same position reported to
                        // the adapter.
                        comments.add(0, it.value as CourseComment)
                        totalCount++
                        adapter?.notifyItemInserted(0)
                        rvComment.scrollToPosition(0)
                    }
                }
            }
        })
    }

    /**
     * 发起评论网络请求
     *
     * @param isLoadMore 是否为加载更多
     */
    private fun requestComments(isLoadMore: Boolean) {
        (parentFragment as CourseDetailFragment?)?.apply {
            // Without a parent of this type or a loaded courseDetail, no request is sent and
            // pageIndex is left unchanged.
            courseDetail?.also {
                if (isLoadMore) {
                    pageIndex++
                } else {
                    pageIndex = 1
                }

                RetrofitApis.getCourseCommentList(pageIndex.toString(), pageSize.toString(), it.courseId.toString(),
                        object : MyObserver<BaseResult<BaseResultItems<List<CourseComment>>>>(this@CourseDeCommentListFragment.context, !isLoadMore) {
                            override fun error(e: Throwable) {
                                showResToast(R.string.load_data_fail)
                                showLoadMoreError(isLoadMore)
                            }

                            override fun next(baseResult: BaseResult<BaseResultItems<List<CourseComment>>>) {
                                // A non-zero code counts as a failure: the server message is
                                // toasted and a load-more is rolled back.
                                if (baseResult.codeIsZero()) {
                                    handleCommentResult(baseResult.data, isLoadMore)
                                } else {
                                    showToast(baseResult.message)
                                    showLoadMoreError(isLoadMore)
                                }
                            }
                        })
            }
        }
    }


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The initial load always asks for page 1.
        requestComments(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.post {
            adapter = CourseCommentAdapter(R.layout.item_course_detail_comment_list, comments).also {
                rvComment.layoutManager = LinearLayoutManager(context)
                it.bindToRecyclerView(rvComment)
                it.setEmptyView(R.layout.empty_course_comment)
                // Loads the next page when the list scrolls near its end. With
                // setPreLoadNumber(5), loading starts while five items are still left.
                it.setOnLoadMoreListener({ requestComments(true) }, rvComment)
                it.setPreLoadNumber(5)
            }
            // Subscribed after the adapter is bound, so an inserted comment can be notified to it.
            registerCommentEvents()
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(): CourseDeCommentListFragment {
            return CourseDeCommentListFragment()
        }
    }


}
