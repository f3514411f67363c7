/*
 * Hosts the app's bottom-tab shell, a three-page ViewPager that cannot be swiped, with home,
 * manage and my fragments driven by a BottomBar whose item order matches tabTitles and the
 * fragments array. onViewCreated must build tabTitles and fill fragments before setupViewPager and
 * setupBottomBar read them. It then subscribes to StartFragmentEvent, so navigation requests
 * posted on EventBus come here and become either a tab switch or a Fragmentation start with its
 * own animation, launch mode or permission check. onActivityCreated adds a second subscription for
 * plain integer events that switch tabs, swap the saved theme, recompute tab visibility or open
 * the QR scanner, and both subscriptions are disposed only in onDestroy.
 */
package com.lorvovo.hsehome.rootui

import android.Manifest
import com.lorvovo.hsehome.util.AppHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PermissionHelper
import com.lorvovo.hsehome.mvp.activity.view.MainActivity
import com.lorvovo.hsehome.mvp.fragment.account.view.LoginFragment
import com.lorvovo.hsehome.mvp.fragment.common.DragPhotoFragment
import com.lorvovo.hsehome.mvp.fragment.common.UserProtocolFragment
import com.lorvovo.hsehome.mvp.fragment.face.FaceRecognitionLocalFragment
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.QRCodeFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionManageFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionProjectDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.inspection.InspectionTaskDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalIdentityCertDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.trouble.TroubleDetailFragment
import com.lorvovo.hsehome.mvp.fragment.redpacket.view.RedPacketLoginFragment
import com.lorvovo.hsehome.mvp.fragment.root.view.NewHomeFragment
import com.lorvovo.hsehome.mvp.fragment.root.view.NewMyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.ExerciseTestFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.MyStudyFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.StudySupervisionFragment
import com.lorvovo.hsehome.mvp.fragment.subject.view.SubjectCommentDetailFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.NotchUtils
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.BottomBar
import com.lorvovo.hsehome.view.BottomItem
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.CustomViewPager
import com.lorvovo.hsehome.view.pop.PopGuideView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.yokeyword.fragmentation.SupportFragment

class RootFragment : SupportFragment() {
    companion object {
        @JvmStatic
        fun create(): RootFragment {
            // Takes no arguments, so a restored instance needs no bundle.
            return RootFragment()
        }
    }

    // 使用固定顺序的列表存储标签文本
    private var tabTitles: ArrayList<String> = arrayListOf()

    private fun getHomeTitle(): String {
        // Titles are read from string resources on each call, so they need the fragment attached
        // to a context; tabs are matched by this text through indexOf.
        return getString(com.lorvovo.hsehome.R.string.home)
    }

    private fun getCourseTitle(): String {
        return getString(com.lorvovo.hsehome.R.string.course)
    }

    private fun getStudyTitle(): String {
        return getString(com.lorvovo.hsehome.R.string.study)
    }

    private fun getManageTitle(): String {
        return getString(com.lorvovo.hsehome.R.string.manage)
    }

    private fun getMyTitle(): String {
        return getString(com.lorvovo.hsehome.R.string.my)
    }

    /**
     * Matches the tag FragmentPagerAdapter gives each page it adds, "android:switcher:" plus the
     * pager id plus the item id, which by default is the position; restoreFragments uses it to
     * find pages that survived recreation.
     */
    private val fragmentTagPrefix = "android:switcher:" + R.id.rootViewPager + ":"

    // 使用索引管理fragment
    private val homeIndex = 0
    /**
     * These positions are shared by the fragments array, tabTitles, the ViewPager pages and the
     * BottomBar items, so reordering one requires reordering all of them.
     */
    private val manageIndex = 1
    private val myIndex = 2

    // fragment数组
    val fragments = arrayOfNulls<Fragment>(3)

    // 获取调整后的View位置（考虑刘海屏状态栏高度）
    private fun getAdjustedLocation(view: View): IntArray {
        // getLocationInWindow fills [x, y] relative to the window, so the y value includes any
        // status bar drawn inside it.
        val location = IntArray(2)
        view.getLocationInWindow(location)

        // 对于刘海屏设备，减去状态栏高度
        val isNotchScreen =
            NotchUtils.hasMiuiNotch(context) ||
                NotchUtils.hasVivoNotch(context) ||
                NotchUtils.hasHuaweiNotch(context)

        // Only the three vendor notch checks trigger the shift; for example a y of 1800 with a
        // status bar height of 80 becomes 1720.
        if (isNotchScreen) {
            location[1] -= AppSettings.statusBarHeight
        }
        return location
    }

    private fun setupBottomBar() {
        // Items are added in index order home, manage, my, so setupBottomBar reads tabTitles[0..2]
        // and needs onViewCreated to have filled them first.
        requireView().findViewById<BottomBar>(R.id.bottomBar)
            .addItem(
                BottomItem(
                    _mActivity,
                    R.drawable.selector_bottom_ico_home,
                    tabTitles[0],
                ),
            ).addItem(
                BottomItem(
                    _mActivity,
                    R.drawable.selector_bottom_ico_manage,
                    tabTitles[1],
                ),
                false,
            ).addItem(
                BottomItem(
                    _mActivity,
                    R.drawable.selector_bottom_ico_my,
                    tabTitles[2],
                ),
                false,
            )
        // 应用已保存的主题
        when (SpUtils.getString(AppHolder.getApp().applicationContext, "sp_app_theme", "normal")) {
            "new_year" -> {
                // Passes false so replaying the stored theme does not write it back; any value
                // other than "new_year" keeps the default icons just added.
                applyNewYearTheme(false)
            }
        }

        // 设置监听器
        requireView().findViewById<BottomBar>(R.id.bottomBar)
            ?.setOnTabSelectedListener(
                object : BottomBar.OnTabSelectedListener {
                    override fun onTabSelected(
                        position: Int,
                        prevPosition: Int,
                    ) {
                        // 处理ViewPager切换
                        val viewPager = requireView().findViewById<CustomViewPager>(R.id.rootViewPager)
                        // Paging is turned off in setupViewPager, so this call is the only way the
                        // visible page changes.
                        viewPager?.setCurrentItem(position)

                        // 记录当前Fragment名称
                        val currentFragment = fragments[position]
                        currentFragment?.let {
                            // Stores the simple class name of the page, for example
                            // "NewHomeFragment" for position 0.
                            AppSettings.currentTabName = it.javaClass.simpleName
                        }

                        // 特殊处理首页事件
                        if (position == homeIndex) {
                            // Posted only when the home position becomes selected, including when
                            // another tab moves selection back to it.
                            EventBus.post(20002)
                        }

                        val activity = activity
                        if (activity is MainActivity) {
                            // The activity is told after the page and tab name are updated, and
                            // only when it is a MainActivity.
                            activity.onRootTabSelected()
                        }
                    }

                    // Unselect and reselect need no handling, so tapping the current tab again
                    // does nothing here.
                    override fun onTabUnselected(position: Int) {
                    }

                    override fun onTabReselected(position: Int) {
                    }
                },
            )
    }

    private fun restoreFragments() {
        // 恢复保存的fragment
        childFragmentManager.findFragmentByTag(fragmentTagPrefix + homeIndex)?.let {
            // Finding the home page by tag means the pager state was restored; the existing
            // instances must be reused because the adapter looks pages up by tag and would never
            // show new ones.
            fragments[homeIndex] = it

            // The manage and my pages are expected to be restored alongside home; the !! throws if
            // either tag is absent.
            fragments[manageIndex] = childFragmentManager.findFragmentByTag(fragmentTagPrefix + manageIndex)!!

            fragments[myIndex] = childFragmentManager.findFragmentByTag(fragmentTagPrefix + myIndex)!!

            return
        }

        // 首次创建fragment
        fragments[homeIndex] = NewHomeFragment.create()
        // First creation only; getItem hands these instances to the adapter, which tags them with
        // fragmentTagPrefix plus the position.
        fragments[manageIndex] = ManageFragment.newInstance()
        fragments[myIndex] = NewMyFragment.newInstance()
    }

    /**
     * Readable from outside but replaced only by subscribeEvents, each time it subscribes again.
     */
    var eventDisposable: Disposable? = null
        private set

    private fun subscribeEvents() {
        // Listens to every event type, and the when below acts only on the values it recognises.
        eventDisposable =
            EventBus.subscribe<Any?>(Any::class.java, object : EventBus.EventCallback<Any?> {
                override fun onError(throwable: Throwable?) {
                    // The failed subscription is disposed and a fresh one is made, so the listener
                    // keeps receiving events after an error.
                    eventDisposable?.dispose()
                    subscribeEvents()
                }

                // Each branch compares against an Int, so only a boxed Int with that value
                // matches; a Long or a String holding the same digits falls through silently.
                override fun onEvent(value: Any?) {
                    when {
                        value == 5001 -> {
                            selectTab(getHomeTitle())
                            // Fragmentation pops every fragment above RootFragment but keeps
                            // RootFragment itself, so the chosen tab ends up visible.
                            popTo(RootFragment::class.java, false)
                        }

                        value == 5002 -> {
                            // The course title is not in tabTitles, so indexOf yields -1 and
                            // selectTab's fallback decides which tab ends up selected.
                            selectTab(getCourseTitle())
                            popTo(RootFragment::class.java, false)
                        }

                        value == 5003 -> {
                            // Loops back through subscribeNavigationEvents, where MyStudyFragment
                            // matches no case and reaches the plain start call.
                            EventBus.post(StartFragmentEvent(MyStudyFragment.create()))
                        }

                        value == 5004 -> {
                            selectTab(getMyTitle())
                            popTo(RootFragment::class.java, false)
                        }

                        value == 6001 -> {
                            // Saves "normal" as the stored theme, so setupBottomBar does not
                            // restore the new-year icons on the next launch.
                            applyNormalTheme()
                        }

                        value == 6002 -> {
                            applyNewYearTheme()
                        }

                        value == 106 -> {
                            // Posted as event 106. It re-evaluates which tabs are shown from
                            // AppSettings.utkLoggedIn and the current user.
                            updateTabVisibility()
                        }

                        // 扫一扫：未授予相机权限时先弹出说明
                        value == 26001 -> {
                            // checkSelfPermission returns 0 only when granted, so any other result
                            // shows the explanation dialog first.
                            if (ContextCompat.checkSelfPermission(
                                    _mActivity,
                                    Manifest.permission.CAMERA,
                                ) != 0
                            ) {
                                // The shared listener posts the QR event only on confirm; the scan
                                // itself still goes through the camera and storage request in the
                                // navigation handler.
                                CommomDialog(
                                    _mActivity,
                                    "点击确认后“安全家”应用会申请获取相机权限，选择允许后，你可以使用【扫一扫】识别平台培训证书二维码或平台员工信息二维码，获取培训证书的真伪信息或员工的岗位及培训信息。你还可以在其他操作流程中访问摄像头进行照片拍摄。",
                                    PermissionDialogCloseListener,
                                ).setNegativeButtonHint(true).show()
                            } else {
                                // Even with camera access already granted, the QRCodeFragment case
                                // still runs requestCameraAndStorage before opening.
                                EventBus.post(
                                    StartFragmentEvent(
                                        QRCodeFragment.newInstance(
                                            "扫描二维码",
                                        ),
                                    ),
                                )
                            }
                        }
                    }
                }
            })
    }

    private fun setupViewPager() {
        // With a limit equal to the page count, all three pages stay attached once created.
        requireView().findViewById<CustomViewPager>(R.id.rootViewPager)
            .setOffscreenPageLimit(fragments.size)
        requireView().findViewById<CustomViewPager>(R.id.rootViewPager).adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                // The !! relies on restoreFragments having filled every slot before the adapter is
                // set.
                override fun getItem(position: Int): Fragment = fragments[position]!!

                override fun getCount(): Int = fragments.size

                // Leaving this empty stops the adapter from detaching a page when it leaves the
                // window, so each tab keeps its view and state.
                override fun destroyItem(
                    container: ViewGroup,
                    position: Int,
                    obj: Any,
                ) {
                    // 空实现，不销毁fragment
                }
            }
        // Swiping is off so only BottomBar taps, through onTabSelected, can move between pages;
        // smooth scrolling is off too, so switches happen without the scroll animation.
        requireView().findViewById<CustomViewPager>(R.id.rootViewPager).setPagingEnabled(false)
        requireView().findViewById<CustomViewPager>(R.id.rootViewPager).setSmoothScroll(false)
    }

    /**
     * 保存当前主题
     */
    private fun saveTheme(theme: String) {
        // Written under the same key that setupBottomBar reads on start-up.
        SpUtils.putString(context, "sp_app_theme", theme)
    }

    /**
     * 应用新年主题
     */
    private fun applyNewYearTheme(save: Boolean = true) {
        // 更新底部Tab图标和文字颜色（避免重复查询）
        val bottomBar = requireView().findViewById<BottomBar>(R.id.bottomBar)
        // Each item gets its new-year icon, and the same red passed for both text colors.
        val homeItem = bottomBar.getItem(homeIndex)
        homeItem.setIconRes(R.drawable.selector_bottom_ico_home_new_year)
        homeItem.setTextColors(R.color.red_E05040, R.color.red_E05040)
        val manageItem = bottomBar.getItem(manageIndex)
        manageItem.setIconRes(R.drawable.selector_bottom_ico_safety_class_new_year)
        manageItem.setTextColors(R.color.red_E05040, R.color.red_E05040)
        val myItem = bottomBar.getItem(myIndex)
        myItem.setIconRes(R.drawable.selector_bottom_ico_my_new_year)
        myItem.setTextColors(R.color.red_E05040, R.color.red_E05040)

        // Theme events save by default; only the start-up replay passes false.
        if (save) saveTheme("new_year")
    }

    /**
     * 应用正常主题
     */
    private fun applyNormalTheme(save: Boolean = true) {
        // 更新底部Tab图标和文字颜色
        val bottomBar = requireView().findViewById<BottomBar>(R.id.bottomBar)
        val homeItem = bottomBar.getItem(homeIndex)
        homeItem.setIconRes(R.drawable.selector_bottom_ico_home)
        // The normal theme passes two different colors, text_green and tab_unselect, where the
        // new-year theme passes the same red twice.
        homeItem.setTextColors(R.color.text_green, R.color.tab_unselect)
        val manageItem = bottomBar.getItem(manageIndex)
        manageItem.setIconRes(R.drawable.selector_bottom_ico_safe_class)
        manageItem.setTextColors(R.color.text_green, R.color.tab_unselect)
        // The bar built here always has three items, so the branch for other sizes assumes a
        // layout with study at position 2 and my at position 3.
        if (bottomBar.mTabs.size == 3) {
            val myItem = bottomBar.getItem(myIndex)
            myItem.setIconRes(R.drawable.selector_bottom_ico_my)
            myItem.setTextColors(R.color.text_green, R.color.tab_unselect)
        } else {
            val studyItem = bottomBar.getItem(2)
            studyItem.setIconRes(R.drawable.selector_bottom_ico_my_study_class)
            studyItem.setTextColors(R.color.text_green, R.color.tab_unselect)
            val myItem = bottomBar.getItem(3)
            myItem.setIconRes(R.drawable.selector_bottom_ico_my)
            myItem.setTextColors(R.color.text_green, R.color.tab_unselect)
        }

        // Saved last, after all the items have been restyled.
        if (save) saveTheme("normal")
    }

    /**
     * 选中指定标签（使用标签文本索引）
     */
    private fun selectTab(tabText: String) {
        try {
            // indexOf yields -1 for a title that is not in tabTitles; if setCurrentItem throws,
            // the catch selects the home tab instead.
            requireView().findViewById<BottomBar>(R.id.bottomBar).setCurrentItem(tabTitles.indexOf(tabText))
        } catch (e: Exception) {
            // Only exceptions are caught, so if setCurrentItem accepts -1 without throwing, this
            // line never runs.
            requireView().findViewById<BottomBar>(R.id.bottomBar).setCurrentItem(tabTitles.indexOf(getHomeTitle()))
        }
    }

    /**
     * 设置指定Tab的可见性
     */
    private fun setTabVisible(
        tabText: String,
        visible: Boolean,
    ) {
        // The tab is found by its title text, so the title must be in tabTitles.
        val index = tabTitles.indexOf(tabText)
        val item = requireView().findViewById<BottomBar>(R.id.bottomBar).getItem(index)
        if (!visible) {
            // Selection is moved before the item is hidden. For example, hiding manage (1) while
            // it is selected picks my (2) if my is visible, or home if not; hiding my (2) goes to
            // home, since 3 is past the last index.
            val currentItemPosition = requireView().findViewById<BottomBar>(R.id.bottomBar).getCurrentItemPosition()
            if (currentItemPosition == index) {
                val nextIndex = index + 1
                if (nextIndex <= tabTitles.size - 1) {
                    val nextItem = requireView().findViewById<BottomBar>(R.id.bottomBar).getItem(nextIndex)
                    if (nextItem.visibility == View.VISIBLE) {
                        requireView().findViewById<BottomBar>(R.id.bottomBar).setCurrentItem(nextIndex)
                    } else {
                        selectTab(getHomeTitle())
                    }
                } else {
                    selectTab(getHomeTitle())
                }
            }
        }
        // Hidden items use GONE, so they take no space and the remaining items spread across the
        // bar.
        item.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 更新Tab可见性
     */
    private fun updateTabVisibility() {
        // Manage is shown only when AppSettings.utkLoggedIn is set and isBusinessAdmin() is
        // exactly true, so a null counts as false; my needs the same login and a user who is not a
        // guest. The method does nothing if the fragment is detached or the bar has no tabs yet.
        if (isDetached) return
        // Also covers a null view, since the safe calls turn it into a null list, which
        // isNullOrEmpty treats as empty.
        if (view?.findViewById<BottomBar>(R.id.bottomBar)?.mTabs.isNullOrEmpty()) return

        // 设置管理Tab可见性
        setTabVisible(
            getManageTitle(), AppSettings.utkLoggedIn &&
                UserUtils.isBusinessAdmin() == true,
        )

        // "我的"Tab可见性
        setTabVisible(
            getMyTitle(), AppSettings.utkLoggedIn &&
                !UserUtils.isGuest(),
        )
    }

    /**
     * Holds the navigation subscription so onDestroy can dispose it together with anything else
     * added here.
     */
    private val disposables = CompositeDisposable()

    private fun subscribeNavigationEvents() {
        // Each StartFragmentEvent posted anywhere is routed through this callback, which decides
        // how, or whether, the fragment is shown.
        EventBus.subscribe(
            StartFragmentEvent::class.java,
            disposables,
            object : EventBus.EventCallback<StartFragmentEvent> {
                override fun onError(throwable: Throwable?) {
                    Logger.e(throwable!!.localizedMessage)
                }

                override fun onEvent(event: StartFragmentEvent) {
                    // The login fragments are checked first and use their own enter and exit
                    // animations; launch mode 1 is passed to start.
                    if (event.fragment is LoginFragment || event.fragment is RedPacketLoginFragment) {
                        val transaction = extraTransaction()
                        transaction.setCustomAnimations(
                            R.anim.v_fragment_enter,
                            R.anim.v_fragment_pop_exit,
                            R.anim.v_fragment_pop_enter,
                            R.anim.v_fragment_exit,
                        )
                        transaction.start(
                            event.fragment,
                            1,
                        )
                    } else {
                        // The three tab fragments are never pushed; an event carrying one of them
                        // only selects its tab.
                        when (event.fragment) {
                            is NewHomeFragment -> {
                                selectTab(getHomeTitle())
                            }

                            is ManageFragment -> {
                                selectTab(getManageTitle())
                            }

                            is NewMyFragment -> {
                                selectTab(getMyTitle())
                            }

                            is UserProtocolFragment -> {
                                val transaction = extraTransaction()
                                // All four animation ids are 0, so the protocol page opens and
                                // closes without a transition.
                                transaction.setCustomAnimations(0, 0, 0, 0)
                                transaction.start(event.fragment, 2)
                            }

                            is DragPhotoFragment -> {
                                // startDontHideSelf keeps RootFragment shown under the new
                                // fragment.
                                extraTransaction().startDontHideSelf(event.fragment)
                            }

                            is SubjectCommentDetailFragment -> {
                                extraTransaction().startDontHideSelf(event.fragment)
                            }

                            is InspectionManageFragment,
                            is InspectionTaskDetailFragment,
                            is InspectionProjectDetailFragment,
                            is TroubleDetailFragment,
                            -> {
                                // These inspection and trouble pages all open with launch mode 2.
                                extraTransaction().start(event.fragment, 2)
                            }

                            is StudySupervisionFragment -> {
                                extraTransaction().start(event.fragment, 2)
                            }

                            is FaceRecognitionLocalFragment -> {
                                extraTransaction().start(event.fragment, 2)
                            }

                            is CourseStudyFragment,
                            is PersonalIdentityCertDetailFragment,
                            -> {
                                // The course study and identity certificate pages open with launch
                                // mode 1.
                                extraTransaction().start(event.fragment, 1)
                            }

                            is ExerciseTestFragment -> {
                                // The fragment is started only from onPermissionGranted, so if
                                // access is refused the event is dropped and nothing opens.
                                PermissionHelper(_mActivity).requestCameraAndStorage(
                                    object : PermissionHelper.PermissionCallback {
                                        override fun onPermissionGranted() {
                                            // Launch mode 0 is used for the exercise test, unlike
                                            // the QR scanner below, which uses 2.
                                            extraTransaction().start(event.fragment, 0)
                                        }
                                    },
                                )
                            }

                            is QRCodeFragment -> {
                                PermissionHelper(_mActivity).requestCameraAndStorage(
                                    object : PermissionHelper.PermissionCallback {
                                        override fun onPermissionGranted() {
                                            extraTransaction().start(event.fragment, 2)
                                        }
                                    },
                                )
                            }

                            else -> {
                                // Any fragment not matched above is pushed with Fragmentation's
                                // default start.
                                start(event.fragment)
                            }
                        }
                    }
                }
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated with attachToRoot false, so the container adds the view itself.
        return inflater.inflate(R.layout.fragment_root, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so tabTitles and the bottom bar exist before any integer event
        // is handled.
        subscribeEvents()
    }

    override fun onDestroy() {
        // Both subscriptions end here rather than in onDestroyView, so they stay active while the
        // fragment exists.
        disposables.dispose() // Unsubscribe from all events
        // Dispose of the subscription
        eventDisposable?.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Only home, manage and my are listed, in index order; the course and study titles are
        // never added.
        tabTitles =
            arrayListOf(
                getHomeTitle(),
                getManageTitle(), // 始终包含管理标签
                getMyTitle(), // 始终包含我的标签
            )
        // The order matters: fragments must be filled before the adapter asks for pages, and
        // tabTitles before the bar items are built.
        restoreFragments()
        setupViewPager()
        setupBottomBar()
        // The navigation subscription is made on each onViewCreated call and is added to
        // disposables.
        subscribeNavigationEvents()
    }

    fun getGuideViews(): List<PopGuideView.GuideViewBean> {
        // indexOfFirst returns -1 when no title matches, and the guard below checks for that.
        val courseIndex =
            tabTitles.indexOfFirst { it == getCourseTitle() }
        val studyIndex =
            tabTitles.indexOfFirst { it == getStudyTitle() }

        val items = mutableListOf<PopGuideView.GuideViewBean>()
        // The bar's tabs are home, manage and my; without a course and a study tab these guide
        // steps have nothing to point at.
        if (courseIndex < 0 || studyIndex < 0) return items

        // The x value is the center of the tab, for example a window x of 360 plus half of a
        // 180-pixel width gives 450.
        val item_0_x =
            getAdjustedLocation(requireView().findViewById<BottomBar>(R.id.bottomBar)?.getItem(courseIndex)!!)[0] +
                requireView().findViewById<BottomBar>(R.id.bottomBar)?.getItem(courseIndex)!!.width / 2
        // The y value is the vertical center after the notch adjustment, moved up by 7dp.
        val item_0_y =
            getAdjustedLocation(requireView().findViewById<BottomBar>(R.id.bottomBar)?.getItem(courseIndex)!!)[1] +
                requireView().findViewById<BottomBar>(R.id.bottomBar)?.getItem(courseIndex)!!.height / 2 - dpToPxInt(7f)
        // Each guide circle has a 20dp radius around the computed point, and the two steps differ
        // by their text and type.
        items.add(
            PopGuideView.GuideViewBean(
                x = item_0_x,
                y = item_0_y,
                radius = dpToPxInt(20f),
                contentText =
                    SpanUtils().append("千万安全课程，随时随地，专业学安全"), // 提示内容
                type = 3,
            ),
        )

        // Same calculation as the course step, applied to the study tab.
        val item_1_x =
            getAdjustedLocation(requireView().findViewById<BottomBar>(R.id.bottomBar)?.getItem(studyIndex)!!)[0] +
                requireView().findViewById<BottomBar>(R.id.bottomBar)?.getItem(studyIndex)!!.width / 2
        val item_1_y =
            getAdjustedLocation(requireView().findViewById<BottomBar>(R.id.bottomBar)?.getItem(studyIndex)!!)[1] +
                requireView().findViewById<BottomBar>(R.id.bottomBar)?.getItem(studyIndex)!!.height / 2 - dpToPxInt(7f)
        items.add(
            PopGuideView.GuideViewBean(
                x = item_1_x,
                y = item_1_y,
                radius = dpToPxInt(20f),
                contentText =
                    SpanUtils().append("我的学习记录，在这里查看"), // 提示内容
                type = 4,
            ),
        )
        // Course step first, then study step, in the order the guide shows them.
        return items
    }

    override fun onDestroyView() {
        // Nothing is released here; the event subscriptions are disposed in onDestroy.
        super.onDestroyView()
    }
}
