/*
 * A slide-in filter panel for inspections, with three single-choice tag groups (unusual, schedule,
 * period) and a start/end date range. The constructor takes the previously chosen positions and
 * dates and preselects them. The three index sets and the startDate/endDate fields are the shared
 * state: the tag layouts' select listeners replace the sets, the date pickers validate and store
 * the dates, and reset restores the defaults. Only the sure button reports anything to the caller,
 * by dismissing the panel and passing ids, dates and positions to OnPopFilterSure.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionFilter
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.LimitLineTagAdapter
import com.lorvovo.hsehome.view.LimitLineTagFlowLayout
import com.zhy.view.flowlayout.FlowLayout
import razerdp.basepopup.BasePopupWindow
import java.util.Calendar

class PopInspectionFilter(
    val mContext: Context,
    private var mUnusualPosition: Int,
    private var mSchedulePosition: Int,
    private var mPeriodPostion: Int,
    private var startDate: Long,
    private var endDate: Long,
    val listener: OnPopFilterSure,
    val mUnusualData: ArrayList<InspectionFilter>,
    val mScheduleData: ArrayList<InspectionFilter>,
    val mPeriodData: ArrayList<InspectionFilter>
) : BasePopupWindow(mContext) {

    /**
     * Receives both the item ids for the query and the raw positions, so the caller can open the
     * next panel with the same selection.
     */
    interface OnPopFilterSure {
        /**
         * scheduleId is never null: a null id on the chosen schedule item is sent as an empty
         * string, while the unusual and period ids pass through as they are.
         */
        fun onSure(
            unusuaId: String?,
            scheduleId: String,
            periodId: String?,
            startTime: Long,
            endTime: Long,
            unusualPosition: Int,
            schedulePosition: Int,
            periodPostion: Int
        )
    }


    /**
     * Indexes selected in the unusual group. The set is seeded from mUnusualPosition, replaced by
     * the layout's select listener, and read as its first element on sure.
     */
    private var mUnusualSet: MutableSet<Int>

    private var mScheduleSet: MutableSet<Int>

    private var mPeriodSet: MutableSet<Int>

    init {
        mUnusualSet = mutableSetOf()
        mScheduleSet = mutableSetOf()
        mPeriodSet = mutableSetOf()


        (findViewById(R.id.title) as TextView).setPadding(
            0,
            AppSettings.statusBarHeight,
            0,
            dpToPxInt(8f)
        )
        val tvStartTime = findViewById(R.id.tvStartTime) as TextView
        val tvEndTime = findViewById(R.id.tvEndTime) as TextView

        // A date of 0 means "not chosen", so the text views keep their layout text instead of
        // showing a formatted zero.
        if (startDate != 0L) {
            tvStartTime.text = DateUtils.formatDateOnly(startDate.toString())
        }
        if (endDate != 0L) {
            tvEndTime.text = DateUtils.formatDateOnly(endDate.toString())
        }


        // Seeds each set with the incoming position so that setSelectedList further down can
        // highlight the previous choice.
        mUnusualSet.clear()
        mUnusualSet.add(mUnusualPosition)
        mScheduleSet.clear()
        mScheduleSet.add(mSchedulePosition)
        mPeriodSet.clear()
        mPeriodSet.add(mPeriodPostion)


        val tfUnusual = findViewById(R.id.tfUnusual) as LimitLineTagFlowLayout
        // Each tag is a TextView inflated from tag_text_pub_type that shows the item's name. A
        // null item gives null text.
        val unusualAdapter: LimitLineTagAdapter<InspectionFilter> = object :
            LimitLineTagAdapter<InspectionFilter>(mUnusualData) {

            override fun getCount(): Int {
                return mUnusualData.size
            }

            override fun getView(parent: FlowLayout?, position: Int, item: InspectionFilter?): View {
                val tv = LayoutInflater.from(mContext)
                    .inflate(R.layout.tag_text_pub_type, tfUnusual, false) as TextView
                tv.text = item?.name
                return tv
            }
        }
        tfUnusual.adapter = unusualAdapter
        // The set handed over by the layout replaces the field, so sure reads whatever was
        // selected last.
        tfUnusual.setOnSelectListener {
            mUnusualSet = it
        }


        val tfSchedule = findViewById(R.id.tfSchedule) as LimitLineTagFlowLayout
        val scheduleAdapter: LimitLineTagAdapter<InspectionFilter> = object :
            LimitLineTagAdapter<InspectionFilter>(mScheduleData) {

            override fun getCount(): Int {
                return mScheduleData.size
            }

            override fun getView(parent: FlowLayout?, position: Int, item: InspectionFilter?): View {
                val tv = LayoutInflater.from(mContext)
                    .inflate(R.layout.tag_text_pub_type, tfUnusual, false) as TextView
                tv.text = item?.name
                return tv
            }
        }

        tfSchedule.adapter = scheduleAdapter
        tfSchedule.setOnSelectListener {
            mScheduleSet = it
        }


        val tfPeriod = findViewById(R.id.tfPeriod) as LimitLineTagFlowLayout
        val periodAdapter: LimitLineTagAdapter<InspectionFilter> = object :
            LimitLineTagAdapter<InspectionFilter>(mPeriodData) {

            override fun getCount(): Int {
                return mPeriodData.size
            }

            override fun getView(parent: FlowLayout?, position: Int, item: InspectionFilter?): View {
                val tv = LayoutInflater.from(mContext)
                    .inflate(R.layout.tag_text_pub_type, tfUnusual, false) as TextView
                tv.text = item?.name
                return tv
            }
        }
        tfPeriod.adapter = periodAdapter
        tfPeriod.setOnSelectListener {
            mPeriodSet = it
        }

        // Preselection is applied only after all three adapters are attached to their layouts.
        unusualAdapter.setSelectedList(mUnusualSet)
        scheduleAdapter.setSelectedList(mScheduleSet)
        periodAdapter.setSelectedList(mPeriodSet)

        // Today's date is captured once, when the panel is built. It is the picker's default day,
        // and the picker's year range runs from five years back to the current year.
        val instance = Calendar.getInstance()
        val currentYear = instance.get(Calendar.YEAR)
        val currentMonth = instance.get(Calendar.MONTH)
        val currentDay = instance.get(Calendar.DAY_OF_MONTH)
        tvStartTime.setOnClickListener {

            var year = currentYear
            // Calendar.MONTH is zero-based, so March comes back as 2 and becomes 3 for the picker.
            var month = currentMonth + 1
            var day = currentDay
            // When a start date already exists, the picker opens on that day instead of today.
            if (startDate > 0) {
                year = DateUtils.formatYear(startDate.toString()).toInt()
                month = DateUtils.formatMonth(startDate.toString()).toInt()
                day = DateUtils.formatDay(startDate.toString()).toInt()
            }

            PopDatePicker(
                context!!,
                object : PopDatePicker.OnPopSureListener {
                    override fun onSureClick(year: String, month: String, day: String) {
                        val time = "$year-$month-$day"
                        // The chosen day gets "-23-59-59" appended, so a pick of year 2, month 3,
                        // day 5 is parsed as "2-3-5-23-59-59". Both bounds therefore sit at the
                        // end of their day, and a start and end on the same day compare as equal.
                        val timeStamp = DateUtils.parseToTimestamp("$time-23-59-59")
                        val startTime = timeStamp.toLong()
                        // The span check runs only when an end date is set. It rejects a
                        // difference above 365*24*60*60 = 31,536,000 with a toast and leaves
                        // startDate unchanged.
                        if (endDate != 0L) {
                            //开始时间和结束时间的间隔不能大于一年
                            if (endDate - startTime > 365 * 24 * 60 * 60) {
                                showToast("开始时间跟结束时间的时间间隔不能大于一年")
                                return
                            }
                        }

                        // A start later than the end is rejected with a toast. Equal values pass,
                        // which allows a one-day range.
                        if (endDate != 0L) {
                            if (startTime <= endDate) {
                                startDate = startTime
                            } else {
                                showToast(context.getString(R.string.start_year_can_not_after_end_year))

                                return
                            }
                        }
                        // Reached when there is no end date or the checks passed, and then the
                        // start is stored and shown.
                        startDate = startTime
                        tvStartTime.text = DateUtils.formatDateOnly(startDate.toString())
                    }

                },
                currentYear - 5,
                currentYear,
                false,
                year,
                month,
                day
            ).showPopupWindow()
        }

        // Mirrors the start picker, with the same 31,536,000 span limit and end-of-day parsing,
        // but validates the end against startDate.
        tvEndTime.setOnClick {

            var year = currentYear
            var month = currentMonth + 1
            var day = currentDay
            if (endDate > 0) {
                year = DateUtils.formatYear(endDate.toString()).toInt()
                month = DateUtils.formatMonth(endDate.toString()).toInt()
                day = DateUtils.formatDay(endDate.toString()).toInt()
            }

            PopDatePicker(
                context!!,
                object : PopDatePicker.OnPopSureListener {
                    override fun onSureClick(year: String, month: String, day: String) {
                        val time = "$year-$month-$day"
                        val timeStamp = DateUtils.parseToTimestamp("$time-23-59-59")
                        val endTime = timeStamp.toLong()
                        if (startDate != 0L) {
                            //开始时间和结束时间的间隔不能大于一年
                            if (endTime - startDate > 365 * 24 * 60 * 60) {
                                showToast("开始时间跟结束时间的时间间隔不能大于一年")

                                return
                            }
                        }
                        // If endTime is earlier than startDate, a toast is shown and the old end
                        // date is kept.
                        if (startDate != 0L) {
                            if (startDate <= endTime) {
                                //  项目结束时间不能早于开始时间
                                tvEndTime.text = DateUtils.formatDateOnly(endTime.toString())
                                endDate = endTime
                            } else {
                                showToast(context.getString(R.string.end_time_cannot_be_before_the_start_time))

                                return
                            }
                        }
                        // Reached when there is no start date or the checks passed, and then the
                        // end is stored and shown.
                        tvEndTime.text = DateUtils.formatDateOnly(endTime.toString())
                        endDate = endTime
                    }

                },
                currentYear - 5,
                currentYear,
                false,
                year,
                month,
                day
            ).showPopupWindow()
        }


        // Reset only changes local state: index 0 in every group and both dates back to 0 (unset).
        // The caller hears nothing until sure is pressed.
        val reset = findViewById(R.id.reset)
        reset.setOnClick(View.OnClickListener {

            //默认选择第一项
            mUnusualSet.clear()
            // Position 0 is the default choice in each group.
            mUnusualSet.add(0)
            unusualAdapter.setSelectedList(mUnusualSet)

            mScheduleSet.clear()
            mScheduleSet.add(0)
            scheduleAdapter.setSelectedList(mScheduleSet)

            mPeriodSet.clear()
            mPeriodSet.add(0)
            periodAdapter.setSelectedList(mPeriodSet)

            // Zero dates make the next picker open on today and skip the span and order checks.
            startDate = 0L
            endDate = 0L
            tvStartTime.text = ""
            tvEndTime.text = ""
        })

        val sure = findViewById(R.id.sure)

        // The panel is dismissed first, and then the selection is reported.
        sure.setOnClick(View.OnClickListener {
            dismiss()
            // Each set must hold at least one index here, because element [0] is read from its
            // array form. The value must also be a valid index into its data list.
            mUnusualPosition = mUnusualSet.toIntArray()[0]
            mSchedulePosition = mScheduleSet.toIntArray()[0]
            mPeriodPostion = mPeriodSet.toIntArray()[0]
            listener.onSure(
                mUnusualData[mUnusualPosition].id,
                mScheduleData[mSchedulePosition].id ?: "",
                mPeriodData[mPeriodPostion].id,
                startDate,
                endDate,
                mUnusualPosition,
                mSchedulePosition,
                mPeriodPostion
            )
        })


    }

    /**
     * The whole popup view is returned as the click-to-dismiss view.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_inspection_filter)
    }

    /**
     * The show and exit animations run on this inner view.
     */
    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }


    /**
     * The panel slides in from the right and leaves the same way.
     */
    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_right)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_right)
    }
}
