/*
 * Shows a paged list of course notes for the course held by the parent CourseStudyNewFragment,
 * filtered by an item id. The first load starts on lazy init, while the adapter is built later in
 * a posted runnable that also subscribes to events announcing new notes. Each refresh bumps a
 * reload counter, and every request's observer carries the counter's value so that responses from
 * superseded refreshes are dropped. Adding, deleting or changing the item id all end in a refresh
 * from page 1.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyNewFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment

class CourseStudyNoteNewFragment : BaseStatisticsFragment() {
    /**
     * Set true only after the first load, so setItemId and note events trigger no requests before
     * then.
     */
    private var isStarted = false
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy {
        R.layout.fragment_course_study_note
    }
    private var totalCount = 0
    private var adapter: CourseNoteAdapter? = null
    private val notes = arrayListOf<CourseNote>()


    /**
     * One-based; incremented before a load-more request and rolled back by onLoadFailed if that
     * request fails.
     */
    private var page = 1
    private var pageSize = 20
    private var itemId = "0"
    /**
     * Only refreshes increment this, so load-more requests share the generation of the latest
     * refresh and are ignored once a newer refresh has been issued.
     */
    private var reloadCount = 0

    /**
     * Same id is a no-op; before the fragment has started, the id is only stored and used by the
     * first load.
     */
    fun setItemId(cItemId: String) {
        if (itemId == cItemId) {
            return
        }
        itemId = if (cItemId.isNullOrEmpty()) {
            "0"
        } else {
            cItemId
        }
        if (isStarted) {
            loadNotes(false, false)
        }
    }


    private fun loadNotes(isLoadMore: Boolean, showLoading: Boolean) {
        // With no parent or no course detail nothing is requested and page and reloadCount stay
        // unchanged.
        val fragment = parentFragment as CourseStudyNewFragment?
        if (fragment != null && fragment.getCourseDetail() != null) {
            // For example page 2 becomes 3 for a load-more, while a refresh resets page to 1 and
            // moves reloadCount from 3 to 4.
            if (isLoadMore) {
                page++
            } else {
                page = 1
                reloadCount++
            }

            RetrofitApis.getCourseNoteList(
                page.toString(),
                pageSize.toString(),
                fragment.getCourseDetail()!!.courseId.toString(),
                itemId,
                fragment.purviewInfo!!.mlcId,
                fragment.purviewInfo!!.mlcPrivId,
                NoteListObserver(context, showLoading, this, isLoadMore, showLoading).also {
                    // Captures the current generation so the callbacks can tell whether a newer
                    // refresh has replaced this one.
                    it.generation = reloadCount
                }
            )
        }


    }

    private fun subscribeNoteEvents() {
        EventBus.subscribe(
            EventMessage::class.java, getCompositeDisposable(),
            object : EventBus.EventCallback<EventMessage?> {
                // Clears the composite and subscribes again so note events keep arriving after an
                // error.
                override fun onError(e: Throwable?) {
                    clearDisposables()
                    subscribeNoteEvents()
                }

                override fun onEvent(event: EventMessage?) {
                    if (!isStarted) {
                        return
                    }
                    // 4004: event carrying a newly added course note
                    if (event != null && event.code == 4004) {
                        // The note is shown at the top at once, then the refresh below replaces
                        // the list with server data.
                        val note = event.value as CourseNote

                        notes.add(0, note)
                        adapter?.notifyDataSetChanged()

                        loadNotes(false, false)


                    }
                }
            })
    }

    private fun deleteNote(position: Int) {
        val userPermission = UserUtils.getUtkPermission()
        if (userPermission?.HHFE_PUB_COURSE_NOTE ?: 0 <= 0) {
            showMessageToast()
            return
        }

        // The id is captured now because the list may be refreshed while the delete request is
        // pending.
        val noteId = notes[position].id
        RetrofitApis.deleteCourseNoteById(noteId.toString(), object :
            MyObserver<BaseResult<Any>>(context) {
            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    // Looks the note up again by id, since its position may have moved; if it is
                    // gone, nothing is removed.
                    val index = notes.indexOfFirst { it.id == noteId }
                    if (index >= 0) {
                        removeNote(index)
                    }
                }
                // The server message is shown whether or not the delete succeeded.
                showToast(result.message)

            }
        })
    }

    private fun removeNote(position: Int) {
        notes.removeAt(position)
        adapter?.notifyItemRemoved(position)
        // Rebinds the rows after the removed one so their positions, used by the click handlers,
        // stay correct.
        adapter?.notifyItemRangeChanged(position, notes.size - position)
        loadNotes(false, false)
    }

    companion object {
        @JvmStatic
        fun newInstance() = CourseStudyNoteNewFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Deferred until after layout, so adapter is null until then; a load that finishes earlier
        // still fills notes, and the adapter built here shares that same list.
        view.post {
            val mAdapter = CourseNoteAdapter(R.layout.item_course_study_my_note_list, notes)
            requireView().findViewById<RecyclerView>(R.id.rvNote).layoutManager =
                LinearLayoutManager(context)
            mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvNote))
            mAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    val fragment = DisplayImageFragment.newInstance(
                        notes[position].imgUrl,
                        view.findViewById(R.id.itemIvImg)
                    )
                    (parentFragment as SwipeBackFragment).extraTransaction().apply {
                        setCustomAnimations(0, 0, 0, 0)
                    }.start(fragment)

                }
            mAdapter.setEmptyView(R.layout.empty_course_note)
            // Load-more fires when the user scrolls within five items of the end.
            mAdapter.setPreLoadNumber(5)
            mAdapter.setOnLoadMoreListener(
                { loadNotes(true, false) },
                requireView().findViewById<RecyclerView>(R.id.rvNote)
            )
            // Any registered child view click in a row deletes that row's note.
            mAdapter.setOnItemChildClickListener { adapter, view, position ->
                deleteNote(position)
            }
            adapter = mAdapter
            subscribeNoteEvents()
        }
    }

    override fun getLayoutId() = layoutId


    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Only this first load shows the loading indicator; isStarted is set afterwards so later
        // id changes reload.
        loadNotes(false, true)
        isStarted = true
    }

    /**
     * Refresh failures leave the current list untouched; only a load-more failure undoes its page
     * increment.
     */
    private fun onLoadFailed(isLoadMore: Boolean) {
        if (isLoadMore) {
            page--
            adapter?.loadMoreFail()
        }
    }

    /**
     * Null data is ignored. With total_count 45 and pageSize 20, pages give 20, 40 and then 45
     * notes, and 45 <= 45 ends load-more.
     */
    private fun onNotesLoaded(data: BaseResultItems<List<CourseNote>>?, isLoadMore: Boolean) {
        if (data != null) {
            if (isLoadMore) {
                notes.addAll(data.items)
                adapter?.notifyDataSetChanged()
                adapter?.loadMoreComplete()
            } else {
                notes.clear()
                notes.addAll(data.items)
                adapter?.setNewData(notes)
            }
            totalCount = data.total_count
            if (totalCount <= notes.size) {
                adapter?.loadMoreEnd()
            }
        }
    }

    /**
     * Holds a reference to the fragment and calls its private handlers directly.
     */
    class NoteListObserver(
        context: Context?,
        showLoading: Boolean,
        private val fragment: CourseStudyNoteNewFragment, private val loadMore: Boolean,
        showLoadingFlag: Boolean
    ) : MyObserver<BaseResult<BaseResultItems<List<CourseNote>>>>(context, showLoading) {
        var generation = 0

        override fun error(e: Throwable) {
            // For example, a response tagged generation 2 arriving after a refresh moved
            // reloadCount to 3 is discarded without a toast.
            if (fragment.reloadCount != generation) {
                return
            }
            showResToast(R.string.load_data_fail)
            fragment.onLoadFailed(loadMore)
        }

        override fun next(result: BaseResult<BaseResultItems<List<CourseNote>>>) {
            if (fragment.reloadCount != generation) {
                return
            }
            if (result.codeIsZero()) {
                fragment.onNotesLoaded(result.data, loadMore)
            } else {
                // A non-zero result code is handled like a network failure, after showing the
                // server's message.
                showToast(result.message)
                fragment.onLoadFailed(loadMore)
            }
        }
    }

}
