/*
 * Shows a paged list of course notes for the course held by the parent
 * CourseStudyResultNewFragment, fetched through RetrofitApis with that course's ids. The first
 * fetch starts in onActivityCreated, while the adapter is built later in a block posted from
 * onViewCreated; both work on the shared datas list and page counter. An EventBus message with
 * code 4004 puts a note at the top and reloads page one. Tapping a child view of a row deletes
 * that note after a permission check, and tapping a row opens its image over the parent.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.common.DisplayImageFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseNoteAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseNote
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultNewFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_study_note.*
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

class CourseResultNoteNewFragment : BaseStatisticsFragment() {
    // 属性区
    private val layout: Int by lazy { R.layout.fragment_course_study_note }

    private var adapter: CourseNoteAdapter? = null
    /**
     * The same list instance is handed to the adapter, so changes here are what the adapter shows
     * once notified.
     */
    private val datas = ArrayList<CourseNote>()
    /**
     * 1-based number of the last requested page; raised before a load-more request and lowered
     * again if that request fails.
     */
    private var page = 1
    private val pageSize = 20

    // EventBus事件是否可接收
    private var eventEnable = false
    /**
     * Server total_count from the last successful response, compared with datas.size to decide
     * when load-more ends.
     */
    private var total = 0


    // companion
    companion object {
        @JvmStatic
        fun newInstance(): CourseResultNoteNewFragment {
            return CourseResultNoteNewFragment()
        }
    }


    // 继承区
    override fun getLayoutId(): Int {
        return layout
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 首次获取数据，弹出进度对话框
        getData(false, true)
        // Set only after the first fetch is started, so EventBus messages arriving earlier are
        // ignored.
        eventEnable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the first response arrives before this runs, adapter is still null and only datas is
        // filled; the adapter built here starts from that same list.
        view.post {
            adapter = CourseNoteAdapter(R.layout.item_course_study_my_note_list, datas)
            val layoutManager = LinearLayoutManager(context)
            rvNote.layoutManager = layoutManager
            adapter?.bindToRecyclerView(rvNote)
            adapter?.setOnItemClickListener { adapter, view, position ->
                val displayImageFragment = DisplayImageFragment.newInstance(
                        datas[position].imgUrl,
                        view.findViewById(R.id.itemIvImg))
                // The cast throws if the parent is not a SwipeBackFragment; startDontHideSelf
                // keeps this list visible under the image, with all four animations turned off.
                val transaction = (parentFragment as SwipeBackFragment).extraTransaction()
                transaction.setCustomAnimations(0, 0, 0, 0)
                transaction.startDontHideSelf(displayImageFragment)
            }
            adapter?.setEmptyView(R.layout.empty_course_note)
            // Load-more fires when the list is scrolled to within 5 rows of its end.
            adapter?.setPreLoadNumber(5)
            adapter?.setOnLoadMoreListener({ getData(true, false) }, rvNote)
            adapter?.setOnItemChildClickListener { adapter, view, position ->
                confirm(position)
            }

            registerEvent()
        }
    }

    // 私有区
    private fun registerEvent() {
        EventBus.subscribe(EventMessage::class.java, getCompositeDisposable(),
                object : EventBus.EventCallback<EventMessage> {
                    override fun onEvent(event: EventMessage?) {
                        if (!eventEnable) {
                            return
                        }

                        // The note is shown at once, then page one is fetched again, which on
                        // success replaces datas with the server list.
                        if (event != null && event.code == 4004) {
                            datas.add(0, event.value as CourseNote)
                            adapter?.notifyDataSetChanged()
                            getData(false, false)
                        }
                    }

                    // Disposes the current subscriptions and subscribes again, so later messages
                    // still reach this fragment.
                    override fun onError(e: Throwable?) {
                        clearDisposables()
                        registerEvent()
                    }
                })
    }

    private fun getData(loadMore: Boolean, showProgress: Boolean) {
        // Does nothing while there is no parent or no courseDetail; the later !! calls throw if
        // coursePurviewInfo is null.
        val courseStudyResultMainFragment = parentFragment as CourseStudyResultNewFragment? ?: return
        if (courseStudyResultMainFragment.courseDetail == null) {
            return
        }

        // E.g. after pages 1 and 2 are loaded, load-more asks for page 3, while any refresh asks
        // for page 1 again.
        if (loadMore) {
            ++page
        } else {
            page = 1
        }
        RetrofitApis.getCourseNoteList(page.toString(), pageSize.toString(),
                courseStudyResultMainFragment.courseDetail!!.courseId.toString(), "0",
                courseStudyResultMainFragment.courseDetail!!.coursePurviewInfo!!.mlcId,
                courseStudyResultMainFragment.courseDetail!!.coursePurviewInfo!!.mlcPrivId,
                object : MyObserver<BaseResult<BaseResultItems<List<CourseNote>>>>(context, showProgress) {
                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                        loadDataFailed(loadMore)
                    }

                    override fun next(t: BaseResult<BaseResultItems<List<CourseNote>>>) {
                        if (t.codeIsZero()) {
                            loadDataSuccess(loadMore, t.data)
                        } else {
                            showToast(t.message)
                            loadDataFailed(loadMore)
                        }
                    }
                })
    }

    /**
     * A failed refresh leaves the current rows and page as they are; only load-more undoes its
     * page increment.
     */
    private fun loadDataFailed(loadMore: Boolean) {
        if (loadMore) {
            --page
            adapter?.loadMoreFail()
        }
    }

    private fun loadDataSuccess(loadMore: Boolean, resultItems: BaseResultItems<List<CourseNote>>?) {
        if (resultItems != null) {
            if (loadMore) {
                // Rows whose id is already present are dropped, e.g. when a prepended note or a
                // deletion has shifted the server's pages.
                datas.addAll(resultItems.items.filter { item -> datas.none { it.id == item.id } })
                adapter?.notifyDataSetChanged()
                adapter?.loadMoreComplete()
            } else {
                datas.clear()
                datas.addAll(resultItems.items)
                adapter?.setNewData(datas)
            }

            total = resultItems.total_count
            // E.g. total 45 with 45 rows loaded stops load-more; a null resultItems leaves all
            // state unchanged.
            if (total <= datas.size) {
                adapter?.loadMoreEnd()
            }
        }
    }

    private fun confirm(position: Int) {
        // 此处需要判断权限
        if (UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_NOTE ?: 0 <= 0) {
            showMessageToast()
            return
        }

        val noteId = datas[position].id
        RetrofitApis.deleteCourseNoteById(noteId.toString(),
                object : MyObserver<BaseResult<Any>>(context) {
                    override fun error(e: Throwable) {
                        showResToast(R.string.load_data_fail)
                    }

                    override fun next(t: BaseResult<Any>) {
                        // The row is looked up by id again because the list can change while the
                        // request is running.
                        val index = datas.indexOfFirst { it.id == noteId }
                        if (t.codeIsZero() && index >= 0) {
                            remove(index)
                        }

                        showToast(t.message)
                    }
                })
    }

    private fun remove(position: Int) {
        datas.removeAt(position)
        // Next load-more re-asks the page of the first row not loaded.
        page = datas.size / pageSize
        adapter?.notifyItemRemoved(position)
        // Rebinds the rows after the removed one, whose positions have each dropped by one.
        adapter?.notifyItemRangeChanged(position, datas.size - position)
    }
}
