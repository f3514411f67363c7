/*
 * Renders the safety-class home page as a multi-type list with four row kinds: a promotion banner,
 * a training-group grid, a course section and a help entry. Each row's item.items is turned into
 * typed beans by a Gson round trip and fed to a nested adapter. In the course row, the user picks
 * a group in a horizontal list, and that group's courses come from the shared courseMap. A group
 * click reports the row position to the listener and records the horizontal scroll state, so a
 * caller that sets restoreScroll before rebinding puts the group list back where it was.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.GlideImageLoader
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.root.bean.BannerItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItemBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.NewSafetyClassPageBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SAFETY_CLASS_BANNER
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SAFETY_CLASS_COURSE
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SAFETY_CLASS_HELP
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SAFETY_CLASS_TRAINING_GROUP
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SafeClassCourseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.SafeClassTrainingGroupBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

/**
 * mCourseMap is held by reference, so entries written here and by the owner of the map are seen by
 * both sides.
 */
class NewSafetyClassAdapter(list: List<MultiItemEntity>?, mCourseMap: MutableMap<String, List<CourseItemBean>?>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(
    list
) {
    /**
     * One Gson instance serves every row for the round trips that turn item.items into typed
     * lists.
     */
    private val gson = Gson()
    /**
     * A one-shot flag that convert clears at the end of every call, whatever the row type.
     */
    private var restoreScroll = false

    /**
     * Maps the layout position of a course row to the index of the first visible group in its
     * horizontal list, recorded on click.
     */
    private val majorPositions: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Keyed like majorPositions; holds the x coordinate in pixels of that first visible group
     * view.
     */
    private val majorOffsets: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Receives the row position and group id when a group is tapped; it stays null until
     * setListener is called.
     */
    private var listener: OnCourseGroupSelectListener? = null

    /**
     * Each view type must be registered with its layout here before any row of that type can be
     * created.
     */
    init {
        addItemType(SAFETY_CLASS_BANNER, R.layout.item_new_safety_class_banner)
        addItemType(SAFETY_CLASS_TRAINING_GROUP, R.layout.item_new_safety_class_training_group)
        addItemType(SAFETY_CLASS_COURSE, R.layout.item_new_safety_class_course)
        addItemType(SAFETY_CLASS_HELP, R.layout.item_new_safety_class_help)
    }

    private val courseMap = mCourseMap

    /**
     * Both parameters are nullable, and the when block matches on helper?.itemViewType, so a null
     * helper matches no branch and only the restoreScroll reset runs.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (helper?.itemViewType) {
            SAFETY_CLASS_BANNER -> {
                item as NewSafetyClassPageBean
                // Whatever item.items holds is written back to JSON and parsed as a list of
                // BannerItem, so its elements must have that JSON shape.
                val bannerData = gson.fromJson<List<BannerItem>>(
                    gson.toJson(item.items),
                    object : TypeToken<List<BannerItem>>() {}.type
                )
                val images = arrayListOf<String>()
                for (banner in bannerData) images.add(banner.imgUrl)
                // Shows one page per banner imgUrl, switching every 5000 ms, with the page
                // indicator on the right.
                helper.getView<Banner>(R.id.bannerPromotion)
                    .setImages(arrayListOf(R.drawable.icon_default_hsehome))
                    .setImages(images)
                    .setImageLoader(GlideImageLoader())
                    .setIndicatorGravity(BannerConfig.RIGHT)
                    .setDelayTime(5000)
                    .setOnBannerListener {
                        // A link that handleSchemeUrl does not handle (it returns false) opens in
                        // a web view, using the banner's title and link at the clicked index.
                        if (!UserUtils.handleSchemeUrl(bannerData[it].link)) {
                            EventBus.post(
                                StartFragmentEvent(
                                    MyWebViewFragment.newInstanceWithCert(
                                        bannerData[it].title,
                                        bannerData[it].link
                                    )
                                )
                            )
                        }
                    }
                    .start()
            }
            SAFETY_CLASS_TRAINING_GROUP -> {
                item as NewSafetyClassPageBean
                helper.setText(R.id.tvTitle, item.title)
                val rvTrainingGroup = helper.getView<RecyclerView>(R.id.rvListTrainingGroup)
                // Shows the training groups in a three-column grid.
                rvTrainingGroup.layoutManager = GridLayoutManager(mContext, 3)
                val trainingGroupData = gson.fromJson<List<SafeClassTrainingGroupBean>>(
                    gson.toJson(item.items),
                    object : TypeToken<List<SafeClassTrainingGroupBean>>() {}.type
                )

                val trainingGroupAdapter =
                    TrainingGroupAdapter(R.layout.item_new_safety_class_training_group_person, trainingGroupData)
                trainingGroupAdapter.bindToRecyclerView(rvTrainingGroup)
                // A tap opens the group's info page, whose URL is built from BASE_WEB_HOST plus
                // the courGrpId of the tapped entry.
                trainingGroupAdapter.setOnItemClickListener { _, _, position ->
                    EventBus.post(
                        StartFragmentEvent(
                            MyWebViewFragment.newInstanceWithCert(
                                "系列课程",
                                Urls.BASE_WEB_HOST + "/course-group/info?id=" + (trainingGroupAdapter.data[position] as SafeClassTrainingGroupBean).courGrpId
                            )
                        )
                    )
                }
                rvTrainingGroup.adapter = trainingGroupAdapter
            }

            SAFETY_CLASS_COURSE -> {
                item as NewSafetyClassPageBean
                helper.setText(R.id.tvTitle, item.title)

                // 专业课
                val rvMajor = helper.getView<RecyclerView>(R.id.rvListMajor)
                // The same Gson round trip, here producing the list of course groups for the
                // horizontal selector.
                val majorCourseData = gson.fromJson<List<SafeClassCourseBean>>(
                    gson.toJson(item.items),
                    object : TypeToken<List<SafeClassCourseBean>>() {}.type
                )
                // 当现在未选择过课时，默认选择第一个课
                if (item.curCourGrpId.isNullOrEmpty()) {
                    // Needs at least one group in majorCourseData. When no group has been chosen
                    // yet, the first one becomes current and its courseItems are put into
                    // courseMap, so the lookup below finds it.
                    item.curCourGrpId = majorCourseData[0].courGrpId
                    courseMap[majorCourseData[0].courGrpId] = majorCourseData[0].courseItems
                }

                rvMajor.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                rvMajor.isNestedScrollingEnabled = false
                val courseMajorAdapter =
                    CourseGroupAdapter(R.layout.item_new_safety_class_major_course, majorCourseData, item.curCourGrpId)
                courseMajorAdapter.bindToRecyclerView(rvMajor)
                // Only reports the choice; the adapter itself does not change curCourGrpId here.
                // Before the rebind the caller is expected to trigger, it saves the list's scroll
                // state under this row's layout position.
                courseMajorAdapter.setOnItemClickListener { _, _, position ->
                    val courGrpId = (courseMajorAdapter.data[position] as SafeClassCourseBean).courGrpId
                    listener?.onCourseGroupSelected(helper.layoutPosition, courGrpId)

                    // Remember the scroll state of the major list so it can be restored after rebinding
                    val layoutManager = rvMajor.layoutManager as LinearLayoutManager
                    val firstChildPos = layoutManager.findFirstVisibleItemPosition()
                    val firstChild = layoutManager.findViewByPosition(firstChildPos)

                    majorPositions[helper.layoutPosition] = firstChildPos
                    // If the first visible view cannot be found, the offset falls back to 0.
                    majorOffsets[helper.layoutPosition] = firstChild?.x?.toInt() ?: 0
                }
                rvMajor.adapter = courseMajorAdapter

                // Starts at the saved index, and converts the saved x into an offset from the
                // padded start edge. For example, index 3 at x = 40 with paddingLeft 16 scrolls to
                // index 3 with offset 24. A row with nothing saved goes to index 0, offset 0.
                if (restoreScroll) {
                    val layoutManager = rvMajor.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(
                        majorPositions[helper.layoutPosition] ?: 0,
                        (majorOffsets[helper.layoutPosition] ?: 0) - rvMajor.paddingLeft
                    )
                }

                // 训战课
                val rvCourse = helper.getView<RecyclerView>(R.id.rvListCourse)
                // The result is null when the current group has no entry in courseMap; the grid
                // then has no data and shows the empty_standard view.
                val courseData = courseMap[item.curCourGrpId]
                // Courses of the selected group appear in a two-column grid, and a tap opens
                // CourseDetailFragment with that course's code and cover URL.
                rvCourse.layoutManager = GridLayoutManager(mContext, 2)
                val courseAdapter = CourseItemAdapter(R.layout.item_safety_class_simple, courseData)
                courseAdapter.bindToRecyclerView(rvCourse)
                courseAdapter.setEmptyView(R.layout.empty_standard, rvCourse)
                courseAdapter.setOnItemClickListener { _, _, position ->
                    val bean = courseAdapter.data[position] as CourseItemBean
                    EventBus.post(
                        StartFragmentEvent(
                            CourseDetailFragment.newInstance(
                                bean.courseCode,
                                bean.courseCoverFileUrl
                            )
                        )
                    )
                }
                rvCourse.adapter = courseAdapter
                helper.getView<TextView>(R.id.tvMore).apply {
                    // The more link shows only for 6 or more courses: 6 shows it, while 5 or a
                    // null list (counted as 0) hides it with GONE.
                    visibility = if ((courseData?.size ?: 0) >= 6) View.VISIBLE else View.GONE
                    setOnClick {
                        EventBus.post(
                            StartFragmentEvent(
                                MyWebViewFragment.newInstanceWithCert(
                                    "系列课程",
                                    Urls.BASE_WEB_HOST + "/course-group/info?id=" + item.curCourGrpId
                                )
                            )
                        )
                    }
                }
            }

            // The help row only wires its image to open the course application page in a web view.
            SAFETY_CLASS_HELP -> {
                helper.getView<ImageView>(R.id.ivHelp).setOnClickListener {
                    EventBus.post(
                        StartFragmentEvent(
                            MyWebViewFragment.newInstanceWithCert(
                                "申请课程方案",
                                Urls.BASE_WEB_HOST + "/course-group/apply-create-course"
                            )
                        )
                    )
                }
            }
        }
        // Cleared after every bind, so a setRestoreScroll(true) covers only the next convert call,
        // whatever row that turns out to be.
        restoreScroll = false
    }

    /**
     * Set to true just before rebinding a course row to restore its group list to the scroll state
     * saved on the last click.
     */
    fun setRestoreScroll(restore: Boolean) {
        restoreScroll = restore
    }

    fun setListener(listener: OnCourseGroupSelectListener) {
        this.listener = listener
    }

    /**
     * Lets the owner update curCourGrpId and courseMap for the row at the given position and then
     * rebind it.
     */
    interface OnCourseGroupSelectListener {
        fun onCourseGroupSelected(position: Int, courseGroupId: String)
    }
}
