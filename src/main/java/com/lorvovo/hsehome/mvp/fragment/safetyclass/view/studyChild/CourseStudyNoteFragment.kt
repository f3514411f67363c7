/*
 * Shows the user's notes for the course held by the parent CourseStudyFragment, 20 per page, for
 * the current item id. requestNotes builds each query from the parent's course and permission
 * info. CourseNoteListObserver sends each reply back to applyNotes or handleLoadFailure, which
 * update the shared notes list and pageNumber. The adapter is built over that same list only after
 * layout, so notes loaded earlier still show once it exists. Deleting a row edits the list in
 * place, while a new item id or a 4004 event reloads page 1.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.content.Context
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
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_study_note.*
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

class CourseStudyNoteFragment : BaseStatisticsFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = CourseStudyNoteFragment()
    }

    private val pageSize = 20
    private var totalCount = 0
    /**
     * One-based page last asked for; it goes up before a load-more and back down if that load
     * fails.
     */
    private var pageNumber = 1
    /**
     * Item filter sent with every request; setItemId turns an empty id into "0".
     */
    private var itemId = "0"
    /**
     * The adapter is given this same list, so every add, remove or clear here is what the list
     * view shows.
     */
    private var notes = ArrayList<CourseNote>()
    /**
     * Set only after the first request has gone out; until then setItemId and events change state
     * without asking the server.
     */
    private var initialized = false


    override fun getLayoutId(): Int = run {
        R.layout.fragment_course_study_note
    }

    private fun deleteNote(position: Int) {
        // Without a positive HHFE_PUB_COURSE_NOTE value, or with no permission object at all, no
        // delete request is sent.
        if ((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_NOTE ?: 0) <= 0) {
            showMessageToast()
            return
        }
        val note = notes[position]
        RetrofitApis.deleteCourseNoteById(
            note.id.toString(),
            object : MyObserver<BaseResult<Any>>(this.context) {
                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }

                override fun next(t: BaseResult<Any>) {
                    // Finds the note again by id, since a reload or insert while the request ran
                    // may have moved or replaced the row at the clicked position.
                    val index = notes.indexOfFirst { it.id == note.id }
                    if (t.codeIsZero() && index >= 0)
                        notes.removeAt(index).also {
                            adapter?.notifyItemRemoved(index)
                            adapter?.notifyItemRangeChanged(index, notes.size - index)
                            // Next load-more re-asks the page of the first row not loaded.
                            pageNumber = notes.size / pageSize
                        }
                    // The server message is shown whether or not a row was removed.
                    showToast(t.message)
                }
            })

    }


    private var adapter: CourseNoteAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestNotes(isLoadMore = false, isShowLoading = true)
        initialized = true
    }

    private fun requestNotes(isLoadMore: Boolean, isShowLoading: Boolean) {
        // Nothing is requested when there is no parent or the parent has no course detail yet.
        parentFragment?.let {
            (it as CourseStudyFragment).apply {
                if (courseDetailBean != null) {
                    // Load-more moves to the next page first; a refresh restarts at page 1, which
                    // makes applyNotes replace the whole list.
                    pageNumber = if (isLoadMore) {
                        pageNumber++
                        pageNumber
                    } else {
                        1
                    }
                    RetrofitApis.getCourseNoteList(
                        pageNumber.toString(),
                        pageSize.toString(),
                        courseDetailBean!!.courseId.toString(),
                        itemId,
                        coursePurviewInfo?.mlcId ?: "",
                        coursePurviewInfo?.mlcPrivId ?: "",
                        CourseNoteListObserver(this@CourseStudyNoteFragment.context, isShowLoading, this@CourseStudyNoteFragment, isLoadMore)
                    )
                }
            }
        }
    }

    /**
     * 切换笔记当前item
     */
    fun setItemId(cItemId: String) {
        // Compared before an empty id is mapped to "0".
        if (this@CourseStudyNoteFragment.itemId == cItemId) {
            return
        }
        itemId = if (cItemId.isEmpty()) "0" else cItemId
        if (initialized)
            requestNotes(false, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapter setup waits until the view has been laid out; a reply that arrives sooner only
        // fills notes, which the new adapter then shows.
        view.post {
            adapter = CourseNoteAdapter(R.layout.item_course_study_my_note_list, notes)
            rvNote.layoutManager = LinearLayoutManager(context)
            adapter!!.apply {
                bindToRecyclerView(rvNote)
                // Opens the note's image over the parent without hiding it and with no animations,
                // passing the row's image view.
                setOnItemClickListener { adapter, view, position ->
                    DisplayImageFragment.newInstance(notes[position].imgUrl, view.findViewById<View>(R.id.itemIvImg)).also {
                        (parentFragment!! as SwipeBackFragment).extraTransaction().apply {
                            setCustomAnimations(0, 0, 0, 0)
                            startDontHideSelf(it)
                        }
                    }
                }
                setEmptyView(R.layout.empty_course_note)
                setPreLoadNumber(5)
                // Load-more always asks for the page after pageNumber, with no loading dialog.
                setOnLoadMoreListener({ requestNotes(true, false) }, rvNote)
                // A click on a child view of a row asks to delete that row's note.
                setOnItemChildClickListener { adapter, view, position ->
                    deleteNote(position)
                }
            }

            // 刷新通知监听
            observeNoteEvents()
        }


    }

    private fun observeNoteEvents() {
        EventBus.subscribe(EventMessage::class.java, compositeDisposable, object : EventBus.EventCallback<EventMessage> {
            override fun onError(e: Throwable?) {
                // Drops the old subscriptions and subscribes again, so later events are still
                // received after an error.
                clearDisposables()
                observeNoteEvents()
            }

            override fun onEvent(t: EventMessage?) {
                if (!initialized)
                    return
                // 4004 carries a newly added note
                if (t != null && t.code == 4004) {
                    val newNote = t.value as CourseNote
                    // The new note shows at once at the top; the page 1 reload that follows
                    // replaces the list with the server's copy.
                    notes.add(0, newNote)
                    adapter?.notifyDataSetChanged()
                    requestNotes(false, false)
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A nested class holding an explicit fragment reference; isLoadMore is kept so each reply goes
     * to the right branch.
     */
    class CourseNoteListObserver(
        context: Context?,
        isShowLoading: Boolean,
        private val target: CourseStudyNoteFragment,
        private val isLoadMore: Boolean
    ) :
        MyObserver<BaseResult<BaseResultItems<List<CourseNote>>>>(
            context,
            isShowLoading
        ) {

        override fun error(e: Throwable) {
            showResToast(R.string.load_data_fail)
            target.handleLoadFailure(isLoadMore)
        }

        override fun next(t: BaseResult<BaseResultItems<List<CourseNote>>>) {
            if (t.codeIsZero()) {
                target.applyNotes(t.data, isLoadMore)
            } else {
                showToast(t.message)
                target.handleLoadFailure(isLoadMore)
            }
        }
    }

    private fun handleLoadFailure(isLoadMore: Boolean) {
        if (isLoadMore) {
            // Undoes the increment from requestNotes, so the next load-more retries the same page;
            // a failed refresh leaves the list as it was.
            pageNumber--
            adapter?.loadMoreFail()
        }
    }

    private fun applyNotes(data: BaseResultItems<List<CourseNote>>?, isLoadMore: Boolean) {
        data?.let {
            if (isLoadMore) {
                // Skips rows whose id is already listed, e.g. after a delete shifted the server's
                // pages back by one.
                notes.addAll(it.items.filter { item -> notes.none { it.id == item.id } })
                adapter?.notifyDataSetChanged()
                adapter?.loadMoreComplete()
            } else {
                notes.clear()
                notes.addAll(it.items)
                adapter?.setNewData(notes)
            }
            totalCount = it.total_count
            // With total_count 45, loading pages 1, 2 and 3 holds 45 notes, so load-more is
            // switched off.
            if (totalCount <= notes.size) {
                adapter?.loadMoreEnd()
            }
        }
    }
}
