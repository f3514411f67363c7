/*
 * Shows a subject's detail screen: a collapsing header with cover, title, follow count and follow
 * button, a horizontal strip of up to four topics, and a two-page pager holding a comment list and
 * a product list. onViewCreated reads the id argument, builds the views and pager, subscribes to
 * the event bus, then asks the presenter for details. The presenter answers through
 * onSubjectUpdated, which stores the subject and feeds both child pages. That stored subject is
 * shared state read by follow toggles, sharing, the detail pop and every child reload. The publish
 * button's visibility is set from three places: page changes, app bar offset and a child list's
 * scroll direction.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.OssImg
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.subject.listener.SubjectView
import com.lorvovo.hsehome.subject.presenter.SubjectDetailPresenter
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.subject.adapter.TopicAdapter
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectPopBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ImageLoader
import com.lorvovo.hsehome.view.pop.PopSubjectDetail
import kotlinx.android.synthetic.main.fragment_subject_detail.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.math.abs

class SubjectDetailFragment : MvpBackFragment<SubjectView, SubjectDetailPresenter>(), SubjectView {

    /**
     * Set by setChildRecyclerView, which a child page calls with its list; onDestroyView detaches
     * the listener kept in the next field.
     */
    private lateinit var mChildRecyclerView: RecyclerView
    private lateinit var mChildRecyclerViewListener: RecyclerView.OnScrollListener
    private var titles: List<String>? = null
    private var fragments: List<me.yokeyword.fragmentation.SupportFragment>? = null
    private var topicAdapter: TopicAdapter? = null
    var subjectId: String = ""
        private set
    /**
     * Last absolute app bar offset, compared with the next offset to tell whether the header is
     * collapsing or expanding.
     */
    private var scrollOffset = 0
    /**
     * Index of the comment opened through openCommentDetail, applied in onFragmentResult and then
     * put back to -1.
     */
    private var commentRequestPosition = -1
    /**
     * The two request codes tell the results of the create page and the detail page apart in
     * onFragmentResult.
     */
    private var commentRequestCode = 100
    private var commentDetailRequestCode = 101
    /**
     * Replaced on each onSubjectUpdated; follow toggles then change its userCount locally without
     * a reload.
     */
    var subject: SubjectBean = SubjectBean()
        private set
    /**
     * Backing list given to TopicAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private var topics = ArrayList<TopicBean>()

    companion object {
        @JvmStatic
        fun newInstance(id: String) = SubjectDetailFragment().withArguments("arg_id" to id)
    }

    override fun getLayoutId(): Int = R.layout.fragment_subject_detail

    private fun initViewPager() {
        titles = listOf("动态分享", "专题资料")
        fragments = listOf(
            SubjectCommentListFragment.newInstance(),
            SubjectProductListFragment.newInstance()
        )
        // With only two pages, this limit keeps both attached, so the bind calls can reach either
        // child.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = titles!!.size

            override fun getItem(position: Int): Fragment = fragments!![position]

            override fun getPageTitle(position: Int): CharSequence = titles!![position]
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The publish button is hidden on the second page and shown on the first.
            override fun onPageSelected(position: Int) {
                ivPublish.visibility = if (position == 1) GONE else VISIBLE
            }
        })
        tabLayout.setViewPager(viewPager)
        // Selecting a tab reloads that page's data from subject.ssId each time, not just the first
        // time.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> bindCommentFragment()
                    1 -> bindProductFragment()
                    else -> {
                    }
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    private fun loadSubject() {
        // Listens for events of any type; only the value 106 reloads the comments. On an error it
        // disposes every subscription and subscribes again by calling itself.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onError(t: Throwable?) {
                Logger.d(t)
                disposeAll()
                loadSubject()
            }

            override fun onEvent(t: Any?) {
                if (t == 106) {
                    bindCommentFragment()
                }
            }
        })
    }

    /**
     * Result of a follow toggle. userStatus 0 in the reply means the user now does not follow, so
     * the local count drops; e.g. initialFollow 10 and userCount 3 shows 13, then 12 after
     * unfollowing.
     */
    override fun onSubjectLoaded(data: SubjectBean) {
        if (data.userStatus == 0) {
            tvFollow.text = getString(R.string.following)
            subject.userCount -= 1
            showToast("已取消关注")
        } else {
            tvFollow.text = getString(R.string.had_care)
            subject.userCount += 1
            showToast("关注成功")
        }
        tvFocus.text = getString(R.string.subject_follow_count, subject.initialFollow + subject.userCount)
    }

    override fun onEmpty() {
        pop()
    }

    private fun initViews() {

        // Status bar handling is turned off in onCreateView, so the toolbar is pushed below it by
        // hand.
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
        // After 500 ms, once the toolbar has a measured height, the space takes that height;
        // null-safe calls cover a view destroyed in the meantime.
        view?.postDelayed({
            var params = space?.layoutParams
            toolbar?.let { params?.height = it.height }
            space?.layoutParams = params

        }, 500)

        ivBack.setOnClick { pop() }
        ivShare.setOnClick { shareSubject(subjectId) }
        tvDetail.setOnClick {
            // Pop content is built from the current subject; the member count uses the same sum
            // shown in tvFocus.
            SubjectPopBean().apply {
                dataType = 2
                title = subject.title
                memberCount = subject.initialFollow + subject.userCount
                productCount = subject.documentCount
                des = subject.description
            }.run {
                PopSubjectDetail(context!!, this).apply {
                    setPopupWindowFullScreen(true)
                    showPopupWindow()
                }
            }
        }
        // Requires login; the presenter's reply arrives in onSubjectLoaded.
        tvFollow.setOnClickIsLoginIn {
            presenter?.followSubject(subject.ssId)
        }
        tvMoreTopic.setOnClick {
            // Passes the full topic list, not only the up to four shown in the strip.
            start(TopicListFragment.newInstance(null, subject.topicData.items))
        }
        ivPublish.setOnClickIsLoginIn {
            val permission = UserUtils.getUtkPermission()
            // Publishing needs a permission value above 0 (a missing permission counts as 0) and
            // hasMuted not equal to 1; otherwise a toast is shown.
            if ((permission?.HHFE_PUB_DISCUSS_SPEC_SUBJECT ?: 0) > 0 && subject.hasMuted != 1) {
                startForResult(CreateCommentFragment.newInstance(subjectId, false), commentRequestCode)
            } else showToast(getString(R.string.you_have_no_permission))
        }
        // Offset is 0 when fully expanded and minus totalScrollRange when collapsed. An unchanged
        // or shrinking offset (expanding) shows the publish button on the first tab, while a
        // growing one hides it.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            if (scrollOffset >= abs(offset)) ivPublish.visibility = if (tabLayout.currentTab == 0) VISIBLE else GONE
            else ivPublish.visibility = GONE
            scrollOffset = abs(offset)
            // The top title fades in over the last 20% of the range: with range 500 and offset
            // -450 the ratio is 0.9, giving alpha 0.5, and at -500 alpha is 1.
            if (abs(offset).toFloat() / appBarLayout.totalScrollRange >= 0.8f) {
                tvTopTitle.alpha = (abs(offset).toFloat() / appBarLayout.totalScrollRange - 0.8f) / 0.2f
            } else {
                tvTopTitle.alpha = 0f
            }
            // Fully expanded uses the light back and share icons; past 70% of the range the icons
            // switch to the darker set.
            if (offset == 0) {
                tvTopTitle.alpha = 0f
                ivBack.loadResourcePic(R.drawable.icon_transparent_back)
                ivShare.loadResourcePic(R.drawable.icon_share_subject_white)

            } else if (abs(offset) >= appBarLayout.totalScrollRange * 0.7) {
                ivBack.loadResourcePic(R.drawable.icon_white_more_gray)
                ivShare.loadResourcePic(R.drawable.icon_share_subject)
            } else {
                ivBack.loadResourcePic(R.drawable.icon_transparent_back)
                ivShare.loadResourcePic(R.drawable.icon_share_subject_white)
            }

        })

        // Horizontal strip; a click opens the topic at the same position in topics.
        topicAdapter = TopicAdapter(R.layout.item_subject_topic_list, topics).also { adapter ->
            rvList.layoutManager = LinearLayoutManager(this@SubjectDetailFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter.bindToRecyclerView(rvList)
            adapter.setOnItemClickListener { _, _, position ->
                start(TopicDetailFragment.newInstance(topics[position].id))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Disabled before the base class inflates the layout, which is why initViews pads the
        // toolbar itself.
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * params carries the subject id; the share data is serialized to JSON and handed to
     * showSharePop.
     */
    private fun shareSubject(params: String) {
        var linkString = subject.sourceLink
        val json = Gson().toJson(ShareParams().apply {
            title = "推荐专题《${subject.title}》"
            desc = subject.description
            isLocalIcon = true
            link = linkString
            icon = "https://cdn.example/icon_app/an.png"
            actionCode = "share_spec"
            this.params = params
        })
        showSharePop(json)
    }

    /**
     * Casts page 0 and reloads its comments with the same arguments used after creating a comment,
     * then passes the guide text and ssId to that page.
     */
    private fun bindCommentFragment() {
        (fragments?.get(0) as SubjectCommentListFragment).apply {
            loadComments(false, null, subject.ssId, "30")
            showGuide(subject.discussGuide, subject.ssId)
        }
    }

    private fun bindProductFragment() {
        (fragments?.get(1) as SubjectProductListFragment).loadProducts(false, subject.ssId)
    }

    /**
     * Called by a child page with its list. Scrolling up or not moving (dy <= 0) shows the publish
     * button only on the first tab, and scrolling down hides it.
     */
    fun setChildRecyclerView(recyclerView: RecyclerView) {
        mChildRecyclerView = recyclerView
        mChildRecyclerViewListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                ivPublish?.run {
                    visibility = if (dy <= 0) {
                        if (tabLayout.currentTab == 0) {
                            VISIBLE
                        } else {
                            GONE
                        }
                    } else {
                        GONE
                    }
                }
            }
        }
        recyclerView.addOnScrollListener(mChildRecyclerViewListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves the id empty.
        subjectId = arguments?.getString("arg_id") ?: ""
        initViews()
        initViewPager()
        loadSubject()
        // Runs last because its callbacks write to views and child fragments set up by the calls
        // above.
        presenter?.loadSubjectDetail(subjectId)
    }

    override fun onSubjectUpdated(data: SubjectBean) {
        clRoot.visibility = VISIBLE
        subject = data.copy()
        tvTopTitle.text = subject.title
        bindCommentFragment()
        bindProductFragment()
        ImageLoader.load(context, OssImg(data.coverUrl), ivBg, 25, 15)
        ivAvatar.loadOss(data.coverUrl)
        tvTitle.text = subject.title
        tvFocus.text = getString(R.string.subject_follow_count, data.initialFollow + data.userCount)
        tvDes.text = data.description
        tvFollow.text = getString(if (data.userStatus == 0) R.string.following else R.string.had_care)
        // The more button appears when totalCount exceeds 4; e.g. with 7 topics only the first 4
        // fill the strip.
        tvMoreTopic.visibility = if (data.topicData.totalCount > 4) VISIBLE else GONE
        topics.clear()
        if (subject.topicData.items.size > 4) {
            topics.addAll(subject.topicData.items.take(4))
        } else {
            topics.addAll(subject.topicData.items)
        }
        topicAdapter?.notifyDataSetChanged()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A created comment reloads the list; a detail result replaces the entry at the stored
            // position, and the position is then cleared.
            if (requestCode == commentRequestCode) {//创建动态结果
                (fragments?.get(0) as SubjectCommentListFragment).loadComments(false, null, subject.ssId, "30")
            } else if (requestCode == commentDetailRequestCode) { //动态详情结果
                val bean = data!!.getSerializable("arg_comment") as SubjectCommentBean
                (fragments?.get(0) as SubjectCommentListFragment).updateComment(bean, commentRequestPosition)
                commentRequestPosition = -1
            }
        }
    }

    override fun onDestroyView() {
        // Detached here so the child list's listener stops touching this fragment's views after
        // they are gone.
        mChildRecyclerView.removeOnScrollListener(mChildRecyclerViewListener)
        super.onDestroyView()
    }

    override fun onRetry() {
    }

    override fun createPresenter() = SubjectDetailPresenter(context!!)

    fun openCommentDetail(id: String, position: Int, isSubject: Boolean = false) {
        // Remembered so onFragmentResult knows which list entry to replace.
        commentRequestPosition = position
        startForResult(SubjectCommentDetailFragment.newInstance(id, isSubject), commentDetailRequestCode)
    }

}
