/*
 * Shows a paged list of discussions for the course held by the parent CourseStudyFragment, and
 * keeps it in step with questions, answers and deletions made on other screens. The first page is
 * requested in onLazyInitView. The adapter, click handlers and event subscription are set up in a
 * view post inside onViewCreated, and later pages come from the adapter's load-more callback. Each
 * list request reports through TalkListObserver, which calls onTalksLoaded or onLoadFailed. The
 * adapter renders the talks list itself, so each change to that list is followed by an adapter
 * notify call.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyTalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyTalkQuickAnsFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_study_talk.*
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

class CourseStudyTalkFragment : BaseStatisticsFragment() {

    /**
     * Total row count reported by the server; once talks holds this many rows, load-more is ended.
     */
    private var totalCount: Int = 0
    private var adapter: CourseTalkAdapter? = null
    /**
     * Row tapped last; answer events 4006 and 4007 are applied to the row at this index.
     */
    private var selectedIndex: Int = 0
    /**
     * Stays false until the first load has been sent, so bus events that arrive earlier are
     * ignored.
     */
    private var ready: Boolean = false
    /**
     * Last page requested, counted from 1; load-more raises it before sending, and onLoadFailed
     * lowers it again.
     */
    private var pageNumber: Int = 1
    private val talks: ArrayList<CourseTalk> = arrayListOf()
    private var pageSize: Int = 20

    private val layoutIdLazy: Int by lazy {
        R.layout.fragment_course_study_talk
    }

    /**
     * 加载列表
     */
    private fun loadTalks(loadMore: Boolean, showProgress: Boolean) {
        (parentFragment as CourseStudyFragment?)?.run {
            // Without a course detail nothing is requested and the page counter is left as it is.
            if(getCourseDetailBean() != null) {
                pageNumber = if(loadMore) {
                    pageNumber + 1
                } else {
                    1
                }
                RetrofitApis.getCourseTalkList(
                    pageNumber.toString(),
                    pageSize.toString(),
                    getCourseDetailBean()!!.courseId.toString(),
                    getCoursePurviewInfo()!!.mlcPrivId,
                    TalkListObserver(this@CourseStudyTalkFragment.context, showProgress, this@CourseStudyTalkFragment, loadMore)
                )
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {}

    override fun getLayoutId(): Int {
        return layoutIdLazy
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first page shows a progress indicator; ready is set once the request is sent, not
        // when it returns.
        loadTalks(false, true)
        ready = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the current message. If a load finishes before this, adapter is still null
        // and its notify calls are skipped, but the rows still appear because the adapter is built
        // on the already filled talks list.
        view.post {
            adapter = CourseTalkAdapter(R.layout.item_course_study_talk_list, talks)
            rvTalk.layoutManager = LinearLayoutManager(context)
            adapter!!.bindToRecyclerView(rvTalk)
            adapter?.setEmptyView(R.layout.empty_course_talk)
            adapter?.setPreLoadNumber(5)
            // Load-more fetches without the progress indicator.
            adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadTalks(loadMore = true, showProgress = false) }, rvTalk)
            adapter?.setPreLoadNumber(5)
            adapter?.setOnItemChildClickListener { _, v, position ->
                if(!ClickUtils.isFastClick(500)) {
                    when (v.id) {
                        R.id.itemTvDelete -> {
                            // A missing permission object counts as 0, which means no permission.
                            if((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_COMMENT ?: 0) > 0) {
                                deleteTalk(position)
                            } else {
                                showMessageToast()
                            }
                        }
                        else -> {
                            if((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_SUBCOMMENT ?: 0) > 0) {
                                // Recorded so that the answer event coming back updates this row.
                                selectedIndex = position
                                val swipeBackLayout = (parentFragment as SwipeBackFragment).extraTransaction()
                                swipeBackLayout.setCustomAnimations(0, 0, 0, 0)
                                // Opened on top of the parent without hiding it and with no
                                // transition animation.
                                swipeBackLayout.startDontHideSelf(
                                    CourseStudyTalkQuickAnsFragment.newInstance(
                                        talks[position].id,
                                        talks[position].mlcId,
                                        if (talks[position].companyName.isNullOrEmpty()) {
                                            talks[position].showname
                                        } else {
                                            talks[position].companyName!!
                                        }
                                    )
                                )
                            } else {
                                showMessageToast()
                            }
                        }
                    }
                }
            }
            adapter?.setOnItemClickListener { _, _, position ->
                if(!ClickUtils.isFastClick(500)) {
                    selectedIndex = position
                    val fragment = CourseStudyTalkDetailFragment.newInstance(talks[position])
                    EventBus.post(StartFragmentEvent(fragment))
                }
            }

            subscribeEvents()
        }
    }

    private fun subscribeEvents() {
        EventBus.subscribe(EventMessage::class.java, compositeDisposable,
        object : EventBus.EventCallback<EventMessage> {
            override fun onEvent(event: EventMessage?) {
                if(ready) {
                    if(event != null && event.code == 4005) {
                        // 提问
                        talks.add(0, event.value as CourseTalk)
                        adapter?.notifyDataSetChanged()
                        // The new question is shown at the top at once, then page 1 is reloaded
                        // silently and replaces the list with the server's copy.
                        loadTalks(false, false)
                    } else if(event != null && event.code == 4006) {
                        // 回答
                        if(talks.size > selectedIndex) {
                            val talk = talks[selectedIndex]
                            // A talk with no answers may have a null post list, so it is created
                            // before the new answer is put first.
                            if(talk.post == null) {
                                talk.post = arrayListOf()
                            }
                            talk.post.add(0, event.value as CourseTalkChild)
                            talk.answerCount++
                            talks[selectedIndex] = talk
                            adapter?.notifyItemChanged(selectedIndex)
                        }
                    } else if(event != null && event.code == 4007) {
                        // 删除回答
                        if(talks.size > selectedIndex) {
                            // For 4007 the event value is the position of the answer inside this
                            // row's post list.
                            talks[selectedIndex].answerCount--
                            talks[selectedIndex].post.removeAt(event.value as Int)
                            adapter?.notifyItemChanged(selectedIndex)
                        }
                    }
                }
            }

            // On a bus error the disposables are cleared and the subscription is made again, so
            // events keep coming.
            override fun onError(e: Throwable?) {
                clearDisposables()
                subscribeEvents()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 删除讨论
     */
    private fun deleteTalk(position: Int) {
        // The id is kept so that the row can be found again when the reply arrives, because the
        // list may have shifted in the meantime.
        val talkId = talks[position].id
        RetrofitApis.deleteCourseTalkById(talkId,
            object : MyObserver<BaseResult<Any>>(context) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }

                override fun next(result: BaseResult<Any>) {
                    val index = talks.indexOfFirst { it.id == talkId }
                    // A row is removed only when the code is zero and the row is still present;
                    // the server message is shown in either case.
                    if(result.codeIsZero() && index >= 0) {
                        talks.removeAt(index)
                        adapter?.notifyItemRemoved(index)
                        // Rows after the removed one move up by one, so they are bound again. For
                        // example, with 40 rows and pageSize 20, 39 rows remain and pageNumber
                        // becomes 1, so load-more asks for page 2. Rows from that page that are
                        // already held are dropped by id, and only the unseen row is added.
                        adapter?.notifyItemRangeChanged(index, talks.size - index)
                        // Next load-more re-asks the page of the first row not loaded.
                        pageNumber = talks.size / pageSize
                    }
                    showToast(result.message)
                }
            })
    }

    /**
     * Holds the fragment and passes success to onTalksLoaded. Both transport errors and nonzero
     * codes go to onLoadFailed, along with whether the request was a load-more.
     */
    private class TalkListObserver(
        context: Context?,
        showProgress: Boolean,
        private val fragment: CourseStudyTalkFragment,
        private val loadMore: Boolean
    ) : MyObserver<BaseResult<BaseResultItems<List<CourseTalk>>>>(context, showProgress) {
        override fun error(e: Throwable) {
            showResToast(R.string.load_data_fail)
            fragment.onLoadFailed(loadMore)
        }

        override fun next(result: BaseResult<BaseResultItems<List<CourseTalk>>>) {
            if(result.codeIsZero()) {
                fragment.onTalksLoaded(result.data, loadMore)
            } else {
                showToast(result.message)
                fragment.onLoadFailed(loadMore)
            }
        }
    }

    /**
     * Only load-more failures are undone: the page counter goes back so the next attempt asks for
     * the same page, and the adapter shows its failed state. A failed refresh leaves the list
     * unchanged.
     */
    private fun onLoadFailed(loadMore: Boolean) {
        if(loadMore) {
            pageNumber--
            adapter?.loadMoreFail()
        }
    }

    private fun onTalksLoaded(
        data: BaseResultItems<List<CourseTalk>>?,
        loadMore: Boolean) {
        // A null data leaves both the list and the load-more state untouched.
        if(data != null) {
            if(loadMore) {
                // Items whose id is already present are skipped, because deletions and new
                // questions shift the server pages so that they overlap.
                this.talks.addAll(data.items.filter { item -> talks.none { it.id == item.id } })
                adapter?.notifyDataSetChanged()
                adapter?.loadMoreComplete()
            } else {
                talks.clear()
                talks.addAll(data.items)
                adapter?.setNewData(talks)
            }
            totalCount = data.total_count
            // For example, with total_count 45 and pageSize 20, the list holds 45 rows after pages
            // 1, 2 and 3, and load-more stops.
            if(totalCount <= talks.size) {
                adapter?.loadMoreEnd()
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): CourseStudyTalkFragment {
            // Takes no arguments; the course data is read from the parent fragment.
            return CourseStudyTalkFragment()
        }
    }
}
