/*
 * Shows a paged list of course talks inside a CourseStudyResultNewFragment parent, loading 20 per
 * page from RetrofitApis with the parent's course id and privilege id. The talks list is the one
 * store: the adapter is built on it once the view is posted, fetch results are merged into it,
 * deletes remove from it, and EventBus messages add talks or change the replies of one row.
 * onLazyInitView fetches page 1 and sets ready, so events that arrive earlier are ignored.
 * selectedPosition is set by item and reply clicks and tells later reply events which row to
 * change.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseTalkAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalk
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseTalkChild
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyTalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyTalkQuickAnsFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

class CourseResultTalkNewFragment : BaseStatisticsFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): CourseResultTalkNewFragment {
            return CourseResultTalkNewFragment()
        }
    }
    /**
     * Server's total_count from the last fetch; once talks holds that many rows, load-more is
     * ended.
     */
    private var totalCount: Int = 0
    private var adapter: CourseTalkAdapter? = null
    /**
     * Row last opened for detail or reply; 4006 and 4007 events apply to it, after a bounds check.
     */
    private var selectedPosition: Int = 0
    private var ready: Boolean = false
    /**
     * 1-based page of the last request; raised before a load-more request and lowered again if
     * that request fails.
     */
    private var pageIndex: Int = 1
    private var pageSize: Int = 20
    /**
     * One backing list shared with the adapter, so rows added before the adapter exists still show
     * once it is built.
     */
    private val talks = ArrayList<CourseTalk>()
    private val layout: Int by lazy {
        R.layout.fragment_course_study_talk
    }

    private fun deleteTalk(position: Int) {
        // The id is kept so the response can find the row again, since inserts or reloads may have
        // moved it in the meantime.
        val talkId = talks[position].id
        RetrofitApis.deleteCourseTalkById(talkId,
                object : MyObserver<BaseResult<Any>>(context) {
                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                    }

                    override fun next(result: BaseResult<Any>) {
                        // Looked up by id when the response comes; if the row is gone, index is -1
                        // and nothing is removed, but the server message still shows.
                        val index = talks.indexOfFirst { it.id == talkId }
                        if (result.codeIsZero() && index >= 0) {
                            removeTalkAt(index)
                        }
                        showToast(result.message)
                    }

                })
    }

    private fun removeTalkAt(position: Int) {
        talks.removeAt(position)
        // Next load-more re-asks the page of the first row not loaded.
        pageIndex = talks.size / pageSize
        adapter?.notifyItemRemoved(position)
        // Rows after the removed one shift up, so their bound positions are refreshed too.
        adapter?.notifyItemRangeChanged(position, talks.size - position)
    }

    private fun loadMoreFailed(isLoadMore: Boolean) {
        if (isLoadMore) {
            // Undoes the increment made in loadTalks so a retry asks for the same page; a failed
            // refresh leaves pageIndex at 1.
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    private fun handleTalks(items: BaseResultItems<List<CourseTalk>>?, isLoadMore: Boolean) {
        if (items != null) {
            if (isLoadMore) {
                // Pages can overlap after deletes or inserted talks, so rows whose id is already
                // in talks are skipped.
                talks.addAll(items.items.filter { item -> talks.none { it.id == item.id } })
                adapter?.notifyDataSetChanged()
                adapter?.loadMoreComplete()
            } else {
                talks.clear()
                talks.addAll(items.items)
                adapter?.setNewData(talks)
            }
            totalCount = items.total_count
            // For example, a total_count of 45 with 45 rows loaded stops further load-more calls.
            if (totalCount <= talks.size) {
                adapter?.loadMoreEnd()
            }
        }
    }

    private fun observeEvents() {
        EventBus.subscribe(EventMessage::class.java
        , compositeDisposable
        , object : EventBus.EventCallback<EventMessage> {
                override fun onError(e: Throwable?) {
                    // On a subscription error, drops the disposables and subscribes again so later
                    // events still arrive.
                    clearDisposables()
                    observeEvents()
                }

                override fun onEvent(event: EventMessage?) {
                    // Until onLazyInitView has started the first page load, events are dropped.
                    if (!ready) {
                        return
                    }
                    // 4005: a new talk, 4006: a reply to the selected talk, 4007: index of a removed reply
                    if (event?.code == 4005){
                        val post = event.value as CourseTalk
                        talks.add(0, post)
                        adapter?.notifyDataSetChanged()
                        // The inserted row shows at once, then page 1 is fetched without a loading
                        // view and replaces the list.
                        loadTalks(false, false)
                    } else if (event?.code == 4006){
                        if (talks.size > selectedPosition){
                            val reply = event.value as CourseTalkChild
                            // apply changes the same object and returns it, so the assignment puts
                            // back the same instance.
                            talks[selectedPosition] = talks[selectedPosition].apply {
                                // A talk with no replies gets a list first, so the new reply can
                                // go at its head.
                                if (this.post == null) {
                                    this.post = ArrayList()
                                }
                                this.post?.add(0, reply)
                                this.answerCount = this.answerCount.inc()
                            }
                            adapter?.notifyItemChanged(selectedPosition)
                        }
                    } else if (event?.code == 4007){
                        if (talks.size > selectedPosition){
                            val childPosition = event.value as Int
                            talks[selectedPosition] = talks[selectedPosition].apply {
                                this.answerCount = this.answerCount.dec()
                            }
                            // The event value is the reply's index within the selected talk's post
                            // list.
                            talks[selectedPosition].post.removeAt(childPosition)
                            adapter?.notifyItemChanged(selectedPosition)
                        }
                    }
                }
            })
    }

    private fun loadTalks(isLoadMore: Boolean, showLoading: Boolean) {
        // Nothing loads unless there is a parent with a course detail; the cast throws if the
        // parent is another fragment type.
        parentFragment?.let {
            val parent = it as CourseStudyResultNewFragment
            if (parent.courseDetail != null) {
                if (isLoadMore) {
                    pageIndex++
                } else {
                    pageIndex = 1
                }
                // Page and size are sent as strings, along with the course id and the course's
                // mlcPrivId.
                RetrofitApis.getCourseTalkList(pageIndex.toString(), pageSize.toString()
                , parent.courseDetail!!.courseId.toString()
                    , parent.courseDetail!!.coursePurviewInfo!!.mlcPrivId
                    , object : MyObserver<BaseResult<BaseResultItems<List<CourseTalk>>>>(context, showLoading) {

                        override fun error(e: Throwable) {
                            showResToast(R.string.load_data_fail)
                            loadMoreFailed(isLoadMore)
                        }

                        override fun next(result: BaseResult<BaseResultItems<List<CourseTalk>>>) {
                            if (result.codeIsZero()) {
                                handleTalks(result.data, isLoadMore)
                            } else {
                                showToast(result.message)
                                loadMoreFailed(isLoadMore)
                            }
                        }
                    })
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadTalks(false, true)
        // Set once the request has been sent, not when it returns.
        ready = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs on the view's message queue after onViewCreated has returned, so requireView
        // is available inside.
        view.post {
            val adapter = CourseTalkAdapter(R.layout.item_course_study_talk_list, talks)
            val rvTalk = requireView().findViewById<RecyclerView>(R.id.rvTalk)
            rvTalk.layoutManager = LinearLayoutManager(context)
            adapter.bindToRecyclerView(rvTalk)
            adapter.setEmptyView(R.layout.empty_course_talk)
            // Load-more is requested before the list end is reached, 5 rows ahead.
            adapter.preLoadNumber = 5
            adapter.setOnLoadMoreListener({
                loadTalks(true, false)
            }, rvTalk)

            adapter.setOnItemChildClickListener { _adapter, view, position: Int ->
                if (!ClickUtils.isFastClick(500)){
                    when(view.id){
                        R.id.itemTvDelete -> {
                            // A missing permission object counts as 0, so the delete is refused
                            // and a message shown instead.
                            if (UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_COMMENT ?: 0 <= 0) {
                                showMessageToast()
                                return@setOnItemChildClickListener
                            }
                            deleteTalk(position)
                        }
                        else -> {
                            // Any other child view opens the quick reply screen, which needs the
                            // sub-comment permission.
                            if (UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_SUBCOMMENT ?: 0 <= 0) {
                                showMessageToast()
                                return@setOnItemChildClickListener
                            }

                            // Remembered so a later 4006 event adds its reply to this row.
                            selectedPosition = position
                            val support = (parentFragment as SwipeBackFragment).extraTransaction()
                            support.setCustomAnimations(0, 0,  0, 0)

                            // Opened over this screen without hiding it, through the parent's
                            // transaction with no animations; the reply target name falls back to
                            // showname when companyName is null or empty.
                            support.startDontHideSelf(CourseStudyTalkQuickAnsFragment.newInstance(
                                talks[position].id, talks[position].mlcId
                                , if (talks[position].companyName.isNullOrEmpty()) talks[position].showname else talks[position].companyName!!))
                        }
                    }
                }
            }

            adapter.setOnItemClickListener { _adapter, view, position: Int ->
                if (!ClickUtils.isFastClick(500)){
                    // Also read by the 4007 event, which removes a reply from this row.
                    selectedPosition = position
                    EventBus.post(StartFragmentEvent(CourseStudyTalkDetailFragment.newInstance(talks[position])))
                }
            }

            // Assigned only now, so adapter?. calls made before this are skipped while talks still
            // collects the data.
            this@CourseResultTalkNewFragment.adapter = adapter

            // Subscribed only after the adapter exists, so the event handlers can notify it.
            observeEvents()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
