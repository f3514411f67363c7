/*
 * Shows the current course's notes as a paged list inside a parent CourseStudyResultFragment, and
 * lets the user open a note's image or delete a note. onActivityCreated asks for the first page,
 * while onViewCreated posts the adapter setup and the event subscription. Each request gets a
 * NoteListObserver, which sends success to handleNotesResult and failure to handleLoadFailure.
 * Those methods, deletion and events all share the notes list, currentPage and the adapter. An
 * event with code 4004 puts a new note at the top and then reloads page 1.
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
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.common.DisplayImageFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseNoteAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseNote
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyResultFragment
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_study_note.*
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

class CourseResultNoteFragment : BaseStatisticsFragment() {


    private val layoutIdLazy by lazy { R.layout.fragment_course_study_note }

    /**
     * Server's total_count from the last result. Load-more stops once notes.size reaches it.
     */
    private var totalCount: Int = 0
    /**
     * One-based page. It rises before a load-more, resets to 1 on refresh, and steps back when a
     * load-more fails.
     */
    private var currentPage = 1
    private var pageSize = 20
    private var notes: ArrayList<CourseNote> = java.util.ArrayList()
    private var adapter: CourseNoteAdapter? = null
    /**
     * Set only after the first request is issued, so events that arrive earlier are ignored.
     */
    private var dataReady = false

    companion object Factory {
        @JvmStatic
        fun newInstance(): CourseResultNoteFragment = CourseResultNoteFragment()
    }


    override fun getLayoutId(): Int {
        return layoutIdLazy
    }

    override fun releaseViews() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestNoteList(false, true)
        dataReady = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup is posted, so adapter can still be null when the first page arrives. notes is
        // filled anyway, and the adapter is then built over that same list.
        view.post {
            val myAdapter = CourseNoteAdapter(R.layout.item_course_study_my_note_list, notes)
            rvNote.layoutManager = LinearLayoutManager(context)
            myAdapter.bindToRecyclerView(rvNote)
            // Opens the note's image through the parent's transaction. The cast throws if the
            // parent is not a SwipeBackFragment.
            myAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, view, position ->
                val displayImageFragment: DisplayImageFragment = DisplayImageFragment.newInstance(notes[position].imgUrl, view.findViewById(R.id.itemIvImg))
                (parentFragment as SwipeBackFragment).extraTransaction().run {
                    setCustomAnimations(0, 0, 0, 0)
                    startDontHideSelf(
                            displayImageFragment
                    )
                }
            }
            myAdapter.setEmptyView(R.layout.empty_course_note)
            myAdapter.setPreLoadNumber(5)
            // Load-more asks for the next page. Setting a preload number of 5 makes it start
            // before the user reaches the very last row.
            myAdapter.setOnLoadMoreListener({ requestNoteList(true, false) }, rvNote)
            // Any child click in a row deletes that row's note.
            myAdapter.setOnItemChildClickListener { _, _, position ->
                deleteNote(position)
            }
            adapter = myAdapter
            subscribeEvents()
        }
    }

    private fun deleteNote(index: Int) {
        val utkPermission = UserUtils.getUtkPermission()
        // The elvis applies before the comparison, so a null permission counts as 0 and only the
        // message toast is shown.
        if (utkPermission?.HHFE_PUB_COURSE_NOTE ?: 0 > 0) {
            val noteId = notes[index].id
            RetrofitApis.deleteCourseNoteById(noteId.toString(), object : MyObserver<BaseResult<Any>>(context) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }

                override fun next(t: BaseResult<Any>) {
                    if (t.codeIsZero()) {
                        // The index is found again by id because the list may have changed while
                        // the request was in flight.
                        val currentIndex = notes.indexOfFirst { it.id == noteId }
                        if (currentIndex >= 0) {
                            removeNoteAt(currentIndex)
                        }
                    }
                    // The server message is shown whether or not the delete succeeded.
                    showToast(t.message)
                }
            })
        } else {
            showMessageToast()
        }
    }

    private fun removeNoteAt(index: Int) {
        // Example: with 40 notes from pages 1 and 2, removing one leaves 39, so currentPage
        // becomes 1. The next load-more asks for page 2 again, and handleNotesResult drops the ids
        // already held.
        notes.removeAt(index)
        // Next load-more re-asks the page of the first row not loaded.
        currentPage = notes.size / pageSize
        adapter?.notifyItemRemoved(index)
        // Rows after the removed one are rebound so their positions stay current.
        adapter?.notifyItemRangeChanged(index, notes.size - index)
    }

    private class NoteListObserver(context: Context?, showLoading: Boolean, private val fragment: CourseResultNoteFragment, private val loadMore: Boolean) : MyObserver<BaseResult<BaseResultItems<List<CourseNote>>>>(context, showLoading) {
        override fun next(t: BaseResult<BaseResultItems<List<CourseNote>>>) {
            if (t.codeIsZero()) {
                fragment.handleNotesResult(t.data, loadMore)
            } else {
                showToast(t.message)
                fragment.handleLoadFailure(loadMore)
            }
        }

        override fun error(e: Throwable) {
            showResToast(R.string.load_data_fail)
            fragment.handleLoadFailure(loadMore)
        }
    }

    private fun handleLoadFailure(loadMore: Boolean) {
        if (loadMore) {
            // Undoing the increment makes a retry ask for the same page.
            currentPage--
            adapter?.loadMoreFail()
        }
    }

    private fun handleNotesResult(baseResultItems: BaseResultItems<List<CourseNote>>?, loadMore: Boolean) {
        baseResultItems?.let {
            if (loadMore) {
                // Items whose id is already listed are skipped. Re-fetched pages after a delete or
                // a note inserted by an event can repeat rows.
                notes.addAll(baseResultItems.items.filter { item -> notes.none { it.id == item.id } })
                adapter?.notifyDataSetChanged()
                adapter?.loadMoreComplete()
            } else {
                notes.clear()
                notes.addAll(baseResultItems.items)
                // Refresh replaces the whole list with this first page.
                adapter?.setNewData(notes)
            }
            totalCount = baseResultItems.total_count
            // Example: total_count 45, and pages of 20, 20 and 5 give 45 notes, so load-more is
            // ended.
            if (totalCount <= notes.size) {
                adapter?.loadMoreEnd()
            }
        }

    }

    private fun subscribeEvents() {
        EventBus.subscribe(EventMessage::class.java, compositeDisposable, object : EventBus.EventCallback<EventMessage> {
            override fun onError(e: Throwable?) {
                // Clears the disposables and subscribes again, so later events are still handled
                // after an error.
                clearDisposables()
                subscribeEvents()
            }

            override fun onEvent(t: EventMessage?) {
                if (!dataReady) return
                // event code sent when a new course note has been added
                if (t != null && t.code == 4004) {
                    // The cast throws if a 4004 event carries something other than a CourseNote.
                    val noteBean = t.value as CourseNote
                    notes.add(0, noteBean)
                    adapter?.notifyDataSetChanged()
                    // The inserted note shows at once. The silent refresh then replaces the list
                    // with the server's first page.
                    requestNoteList(loadMore = false, showLoading = false)
                }
            }

        })
    }

    private fun requestNoteList(loadMore: Boolean, showLoading: Boolean) {
        // Nothing is requested when there is no parent, and the cast throws if the parent is
        // another type.
        val courseStudyResultFragment = (parentFragment ?: return) as CourseStudyResultFragment
        // Returning here leaves currentPage untouched.
        if (courseStudyResultFragment.courseDetail == null) return
        if (loadMore) {
            currentPage++
        } else {
            currentPage = 1
        }
        // The !! on coursePurviewInfo throws if the course detail has none.
        RetrofitApis.getCourseNoteList(currentPage.toString(), pageSize.toString(), courseStudyResultFragment.courseDetail!!.courseId.toString(), "0", courseStudyResultFragment.courseDetail!!.coursePurviewInfo!!.mlcId, courseStudyResultFragment.courseDetail!!.coursePurviewInfo!!.mlcPrivId, NoteListObserver(context, showLoading, this, loadMore))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
