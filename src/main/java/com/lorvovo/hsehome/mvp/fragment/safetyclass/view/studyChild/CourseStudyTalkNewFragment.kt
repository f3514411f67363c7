/*
 * Shows a course's discussion talks in a paged list and keeps that list in step with the server
 * and with events from other screens. The adapter is built in a posted block, while the first page
 * is requested from onLazyInitView, and both share the one talks list, so rows fetched early still
 * show once the adapter binds. Each request goes through CourseTalkListObserver, which hands
 * success to applyTalkResult and failure to onLoadFailed. EventBus messages with codes 4005, 4006
 * and 4007 patch the list in place, using clickedPosition to find the row a reply belongs to.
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
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyNewFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyTalkDetailFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyTalkQuickAnsFragment
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_course_study_talk.*
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment
import kotlin.jvm.JvmStatic

//
// 课程底下 讨论课程页面
//
class CourseStudyTalkNewFragment : BaseStatisticsFragment() {

  override fun getLayoutId(): Int = R.layout.fragment_course_study_talk

  private var adapter: CourseTalkAdapter? = null
  /**
   * Passed to the adapter and then mutated in place, so every change here must be followed by an
   * adapter notify call.
   */
  private var talks = ArrayList<CourseTalk>()
  /**
   * One-based page of the last request; loadTalks moves it and onLoadFailed and removeTalkAt move
   * it back.
   */
  private var page = 1
  private var pageSize = 20

  override fun initViews(savedInstanceState: Bundle?) {

  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The setup runs later on the view's message queue, so a response that arrives first is kept
    // in talks and shown when the adapter is created with that same list.
    view.post {
      with(CourseTalkAdapter(R.layout.item_course_study_talk_list, talks)) {
        rvTalk.layoutManager = LinearLayoutManager(context)
        bindToRecyclerView(rvTalk)
        setEmptyView(R.layout.empty_course_talk)
        setPreLoadNumber(5)
        // Load-more asks for the next page with no loading indicator.
        setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadTalks(true, false) }, rvTalk)
        setPreLoadNumber(5)
        setOnItemChildClickListener { adapter, view, position ->
          if (ClickUtils.isFastClick(500)) return@setOnItemChildClickListener
          when (view.id) {
            R.id.itemTvDelete -> {
              // A missing permission object counts as 0, so the user only gets the message toast.
              if ((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_COMMENT ?: 0) > 0) {
                deleteTalk(position)
              } else showMessageToast()
            }
            else -> {
              if ((UserUtils.getUtkPermission()?.HHFE_PUB_COURSE_SUBCOMMENT ?: 0) > 0) {
                // Kept so that a later 4006 or 4007 event updates this row.
                clickedPosition = position//记录当前点击的item
                // Throws if the parent is not a SwipeBackFragment; the four zeros turn off all
                // transition animations.
                val transaction = (parentFragment as SwipeBackFragment).extraTransaction()
                transaction.setCustomAnimations(0, 0, 0, 0)
                // The name passed on is companyName, or showname when companyName is null or
                // empty.
                transaction.start(CourseStudyTalkQuickAnsFragment.newInstance(talks[position].id,
                                                                              talks[position].mlcId,
                                                                              if (talks[position].companyName.isNullOrEmpty()) talks[position].showname else talks[position].companyName!!))
              } else showMessageToast()
            }
          }
        }
        setOnItemClickListener { adapter, view, position ->
          if (ClickUtils.isFastClick(500)) return@setOnItemClickListener
          clickedPosition = position//记录当前点击的item
          // The detail screen is opened by posting an event rather than by a transaction of this
          // fragment.
          EventBus.post(StartFragmentEvent(CourseStudyTalkDetailFragment.newInstance(talks[position])))
        }
        adapter = this
        // Subscribed only once the adapter exists, so event handlers can notify it.
        subscribeEvents()
      }
    }
  }

  /**
   * Set in onLazyInitView; events that come before it are dropped.
   */
  private var ready = false
  private fun subscribeEvents() {
    EventBus.subscribe(EventMessage::class.java,
                       compositeDisposable,
                       object : EventBus.EventCallback<EventMessage> {
                         // Clears the disposables and subscribes again, so later events get a
                         // fresh subscription.
                         override fun onError(e: Throwable?) {
                           clearDisposables()
                           subscribeEvents()
                         }

                         override fun onEvent(m: EventMessage?) {
                           if (!ready) return
                           when {
                             // A new talk is shown at the top at once, then page 1 is fetched
                             // quietly and replaces the whole list.
                             m?.code == 4005 -> {
                               //新建了提问
                               talks.add(0, m.value as CourseTalk)
                               adapter?.notifyDataSetChanged()
                               //重新获取数据
                               loadTalks(false, false)//不显示进度
                             }
                             m?.code == 4006 -> {
                               // Skips the event if clickedPosition no longer points inside the
                               // list.
                               if (talks.size > clickedPosition) {
                                 //新建了回复
                                 val temTalk = talks[clickedPosition]
                                 val post = m.value as CourseTalkChild
                                 // Creates the reply list if the talk has none, puts the new reply
                                 // first and raises answerCount by one.
                                 if (temTalk.post == null) temTalk.post = ArrayList()
                                 temTalk.post!!.add(0, m.value)
                                 temTalk.answerCount += 1
                                 talks[clickedPosition] = temTalk
                                 adapter?.notifyItemChanged(clickedPosition)
                               }
                             }
                             m?.code == 4007 -> {
                               if (talks.size > clickedPosition) {
                                 //回复已经删除
                                 val position = m.value as Int
                                 talks[clickedPosition].answerCount -= 1
                                 talks[clickedPosition].post!!.removeAt(m.value)//删除该position的回复
                                 adapter?.notifyItemChanged(clickedPosition)
                               }
                             }
                           }
                         }
                       })
  }

  /**
   * Server total from the last response, compared with the local row count to end paging.
   */
  private var totalCount = 0

  private fun loadTalks(loadMore: Boolean, showLoading: Boolean) {
    // A null parent gives null, and without course detail nothing is requested.
    val fragment = parentFragment as CourseStudyNewFragment?
    if (fragment != null && fragment.getCourseDetail() != null) {
      // A refresh restarts at page 1 and a load-more asks for page + 1.
      page = if (loadMore) page + 1 else 1
      RetrofitApis.getCourseTalkList(page.toString(),
                                     pageSize.toString(),
                                     fragment.getCourseDetail()!!.courseId.toString(),
                                     fragment.purviewInfo!!.mlcPrivId,
                                     CourseTalkListObserver(context,
                                                            showLoading,
                                                            this,
                                                            loadMore,showLoading))
    }
  }

  /**
   * Nested rather than inner, so it reaches the fragment only through the reference passed in.
   */
  class CourseTalkListObserver(context: Context?,
                               private val showLoading: Boolean,
                               private val fragment: CourseStudyTalkNewFragment,
                               private val loadMore: Boolean,boolean:Boolean)
    : MyObserver<BaseResult<BaseResultItems<List<CourseTalk>>>>(context, showLoading) {
    override fun next(result: BaseResult<BaseResultItems<List<CourseTalk>>>) {
      // Only a zero result code counts as success; otherwise the server message is shown and
      // handled as a failure.
      if (result.codeIsZero()) {
        fragment.applyTalkResult(result.data, loadMore)
      } else {
        showToast(result.message)
        fragment.onLoadFailed(loadMore)
      }
    }

    override fun error(e: Throwable) {
      showResToast(R.string.load_data_fail)
      fragment.onLoadFailed(loadMore)
    }
  }

  private fun onLoadFailed(loadMore: Boolean) {
    // Only a failed load-more rolls page back, so the retry asks for the same page; a failed
    // refresh leaves the list as it was.
    if (loadMore) {
      page--
      adapter?.loadMoreFail()
    }

  }

  override fun onLazyInitView(savedInstanceState: Bundle?) {
    super.onLazyInitView(savedInstanceState)
    loadTalks(false, true)
    ready = true
  }

  private var clickedPosition = 0

  private fun applyTalkResult(result: BaseResultItems<List<CourseTalk>>?, loadMore: Boolean) {
    if (result != null) {
      if (loadMore) {
        // Rows already shown are skipped by id, which happens when a delete or an inserted talk
        // shifts the server's pages.
        talks.addAll(result.items.filter { item -> talks.none { it.id == item.id } })
        adapter?.notifyDataSetChanged()
        adapter?.loadMoreComplete()
      } else {
        talks.clear()
        talks.addAll(result.items)
        // Refresh gives the adapter the same talks list, now holding only the first page.
        adapter?.setNewData(talks)
      }
      totalCount = result.total_count
      //是否加载完毕
      if (totalCount <= talks.size) adapter?.loadMoreEnd()
    }
  }


  private fun deleteTalk(position: Int) {
    // The id is taken now, and the row is looked up again by id when the reply comes, since the
    // list may have been reloaded in between.
    val talkId = talks[position].id
    RetrofitApis.deleteCourseTalkById(talkId,
                                      object : MyObserver<BaseResult<Any>>(context) {
                                        override fun next(result: BaseResult<Any>) {
                                          val index = talks.indexOfFirst { it.id == talkId }
                                          if (result.codeIsZero() && index >= 0) {
                                            removeTalkAt(index)
                                          }
                                          // The server message is shown whether or not the delete
                                          // worked.
                                          showToast(result.message)
                                        }

                                        override fun error(e: Throwable) {
                                          showResToast(R.string.load_data_fail)
                                        }
                                      })
  }

  private fun removeTalkAt(position: Int) {
    talks.removeAt(position)
    // Next load-more re-asks the page of the first row not loaded.
    page = talks.size / pageSize
    adapter?.notifyItemRemoved(position)
    // Rebinds the rows from the removed index to the end, which have all moved up by one.
    adapter?.notifyItemRangeChanged(position, talks.size - position)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    @JvmStatic
    fun newInstance(): CourseStudyTalkNewFragment {
      return CourseStudyTalkNewFragment()
    }
  }
}
