/*
 * Shows one topic's detail screen. On view creation it reads the topic id from the arguments,
 * wires the header controls, builds two comment tabs, subscribes to refresh events and asks the
 * presenter for the topic. The presenter answers through onTopicLoaded, which stores the topic,
 * fills the header, loads both comment lists and draws the two-sided vote bar; onVoteLoaded
 * redraws that bar after a vote. The flags hasVoted and votedLeft are shared by the click handlers
 * and both callbacks, and decide whether a tap votes at once, asks to change the vote, or is
 * ignored. Results from the create-comment and comment-detail screens either reload the lists or
 * patch one comment.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.subject.listener.TopicVoteView
import com.lorvovo.hsehome.subject.presenter.TopicPresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectCommentBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectPopBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.VoteBean
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ScreenUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopSubjectDetail
import kotlinx.android.synthetic.main.fragment_topic_detail.*
import me.yokeyword.fragmentation.ISupportFragment
import org.jetbrains.anko.support.v4.withArguments
import kotlin.math.abs

/**
 * 话题详情
 * */
class TopicDetailFragment : MvpBackFragment<TopicVoteView, TopicPresenter>(), TopicVoteView {


    override fun onVoteSubmitted() {

    }

    override fun getLayoutId(): Int = run {
        R.layout.fragment_topic_detail
    }

    /**
     * Filled by initTabs and index-aligned with tabFragments: index 0 is the latest list and index
     * 1 the hot list, matching the tabId mapping in loadComments.
     */
    private var tabTitles: MutableList<String>? = null
    private var tabFragments: MutableList<ISupportFragment>? = null
    /**
     * Absolute app bar offset from the previous callback; comparing it with the new one tells
     * whether the bar is expanding or collapsing.
     */
    private var appBarOffset = 0
    /**
     * Set only when the server reports the user's choice as one of the first two vote items;
     * votedLeft is meaningful only while this is true.
     */
    private var hasVoted = false
    private var votedLeft = false

    private var topicId = ""


    /**
     * Holds the last loaded topic and stays an empty TopicBean until onTopicLoaded runs, so any
     * handler used before then reads default fields.
     */
    var topic = TopicBean()
        private set

    /**
     * Request codes passed to startForResult and matched again in onFragmentResult.
     */
    private var createCommentCode = 100
    private var commentDetailCode = 101


    /**
     * List position of the comment opened in detail; kept until its result arrives, then reset to
     * -1.
     */
    private var commentPosition = -1

    private fun initTabs() {
        tabTitles = mutableListOf("最新", "最热")
        tabFragments = mutableListOf(
            SubjectCommentListFragment.newInstance(true),
            SubjectCommentListFragment.newInstance(true)
        )
        // Retains both comment pages, so loadComments can reach either list fragment whichever tab
        // is showing.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return tabTitles!!.size
            }

            override fun getItem(position: Int): Fragment {
                return tabFragments!![position] as Fragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles!![position]
            }
        }
        tabLayout.setViewPager(viewPager)
        // Selecting a tab reloads that tab's list; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // 评论
                loadComments(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    private fun listenForRefresh() {
        // Listens to every event type. On a stream error it logs, disposes everything in
        // getDisposables and subscribes again, so refreshing keeps working after a failure. Event
        // 106 reloads the topic and both comment lists.
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onError(error: Throwable?) {
                com.orhanobut.logger.Logger.e(error)
                disposeAll()
                listenForRefresh()
            }

            override fun onEvent(event: Any?) {
                if (event == 106) {
                    //刷新话题数据
                    presenter?.loadTopicDetail(topicId)
                    loadComments(0)
                    loadComments(1)
                }
            }
        })
    }

    private fun initView() {
        // The toolbar is padded by the status bar height because onCreateView turns off the base
        // status bar handling.
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
        //状态条延时初始化
        view?.postDelayed({
            space?.layoutParams?.apply {
                height = toolbar.height
            }
            space?.layoutParams = space?.layoutParams

        }, 500)

        ivBack.setOnClick {
            pop()
        }
        tvDetail.setOnClick {
            val ctx = context!!
            val bean = SubjectPopBean()
            bean.dataType = 1
            bean.title = getString(R.string.topic_title, topic.title)
            bean.subTitle = getString(R.string.topic_discus_count, topic.discussCount)
            bean.des = topic.description
            PopSubjectDetail(ctx, bean).apply {
                setPopupWindowFullScreen(true)
            }.showPopupWindow()
        }
        ivShare.setOnClick {
            shareTopicLink(topicId)
        }
        // Tapping the side already chosen does nothing. Tapping the other side, or either side
        // before any vote, goes through vote with the first or second vote item's id.
        stvVoteLeft.setOnClickIsLoginIn {
            if (hasVoted && votedLeft) return@setOnClickIsLoginIn
            vote(topic.voteItems[0].itemId)

        }
        stvVoteRight.setOnClickIsLoginIn {
            if (hasVoted && !votedLeft) return@setOnClickIsLoginIn
            vote(topic.voteItems[1].itemId)

        }
        tvVoteLeft.setOnClickIsLoginIn {
            if (hasVoted && votedLeft) return@setOnClickIsLoginIn
            vote(topic.voteItems[0].itemId)
        }
        tvVoteRight.setOnClickIsLoginIn {
            if (hasVoted && !votedLeft) return@setOnClickIsLoginIn
            vote(topic.voteItems[1].itemId)

        }

        ivPublish.setOnClickIsLoginIn {
            // Publishing needs a positive permission value, with a missing permission counted as
            // 0, and a topic whose hasMuted is not 1.
            val permission = UserUtils.getUtkPermission()?.HHFE_PUB_DISCUSS_SPEC_SUBJECT ?: 0
            if (permission > 0 && topic.hasMuted != 1) {
                startForResult(CreateCommentFragment.newInstance(topicId, true), createCommentCode)
            } else {
                showToast(getString(R.string.you_have_no_permission))
            }
        }

        clSubject.setOnClick {
            start(SubjectDetailFragment.newInstance(topic.moduleId))
        }

        // When the absolute offset shrinks or stays the same, the bar is expanding and the publish
        // button shows; when it grows, the button hides. The top title fades in over the last 20%
        // of the scroll range: with range 500 and offset -450 the ratio is 0.9, giving alpha
        // (0.9-0.8)/0.2 = 0.5. From 70% collapsed onward the dark back and share icons replace the
        // white ones.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { barLayout, verticalOffset ->
            if (appBarOffset >= abs(verticalOffset)) {
                ivPublish.visibility = View.VISIBLE
            } else {
                ivPublish.visibility = View.GONE
            }
            appBarOffset = abs(verticalOffset)
            if (abs(verticalOffset) / barLayout.totalScrollRange.toFloat() >= 0.8f) {
                tvTopTitle.alpha = (abs(verticalOffset) / barLayout.totalScrollRange.toFloat() - 0.8f) / 0.2f
            } else {
                tvTopTitle.alpha = 0f
            }

            if (verticalOffset == 0) {
                //回到顶部
                tvTopTitle.alpha = 0f
                ivBack.loadResourcePic(R.drawable.icon_transparent_back)
                ivShare.loadResourcePic(R.drawable.icon_share_subject_white)
            } else if (abs(verticalOffset) >= barLayout.totalScrollRange * 0.7) {
                ivBack.loadResourcePic(R.drawable.icon_white_more_gray)
                ivShare.loadResourcePic(R.drawable.icon_share_subject)
            } else {
                ivBack.loadResourcePic(R.drawable.icon_transparent_back)
                ivShare.loadResourcePic(R.drawable.icon_share_subject_white)
            }
        })

    }

    /**
     * Before any vote it submits at once; after one it first asks the user to confirm the change.
     */
    private fun vote(id: String) {
        if (hasVoted) {
            showChangeVoteDialog(id)
        } else {
            presenter?.voteTopic (topic.voteId,id)
        }
    }

    /**
     * The thanks toast shows in every case, but state and bars change only when userVoteItemId
     * matches one of the first two items.
     */
    override fun onVoteLoaded(data: VoteBean) {
        showToast("感谢您宝贵的一票")
        if (data.userVoteItemId == data.voteItems[0].itemId || data.userVoteItemId == data.voteItems[1].itemId) {
            hasVoted = true
            votedLeft = data.userVoteItemId == data.voteItems[0].itemId
            tvVoteCheckLeft.visibility = if (votedLeft) View.VISIBLE else View.GONE
            tvVoteCheckRight.visibility = if (!votedLeft) View.VISIBLE else View.GONE
            updateVoteBars(data.voteItems[0].itemPercentage, data.voteItems[1].itemPercentage)
        }
    }

    /**
     * totalWidth is the screen width less 46dp. The split space subtracts a further 70dp; left
     * gets left percent of it (integer division) and right gets the remainder, so the two always
     * add up to the split space. Example at 1080px and density 3: 1080-138-180-30 = 732, left 40
     * gives 292 and right 440, and each bar then gains 30dp, giving 382 and 530. The right value
     * only sets its label and the 100% check. At 100 on either side that bar fills totalWidth with
     * rounded inner corners, and the other bar and the middle icon are hidden. isInit shows "支持"
     * labels instead of percentages.
     */
    private fun updateVoteBars(left: Int, right: Int, isInit: Boolean? = false) {
        val totalWidth = ScreenUtils.getScreenWidth() - dpToPxInt(46f)
        val lWidth = (ScreenUtils.getScreenWidth() - dpToPxInt(46f) - dpToPxInt(60f) - dpToPxInt(10f)) * left / 100
        val rWidth = ScreenUtils.getScreenWidth() - dpToPxInt(46f) - dpToPxInt(60f) - dpToPxInt(10f) - lWidth
        stvVoteLeft.visibility = View.VISIBLE
        stvVoteRight.visibility = View.VISIBLE
        ivVoteMiddle.visibility = View.VISIBLE

        if (left == 100) {
            stvVoteLeft.text = "100%"
            stvVoteLeft.setRightTopCornerEnable(true)
            stvVoteLeft.setRightBottomCornerEnable(true)
            stvVoteRight.visibility = View.GONE
            ivVoteMiddle.visibility = View.GONE
            stvVoteLeft.setViewWidth(totalWidth)
        } else if (right == 100) {
            stvVoteRight.text = "100%"
            stvVoteRight.setLeftBottomCornerEnable(true)
            stvVoteRight.setLeftTopCornerEnable(true)
            stvVoteLeft.visibility = View.GONE
            ivVoteMiddle.visibility = View.GONE
            stvVoteRight.setViewWidth(totalWidth)
        } else {
            stvVoteLeft.setRightTopCornerEnable(false)
            stvVoteLeft.setRightBottomCornerEnable(false)
            stvVoteRight.setLeftBottomCornerEnable(false)
            stvVoteRight.setLeftTopCornerEnable(false)
            if (isInit == true) {
                stvVoteLeft.text = "支持"
                stvVoteRight.text = "支持"
            } else {
                stvVoteLeft.text = "$left%"
                stvVoteRight.text = "$right%"
            }

            stvVoteLeft.setViewWidth(lWidth + dpToPxInt(30f))
            stvVoteRight.setViewWidth(rWidth + dpToPxInt(30f))
        }

    }

    /**
     * Reassigning the same layoutParams makes the view lay out again with the new width.
     */
    private fun View.setViewWidth(width: Int) {
        this.layoutParams.width = width
        this.layoutParams = this.layoutParams
    }

    override fun createPresenter(): TopicPresenter {
        return TopicPresenter(context!!)
    }

    /**
     * Only a confirm answer sends the changed vote; cancelling leaves it as it was.
     */
    private fun showChangeVoteDialog(id: String) {
        ComNoTitleDialog(context, getString(R.string.change_your_vote), object : ComNoTitleDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    presenter?.voteTopic(topic.voteId, id)
                }
            }

        }).setTitleCenter().show()
    }

    /**
     * Builds the share payload from the loaded topic's title, description and sourceLink,
     * serializes it with Gson for showSharePop, and sends the topic id as params.
     */
    private fun shareTopicLink(params: String) {
        val topicLink = topic.sourceLink
        val data = Gson().toJson(ShareParams().apply {
            title = "推荐话题《${topic.title}》"
            desc = topic.description
            isLocalIcon = true
            link = topicLink
            icon = "https://cdn.example/icon_app/an.png"
            actionCode = "share_topic"
            this.params = params
        })
        showSharePop(data)
    }

    /**
     * Tab 0 requests "latest" and any other index "hot". It uses topic.id from the loaded topic,
     * not the topicId argument, and it needs tabFragments already filled by initTabs.
     */
    private fun loadComments(tabId: Int) {
        val type = if (tabId == 0) "latest" else "hot"
        val frag = tabFragments?.get(tabId) as SubjectCommentListFragment
        frag.loadComments(false, type, topic.id, "31")
    }

    /**
     * Lets a comment list drive the publish button: scrolling down (dy > 0) hides it, while
     * scrolling up or a zero dy shows it. The null check covers scroll callbacks after the view is
     * destroyed.
     */
    fun bindRecyclerScroll(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibility =
                    if (ivPublish == null || dy > 0) View.GONE else View.VISIBLE
                ivPublish?.visibility = visibility
            }
        })
    }

    /**
     * Stores the position before opening the detail screen, so the returned comment can be written
     * back to the same row.
     */
    fun openCommentDetail(id: String, position: Int, showInput: Boolean = false) {
        commentPosition = position
        extraTransaction().startForResult(SubjectCommentDetailFragment.newInstance(id, showInput), commentDetailCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Turns off the base status bar handling before the base class builds the view; initView
        // pads the toolbar itself instead.
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * When the presenter reports no topic data, the screen closes itself.
     */
    override fun onEmpty() {
        pop()
    }

    /**
     * initTabs must run before listenForRefresh and loadTopicDetail, because both lead to
     * loadComments, which reads tabFragments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topicId = arguments?.getString("arg_id") ?: ""
        initView()
        initTabs()
        listenForRefresh()
        presenter?.loadTopicDetail(topicId)
    }

    /**
     * Results that are not RESULT_OK are ignored. A new comment switches to the latest tab and
     * reloads both lists. A returned comment replaces the one at commentPosition in the current
     * tab's list, assuming the tab has not changed since the detail opened.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == createCommentCode) {
            //创建评论成功
            tabLayout.currentTab = 0
            loadComments(0)
            loadComments(1)
        } else if (requestCode == commentDetailCode) {
            val bean = data!!.getSerializable("arg_comment") as SubjectCommentBean
            (tabFragments?.get(tabLayout.currentTab) as SubjectCommentListFragment).updateComment(bean, commentPosition)
            commentPosition = -1
        }
    }


    /**
     * topic is assigned before loadComments runs, because loadComments reads topic.id.
     */
    override fun onTopicLoaded(data: TopicBean) {
        //话题详情
        clRoot.visibility = View.VISIBLE
        topic = data.copy()
        tvTopTitle.text = getString(R.string.topic_title, data.title)
        loadComments(0)
        loadComments(1)
        ivBg.loadOss(data.backgroundMobileUrl)
        tvTitle.text = getString(R.string.topic_title, topic.title)
        tvTopicCount.text = getString(R.string.topic_discus_count, data.discussCount)
        tvDes.text = data.description
        // The subject card is hidden when moduleId is null, empty or "0".
        clSubject.visibility = if (data.moduleId.isNullOrEmpty() || data.moduleId == "0") View.GONE else View.VISIBLE
        ivSubjectAvatar.loadOss(data.specialSubject.coverUrl)
        tvSubjectTitle.text = data.specialSubject.title
        // The member count shown is initialFollow plus userCount.
        tvMember.text = getString(
            R.string.subject_member_count,
            data.specialSubject.initialFollow + data.specialSubject.userCount
        )
        tvProduct.text = getString(R.string.subject_product_count, data.specialSubject.documentCount)
        //vote
        updateVoteBars(50, 50, true)
        if (data.hasVote == "2" && data.voteItems.size >= 2) {
            clVote.visibility = View.VISIBLE
            tvVoteLeft.text = data.voteItems[0].itemTitle
            tvVoteRight.text = data.voteItems[1].itemTitle


            if (data.userVoteItemId == data.voteItems[0].itemId || data.userVoteItemId == data.voteItems[1].itemId) {
                hasVoted = true
                votedLeft = data.userVoteItemId == data.voteItems[0].itemId
                tvVoteCheckLeft.visibility = if (votedLeft) View.VISIBLE else View.GONE
                tvVoteCheckRight.visibility = if (!votedLeft) View.VISIBLE else View.GONE
                updateVoteBars(data.voteItems[0].itemPercentage, data.voteItems[1].itemPercentage)
            }
        } else {
            clVote.visibility = View.GONE
        }


    }

    companion object {

        /**
         * Stores the id under "arg_id", which onViewCreated reads back, falling back to an empty
         * string.
         */
        @JvmStatic
        fun newInstance(id: String): TopicDetailFragment {
            return TopicDetailFragment().withArguments("arg_id" to id)
        }
    }
}
