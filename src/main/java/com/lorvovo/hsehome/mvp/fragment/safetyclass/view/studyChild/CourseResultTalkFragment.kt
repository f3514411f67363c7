/*
 * Shows a paged list of course discussion talks inside a CourseStudyResultFragment parent, and
 * keeps that list in step with deletes and replies. loadTalks sends a page request, and
 * TalkListObserver passes the reply to handleItems or, on error, to onLoadFail, which share the
 * page, total and talks state. onViewCreated builds the adapter after layout and then subscribes
 * to EventBus. onLazyInitView requests the first page and sets ready. Events 4005, 4006 and 4007
 * add a root talk, add a reply or remove a reply; replies go to the row at selectedPosition, which
 * a tap sets first.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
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
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyTalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyTalkQuickAnsFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

class CourseResultTalkFragment : BaseStatisticsFragment() {

    companion object Factory {
        @JvmStatic
        fun newInstance(): CourseResultTalkFragment {
            return CourseResultTalkFragment()
        }
    }


    /**
     * Holds total_count from the last successful page; once talks.size reaches it, load-more is
     * ended.
     */
    private var total : Int = 0
    private var adapter : CourseTalkAdapter? = null
    /**
     * Holds the row last tapped, for a reply or for the detail page, so that events 4006 and 4007
     * change that row.
     */
    private var selectedPosition : Int = 0
    /**
     * Stays false until the first load is requested, so events that arrive earlier are dropped.
     */
    private var ready = false
    private val layout by lazy {
        R.layout.fragment_course_study_talk
    }

    /**
     * The adapter is built on this same list, so any change here shows after a notify call.
     */
    private var talks : ArrayList<CourseTalk> = arrayListOf()
    /**
     * Counts from 1. loadTalks raises it before a load-more request, and onLoadFail lowers it
     * again so a retry asks for the same page.
     */
    private var page = 1
    private var pageSize = 20

    /**
     * Keeps the id rather than the position, because rows can move while the request runs.
     */
    private fun deleteTalk(position : Int) {
        val talkId = talks[position].id
        RetrofitApis.deleteCourseTalkById(talkId, object : MyObserver<BaseResult<Any>>(context) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<Any>) {
                // Finds the row again by id, so a row that has already gone is not removed twice
                // and no other row is removed by mistake.
                val index = talks.indexOfFirst { it.id == talkId }
                if (result.codeIsZero() && index >= 0) {
                    removeItem(index)
                }
                // The server message is shown on success and on a refused delete alike.
                showToast(result.message)
            }
        })
    }

    // 服务端删除了，本地也删掉
    private fun removeItem(position: Int) {
        // With 40 rows loaded and one deleted, 39 / 20 gives page 1, so the next load-more asks
        // for page 2 again; rows already held are dropped by the id filter in handleItems.
        talks.removeAt(position)
        // Next load-more re-asks the page of the first row not loaded.
        page = talks.size / pageSize
        adapter?.notifyItemRemoved(position)
        // Rebinds every row below the removed one, so each gets its new position.
        adapter?.notifyItemRangeChanged(position, talks.size - position)
    }

    /**
     * A failed refresh changes nothing, because page was already reset to 1.
     */
    private fun onLoadFail(isLoadMore : Boolean) {
        if (isLoadMore) {
            page --
            adapter?.loadMoreFail()
        }
    }

    /**
     * A load-more appends to the list, while a refresh replaces its contents and hands it back to
     * the adapter. A null page changes nothing.
     */
    private fun handleItems(items : BaseResultItems<List<CourseTalk>>?, isLoadMore: Boolean) {

        if (items != null) {
            if (isLoadMore) {
                // Adds only ids not yet in the list, so overlap from shifted pages after a delete
                // or an insert is not shown twice.
                talks.addAll(items.items.filter { item -> talks.none { it.id == item.id } })
                adapter?.notifyDataSetChanged()
                adapter?.loadMoreComplete()
            } else {
                talks.clear()
                talks.addAll(items.items)
                adapter?.setNewData(talks)
            }
            total = items.total_count
            // Ends load-more when no rows remain on the server, such as a total of 35 after two
            // pages of 20.
            if (total <= talks.size) {
                adapter?.loadMoreEnd()
            }
        }
    }

    private fun registerEvents() {
        // The subscription is tied to compositeDisposable, so clearing that disposable also drops
        // this listener.
        EventBus.subscribe(EventMessage::class.java, compositeDisposable,
                object : EventBus.EventCallback<EventMessage> {
                    override fun onError(e: Throwable?) {
                        // After a stream error, clears the subscriptions and subscribes again so
                        // later events still arrive.
                        clearDisposables()
                        registerEvents()
                    }

                    override fun onEvent(event: EventMessage?) {
                        if (!ready) {
                            return
                        }
                        if (event?.code == 4005) { // 增加了root
                            val talk = event.value as CourseTalk
                            // Shows the new talk at once, then the silent first-page refresh below
                            // replaces the list with the server's order.
                            talks.add(0, talk)
                            adapter?.notifyDataSetChanged()
                            loadTalks(false, false)
                        }
                        else if (event?.code == 4006) { // 增加了一条二级回复
                            // Skips the event if the selected row no longer exists, for example
                            // after a delete or a refresh.
                            if (talks.size > selectedPosition) {
                                val talkChild = event.value as CourseTalkChild
                                talks[selectedPosition] = talks[selectedPosition].apply {
                                    if (post == null) {
                                        post = ArrayList()
                                    }
                                    post.add(0, talkChild)
                                    answerCount = answerCount + 1
                                }
                                adapter?.notifyItemChanged(selectedPosition)
                            }
                        }
                        else if (event?.code == 4007) { // 删除了一条二级回复
                            if (talks.size > selectedPosition) {
                                val pos = event.value as Int
                                // Here event.value is the index of the reply within the selected
                                // talk's post list.
                                talks[selectedPosition].answerCount = talks[selectedPosition].answerCount - 1
                                talks[selectedPosition].post.removeAt(event.value)
                                adapter?.notifyItemChanged(selectedPosition)
                            }
                        }
                    }
                }
        )
    }

    /**
     * Does nothing until the parent holds a courseDetail. The cast throws if the parent is any
     * other fragment type.
     */
    private fun loadTalks(isLoadMore : Boolean, isFirst: Boolean) {
        val m = parentFragment
        if (m != null) {
            (m as CourseStudyResultFragment).let {
                if (m.courseDetail != null) {
                    if (isLoadMore) { page++ }
                    else { page = 1 }
                    // TalkListObserver gets isFirst as showLoading, so only the first load shows
                    // the loading indicator.
                    RetrofitApis.getCourseTalkList(page.toString(), pageSize.toString(),
                            m.courseDetail!!.courseId.toString(), m.courseDetail!!.coursePurviewInfo!!.mlcPrivId,
                            TalkListObserver(context, isFirst, this, isLoadMore, isFirst)
                    )
                }
            }
        }
    }

    override fun onLazyInitView(bundle: Bundle?) {
        super.onLazyInitView(bundle)
        // The first page is requested before ready is set. Events still run only after this method
        // returns, because ready is set last.
        loadTalks(false, true)
        ready = true
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Runs after layout. Until then adapter is null, so a reply that arrives first only fills
        // talks, and the adapter shows it once it is built.
        view.post {
            val adapter = CourseTalkAdapter(R.layout.item_course_study_talk_list, talks)
            requireView().findViewById<RecyclerView>(R.id.rvTalk)
                .layoutManager = LinearLayoutManager(context)
            adapter.bindToRecyclerView(requireView().findViewById(R.id.rvTalk))
            adapter.setEmptyView(R.layout.empty_course_talk)
            // Asks for the next page while five rows are still left below the last visible row.
            adapter.setPreLoadNumber(5)
            adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadTalks(true, false)
                }
            }, requireView().findViewById(R.id.rvTalk))
            adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                ) {
                    // Ignores the tap when ClickUtils.isFastClick(500) reports it as too quick
                    // after the last one.
                    if (ClickUtils.isFastClick(500)) return
                    when (view.id) {
                        R.id.itemTvDelete -> {
                            // If the permission data is missing, it counts as 0, which blocks the
                            // action with a toast.
                            if ((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_COMMENT ?: 0) <= 0){
                                showMessageToast()
                                return
                            }
                            deleteTalk(position)
                        }
                        else -> {
                            // 回复他的一级
                            if ((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_SUBCOMMENT ?: 0) <= 0){
                                showMessageToast()
                                return
                            }
                            // Remembered so that the 4006 event from the quick-answer page adds
                            // the reply to this row.
                            selectedPosition = position
                            // 无转场动画打开快速回复页
                            val transaction = ((this@CourseResultTalkFragment.parentFragment) as SwipeBackFragment)
                                .extraTransaction()
                            transaction.setCustomAnimations(0, 0, 0, 0)
                            transaction.start(
                                    CourseStudyTalkQuickAnsFragment.newInstance(
                                            talks[position].id,
                                            talks[position].mlcId,
                                            (if (talks[position].companyName?.isEmpty() ?: true) {
                                                talks[position].showname
                                            } else {
                                                talks[position].companyName!!
                                            })
                                    )
                            )
                        }
                    }
                }
            })
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                ) {
                    if (ClickUtils.isFastClick(500)) return
                    // 显示回答的答案
                    selectedPosition = position
                    // The detail page may post 4006 or 4007 events, which will then change this
                    // row.
                    EventBus.post(StartFragmentEvent(CourseStudyTalkDetailFragment.newInstance(talks[position])))
                }
            })
            this.adapter = adapter
            registerEvents()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun releaseViews() {

    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun initViews(bundle: Bundle?) {
    }

    /**
     * A nested class that holds the fragment directly and routes each outcome back to it.
     */
    class TalkListObserver(context : Context?, showLoading : Boolean,
                           private val fragment: CourseResultTalkFragment, private val isLoadMore : Boolean,
                           isFirst: Boolean
                           // 是否第一次加载
    )
        : MyObserver<BaseResult<BaseResultItems<List<CourseTalk>>>>(context, showLoading) {
        override fun error(e: Throwable) {
            showResToast(R.string.load_data_fail)
            fragment.onLoadFail(isLoadMore)
        }

        override fun next(result: BaseResult<BaseResultItems<List<CourseTalk>>>) {
            // A non-zero code counts as a failure, so a load-more gets its page step undone.
            if (result.codeIsZero()) {
                fragment.handleItems(result.data, isLoadMore)
            } else {
                showToast(result.message)
                fragment.onLoadFail(isLoadMore)
            }
        }
    }
}
