/*
 * Shows one user's profile page. onViewCreated reads a uid from the arguments, asks the presenter
 * to load that person, and then wires the header listeners through the private initView. When the
 * presenter calls showSaferInfo, it stores the user, fills the header (tags, avatar, level,
 * counts, follow state, badge, background, medals) and builds the tab pager. Follow taps go to the
 * presenter, whose onFocusUpdated callback restyles the button. userInfo stays null until
 * showSaferInfo runs, so the follow, list and share actions do nothing before then.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.coorchice.library.SuperTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.adapter.MedalAdapter
import com.lorvovo.hsehome.safer.presenter.SaferInfoPresenter
import com.lorvovo.hsehome.safer.view.SaferInfoView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.AppBarStateChangeListener
import com.lorvovo.hsehome.helper.AppBarStateChangeListener.State
import com.lorvovo.hsehome.helper.ShareHelper
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.my.view.ConcernsAndFansFragment
import com.lorvovo.hsehome.mvp.fragment.product.view.JiuBaoFragment
import com.lorvovo.hsehome.mvp.fragment.safer.bean.PersonTagData
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferTissueBean
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferAssociatedFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferDynamicFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferPeopleInfoFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferProductFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.child.SaferTalkFragment
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopMenuShare
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.fragment_safer_person_information.*
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.support.v4.withArguments

class SaferPersonInformationFragment : MvpBackFragment<SaferInfoView, SaferInfoPresenter>(), SaferInfoView {

    /**
     * tabTitles and fragments are parallel lists: title i labels page i. The pager adapter reads
     * both, so any insert must go into both at the same index.
     */
    private var tabTitles: MutableList<String>? = null
    private var fragments: MutableList<SupportFragment>? = null
    private var medalAdapter: MedalAdapter? = null
    /**
     * Set only in showSaferInfo. While it is null, opening lists, sharing and following are
     * skipped.
     */
    private var userInfo: SessionUserInfo? = null
    /**
     * The backing list given to MedalAdapter in initView. showSaferInfo refills this same instance
     * and notifies the adapter, so the list must not be replaced.
     */
    private val medals = arrayListOf<Any>()
    /**
     * Stays empty unless onViewCreated finds a uid. setupViewPager passes it to the child tabs
     * when they are created.
     */
    private var sourceType = ""
    /**
     * Copied from userInfo in showSaferInfo. The app-bar listener checks it before restarting the
     * shimmer.
     */
    private var verifyCode = ""
    private val gson = Gson()

    override fun getLayoutId() = R.layout.fragment_safer_person_information

    override fun createPresenter(): SaferInfoPresenter = SaferInfoPresenter(context!!)

    /**
     * The shimmer is stopped on pause and is started again only when the app bar reports EXPANDED.
     */
    override fun onPause() {
        super.onPause()
        shimmerLayout.stopShimmerAnimation()
    }

    /**
     * Reads the key that newInstance writes. arguments!! throws if the fragment was created
     * without arguments.
     */
    fun getUid(): String? {
        return arguments!!.getString("arg_uid")
    }

    fun getUserInfo(): SessionUserInfo? = userInfo

    /**
     * Any non-zero status is recorded for statistics. Statuses 1, 2 and 3 all show the followed
     * style, and any other value, 0 included, shows the follow style. Every result then posts
     * 10000 on EventBus.
     */
    override fun onFocusUpdated(data: UpdateFocusStatusResult) {
        if (data.focusStatus != 0) {
            saveAppStatistics("4", "FocusAction")
        }
        when (data.focusStatus) {
            1, 2 -> {
                updateAttentionButton(true)
            }
            3 -> {
                updateAttentionButton(true)
            }
            else -> {
                updateAttentionButton(false)
            }
        }
        EventBus.post(10000)
    }

    /**
     * userInfo is stored before setupViewPager, which reads relationTotal from it.
     */
    override fun showSaferInfo(userInfo: SessionUserInfo?, bean: SaferTissueBean?) {
        clRoot.visibility = View.VISIBLE
        this.userInfo = userInfo
        myBaseInfoView.setData(userInfo, false, true)
        setupViewPager()
        if (isSelf()) {
            btAttention.visibility = View.GONE
        }
        setupAppBarListener()
        //安全人标签
        val tags = mutableListOf<PersonTagData>()
        // Ranks "2" and "3" exclude each other, while the partner tag depends only on
        // specialistId. So there are at most two tags; for example, rank "3" with specialistId
        // "12" gives two.
        if (userInfo?.safetyRank == "2") {
            tags.add(PersonTagData("安全人"))
        }
        if (userInfo?.safetyRank == "3") {
            tags.add(PersonTagData("服务专家"))
        }
        if (userInfo?.specialistId != "0") {
            tags.add(PersonTagData("合作专家"))
        }
        if (tags.isEmpty()) {
            tagflow.visibility = View.GONE
        } else {
            tagflow.visibility = View.VISIBLE
            tagflow.adapter = object : TagAdapter<PersonTagData>(tags) {
                override fun getView(parent: FlowLayout?, position: Int, t: PersonTagData): View {
                    // clTopRoot supplies layout params only; attachToRoot is false, so the
                    // FlowLayout adds the returned view itself.
                    val inflate = LayoutInflater.from(context).inflate(R.layout.item_person_tag, clTopRoot, false)
                    val tv = inflate as SuperTextView
                    tv.text = t.tagName
                    return tv
                }
            }
        }
        //头像、姓名、等级
        ivHead.loadHeadIconOss(userInfo!!.avatarPicUrl)
        tvName.text = userInfo.showname
        tvLevel.visibility = View.VISIBLE
        tvLevel.text = getString(R.string.growth_level_s, userInfo.growthLevel.toString())
        //关注
        tvAttentionNum.text = userInfo.focusCount.toString()
        //粉丝
        tvFanNum.text = userInfo.fansCount.toString()
        //关注状态
        when (userInfo.focusStatus) {
            "0" -> {
                updateAttentionButton(false)
            }
            "1", "2", "3" -> {
                updateAttentionButton(true)
            }
        }
        //蓝v
        verifyCode = userInfo.verifyCode
        // Only these two codes make the shimmer visible and set a badge. The animation itself is
        // started later, by the app-bar listener.
        when (verifyCode) {
            "REALNAME" -> {
                shimmerLayout.visibility = View.VISIBLE
                ivCertified.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.user_attest_personal))
            }
            "EXPERT" -> {
                shimmerLayout.visibility = View.VISIBLE
                ivCertified.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.user_attest_expert))
            }
        }
        //头部背景
        when (userInfo.safetyRank) {
            "3" -> {
                ivHeadBackground.background = ContextCompat.getDrawable(context!!, R.drawable.icon_person_home_red)
            }
            else -> {
                ivHeadBackground.background = ContextCompat.getDrawable(context!!, R.drawable.icon_person_home_green)
            }
        }
        // A null or empty medal list hides the row. Otherwise the shared list is refilled and the
        // adapter is notified.
        if (userInfo.userMedals.isNullOrEmpty()) {
            rvMedal.visibility = View.GONE
        } else {
            rvMedal.visibility = View.VISIBLE
            medals.clear()
            medals.addAll(userInfo.userMedals)
            medalAdapter?.notifyDataSetChanged()
        }
    }

    override fun onApplySuccess() {
    }

    override fun showError() {
        showResToast(R.string.load_data_fail)
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * The load is requested before listeners are wired. With no uid nothing is loaded, and
     * sourceType stays empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uid = getUid()
        if (uid != null) {
            presenter!!.loadSaferPerson(uid)
            // The page is tagged as "user_" plus the uid; for example, uid "42" gives "user_42".
            setParams("user_$uid")
            sourceType = "user"
            setPageSuffix("_user")
        }
        // This calls the private no-argument initView, not the empty override that takes a Bundle.
        initView()
    }

    /**
     * The true flag is passed here and openFanList passes false; both calls are skipped until the
     * profile has loaded.
     */
    private fun openAttentionList() {
        if (userInfo != null) {
            start(ConcernsAndFansFragment.newInstance(getUid()!!, true, 1))
        }
    }

    private fun openFanList() {
        if (userInfo != null) {
            start(ConcernsAndFansFragment.newInstance(getUid()!!, false, 1))
        }
    }

    /**
     * Followed: no icon, white text on a translucent white fill. Not followed: a leading add icon
     * on a white fill.
     */
    private fun updateAttentionButton(isAttended: Boolean) {
        val c = context!!
        if (isAttended) {
            btAttention.apply {
                setCompoundDrawables(null, null, null, null)
                setTextColor(ContextCompat.getColor(c, R.color.white))
                text = getString(R.string.had_care)
                this.setSolid(ContextCompat.getColor(c, R.color.white_35))
            }
        } else {
            val dra = ContextCompat.getDrawable(c, R.drawable.icon_add_two_department)
            // setCompoundDrawables draws only drawables whose bounds are set, so the bounds come
            // from the icon's minimum size.
            dra?.setBounds(0, 0, dra.minimumWidth, dra.minimumHeight)
            btAttention.apply {
                setCompoundDrawables(dra, null, null, null)
                this.setSolid(ContextCompat.getColor(c, R.color.white))
                setTextColor(ContextCompat.getColor(c, R.color.standard_text_black_262626))
                text = getString(R.string.care)
            }
        }
    }

    /**
     * Returns true when the uid matches either the session's company id or its huid, each turned
     * into text with toString.
     */
    private fun isSelf(): Boolean {
        val uid = getUid()

        val sessionInfo = UserUtils.getSessionInfo()
        if (uid == sessionInfo?.companyInfo?.companyId.toString()) {
            return true
        }
        val uid1 = getUid()

        val sessionInfo1 = UserUtils.getSessionInfo()
        if (uid1 == sessionInfo1?.userInfo?.huid.toString()) {
            return true
        }
        return false
    }

    private fun setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?
            ) {
                when (state) {
                    State.EXPANDED -> {
                        //展开状态
                        Logger.d("展开")
                        // Shimmer runs only while expanded, while visible, and for codes REALNAME or
                        // EXPERT. Collapsing stops it and shows the toolbar instead of the header
                        // buttons.
                        if (shimmerLayout.visibility == View.VISIBLE && (verifyCode == "REALNAME" || verifyCode == "EXPERT")) {
                            shimmerLayout.startShimmerAnimation()
                        }
                        // The toolbar shows only when the bar is fully collapsed; the expanded and
                        // intermediate states both hide it.
                        toolbar.visibility = View.GONE
                    }
                    State.COLLAPSED -> {
                        //折叠状态
                        Logger.d("折叠")
                        shimmerLayout.stopShimmerAnimation()
                        toolbar.visibility = View.VISIBLE
                    }
                    else -> {
                        //中间状态
                        Logger.d("中间状态")
                        toolbar.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun setupViewPager() {
        // getCount uses the size of tabTitles and getItem indexes fragments, so the string array
        // and the base fragment list must stay the same length.
        tabTitles =
            resources.getStringArray(R.array.array_user_tabs).toMutableList()
        fragments = mutableListOf(
            SaferPeopleInfoFragment.newInstance(),
            SaferDynamicFragment.newInstance(sourceType),
            SaferProductFragment.newInstance(true, sourceType),
            SaferTalkFragment.newInstance(true, sourceType)
        )
        val relationTotal = userInfo?.relationTotal
        // A null relationTotal counts as 0. A positive value inserts the associated tab at index 1
        // in both lists, giving info, associated, dynamic, product, talk.
        if ((relationTotal ?: 0) > 0) {
            tabTitles?.add(1, getString(R.string.associate))
            fragments?.add(1, SaferAssociatedFragment.newInstance())
        }
        viewPager.apply {
            // Keeps up to three pages on each side of the current page alive, so with five tabs,
            // every page is kept when the third is selected.
            offscreenPageLimit = 3
            // childFragmentManager makes the pages children of this fragment.
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int = tabTitles!!.size

                override fun getItem(i: Int): Fragment {
                    return fragments!![i]
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return tabTitles!![position]
                }
            }
        }
        topTab.apply {
            setViewPager(viewPager)
            // Selects the info tab by its class name; it sits at index 0 in both layouts.
            // indexOfLast returns -1 rather than null on no match, so the ?: 0 applies only when
            // fragments is null.
            currentTab = fragments?.indexOfLast { it.javaClass.simpleName == SaferPeopleInfoFragment::class.java.simpleName } ?: 0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setStatusBarEnabled(false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initView() {
        // Pads the back and more icons, and later the toolbar, down by the status bar height,
        // since setStatusBarEnabled(false) is called in onCreateView.
        val statusBarHeight = getStatusBarHeight()
        ivBack.setPadding(0, statusBarHeight, 0, 0)
        ivMore.setPadding(0, statusBarHeight, 0, 0)
        toolbar.inflateMenu(R.menu.safer_menu)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        toolbar.setOnMenuItemClickListener {
            when (it?.itemId) {
                R.id.menu_safer_share -> {
                    if (userInfo != null) {
                        showSharePopup()
                    }
                }
            }
            // Returns false for every menu item, including share.
            false
        }
        toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
        ivBack.setOnClickListener {
            pop()
        }
        ivMore.setOnClickListener {
            if (userInfo != null) {
                showSharePopup()
            }
        }
        tvAttentionNum.setOnClick { openAttentionList() }
        tvAttention.setOnClick { openAttentionList() }
        tvFanNum.setOnClick { openFanList() }
        tvFan.setOnClick { openFanList() }

        // Sends the user's huid with the type "USER". The outcome comes back through
        // onFocusUpdated.
        btAttention.setOnClickIsLoginIn { userInfo?.let { presenter!!.updateFocus(it.huid, "USER") } }

        // The adapter is bound to the shared medals list, which stays empty until showSaferInfo
        // fills it.
        medalAdapter = MedalAdapter(R.layout.item_safer_medal, medals)
        rvMedal.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        medalAdapter!!.bindToRecyclerView(rvMedal)
        medalAdapter!!.setOnItemClickListener { _, _, position ->
            val medal = medalAdapter!!.data[position]
            val medalText = when (medal) {
                1 -> {
                    getString(R.string.medal, "传授之星")
                }
                2 -> {
                    getString(R.string.medal, "分享之星")
                }
                3 -> {
                    getString(R.string.medal, "服务之星")
                }
                else -> {
                    ""
                }
            }
            showToast(medalText)
        }
    }

    /**
     * The popup lists one entry, the jiubao label. onItemClick compares the clicked label with it:
     * that label opens JiuBaoFragment only when logged in, and any other label goes to
     * ShareHelper.
     */
    private fun showSharePopup() {
        UserUtils.getSessionInfo()
        val nameList= arrayListOf(R.string.jiubao)

        val imgList= arrayListOf(
            R.drawable.icon_share_jiubao)

        val title = getString(R.string.share_from_hsehome_safer)
        val showname = userInfo!!.showname
        val desc = userInfo!!.personalBrief
        // The link is the web host plus the home path plus the user's huid.
        val link = Urls.BASE_WEB_HOST + "/hseman/home/" + userInfo!!.huid
        val icon = userInfo!!.avatarPicUrl
        val popupMenu = PopMenuShare(context!!, object : PopMenuShare.OnPopItemClickListener {
            override fun onItemClick(str: String) {
                val shareParams = ShareParams()
                shareParams.title = title
                shareParams.desc = getString(R.string.pub_user_, showname) + "\n" + desc
                shareParams.isLocalIcon = true
                shareParams.link = link
                shareParams.icon = icon
                shareParams.actionCode = "share_user"
                // If the uid argument is missing, getUid() is null and toString() gives "null".
                shareParams.params = getUid().toString()
                // The JSON is built on every click but used only in the non-jiubao branch.
                val json = gson.toJson(shareParams)
                if (str == getString(R.string.jiubao)) {
                    if (UserUtils.checkLogin()) {
                        // The name is wrapped in a font tag so that JiuBaoFragment receives it
                        // already colored.
                        val html = "<font color='#4A90E2'>$showname</font>"
                        start(
                            JiuBaoFragment.newInstance(
                                JiuBaoFragment.userTypeKey,
                                "user",
                                getUid().toString(),
                                getUid().toString(),
                                html
                            )
                        )
                    }
                } else {
                    ShareHelper.shareByButton(str, json)
                }
            }
        },imgList, nameList)
        popupMenu.showPopupWindow()

    }

    companion object {
        @JvmStatic
        fun newInstance(uid: String): SaferPersonInformationFragment {
            val fragment = SaferPersonInformationFragment()
            fragment.withArguments("arg_uid" to uid)
            return fragment
        }
    }
}
