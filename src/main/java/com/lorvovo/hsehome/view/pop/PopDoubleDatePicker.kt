/*
 * Shows a bottom popup with four wheels for a start year and month and an end year and month,
 * where the end-year list ends with a "至今" entry. The constructor builds the lists, restores the
 * wheels from a four-index selection if one is given, and installs year listeners that rebuild the
 * month list in place when the year moves onto or off the last year or "至今". Confirming hands the
 * shown strings and the four indices to the listener, and those indices can be passed back as
 * selectList to reopen at the same place.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.showMessageToast
import com.ywp.wheelpickerlib.widget.WheelView
import razerdp.basepopup.BasePopupWindow
import java.util.Calendar

/**
 * selectList, when not null or empty, must hold wheel indices in the order start year, start
 * month, end year, end month, as the sure button reports them.
 */
class PopDoubleDatePicker(
    context: Context,
    val listener: OnPopSureListener,
    startYear: Int,
    endYear: Int,
    selectList: ArrayList<Int>? = null
) :
    BasePopupWindow(context) {

    interface OnPopSureListener {
        fun onSureClick(
            yearS: String,
            monthS: String,
            yearE: String,
            monthE: String,
            selectList: ArrayList<Int>
        )
    }

    // 几月数据，1月，2月，等
    private val monthDataList = (1..12).map { it.toString() }

    // 当前月份数据
    private val currentMonthDataList = (1..Calendar.getInstance()[Calendar.MONTH] + 1).map { it.toString() }

    // 至今，只有一个元素
    private val toNowDataList = mutableListOf("至今")

    /**
     * Start-year index the start month list was last built for; the listener compares against it
     * to decide whether the months must change.
     */
    private var oldStartItem = 0
    /**
     * Same for the end-year wheel, whose special indices are the last two.
     */
    private var oldEndItem = 0

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_bottom_wheel_double_date_selecter)
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }


    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    init {
        setPopupWindowFullScreen(true)
        // 选择器初始化
        val wheelYearS = findViewById(R.id.wheelYearS) as WheelView
        val wheelMonthS = findViewById(R.id.wheelMonthS) as WheelView
        val wheelYearE = findViewById(R.id.wheelYearE) as WheelView
        val wheelMonthE = findViewById(R.id.wheelMonthE) as WheelView
        // With an inverted range only a toast is shown: the wheels get no adapters and sure and
        // cancel get no listeners.
        if (startYear > endYear) {
            showMessageToast(context.getString(R.string.start_year_can_not_after_end_year))
        } else {
            val mStartYearData =
                (startYear..endYear).map { it.toString() }.toMutableList()
            val mEndYearData =
                (startYear..endYear).map { it.toString() }.toMutableList()
            // The end list has one more entry, so with three years indices 0 to 2 are years and 3
            // is "至今"; index size - 2 is therefore endYear.
            mEndYearData.add("至今")
            // 根据上次选中的位置选中月份
            val mStartMonthData = if (selectList.isNullOrEmpty()) {
                currentMonthDataList.toMutableList()
            } else {
                // Only the last start year is limited to 1 through the current month (1..6 when
                // Calendar.MONTH is 5, since it counts from 0); earlier years get all twelve.
                if (selectList[0] != mStartYearData.size - 1) {
                    (1..12).map { it.toString() }.toMutableList()
                } else {
                    currentMonthDataList.toMutableList()
                }
            }

            val mEndMonthData = if (selectList.isNullOrEmpty()) {
                // With no saved selection the end year defaults to "至今", so its month wheel holds
                // only that entry; this is the toNowDataList object itself, so the end-year
                // listener's clear and addAll change that field too.
                toNowDataList
            } else {
                if (selectList[2] == mEndYearData.size - 2) {
                    currentMonthDataList.toMutableList()
                } else {
                    if (selectList[2] == mEndYearData.size - 1) {
                        toNowDataList
                    } else {
                        (1..12).map { it.toString() }.toMutableList()
                    }
                }
            }

            // 设置值
            wheelYearS.adapter = MySingleAdapter(mStartYearData)
            // Each adapter wraps the list object itself, so the listeners edit these lists in
            // place and call notifyDataSetChanged instead of setting new adapters.
            wheelMonthS.adapter = MySingleAdapter(mStartMonthData)
            wheelYearE.adapter = MySingleAdapter(mEndYearData)
            wheelMonthE.adapter = MySingleAdapter(mEndMonthData)

            // Without a selection the defaults are the last start year, its last (current) month,
            // and "至今" on both end wheels.
            wheelYearS.currentItem = if (selectList.isNullOrEmpty()) {
                (mStartYearData.size - 1)
            } else {
                selectList[0]
            }
            wheelMonthS.currentItem = if (selectList.isNullOrEmpty()) {
                (mStartMonthData.size - 1)
            } else {
                selectList[1]
            }
            wheelYearE.currentItem = if (selectList.isNullOrEmpty()) {
                (mEndYearData.size - 1)
            } else {
                selectList[2]
            }
            wheelMonthE.currentItem = if (selectList.isNullOrEmpty()) {
                mEndMonthData.size - 1
            } else {
                selectList[3]
            }
            oldStartItem = (if (selectList.isNullOrEmpty()) {
                (mStartYearData.size - 1)
            } else {
                selectList[0]
            })
            oldEndItem = (if (selectList.isNullOrEmpty()) {
                (mEndYearData.size - 1)
            } else {
                selectList[2]
            })

            // 设置改变事件，1）如果选了当年，当前月数量变成当前月份，2）如果选了至今，对应的月份也被限制成“至今”

            wheelYearS.setOnItemSelectedListener {
                // Rebuild only when moving onto or off the last year; with three years, 0 to 1
                // keeps twelve months and the chosen month, 1 to 2 shrinks to the current months,
                // 2 to 0 restores twelve.
                if (oldStartItem == mStartYearData.size - 1 || it == mStartYearData.size - 1) {
                    mStartMonthData.clear()
                    if (it == mStartYearData.size - 1) {
                        mStartMonthData.addAll(currentMonthDataList.toMutableList())
                    } else {
                        mStartMonthData.addAll(monthDataList.toMutableList())
                    }
                    oldStartItem = it
                    wheelMonthS.adapter.notifyDataSetChanged()
                    wheelMonthS.currentItem = 0// 重新设置为第一项
                }
            }

            wheelYearE.setOnItemSelectedListener {
                // A move touching size - 1 gives the single "至今" month, one touching size - 2
                // gives months up to the current one, and other years get twelve; the month then
                // resets to index 0.
                if (oldEndItem == mEndYearData.size - 1 || oldEndItem == mEndYearData.size - 2 || it == mEndYearData.size - 1 || it == mEndYearData.size - 2) {
                    mEndMonthData.clear()
                    mEndMonthData.addAll(if (it == mEndYearData.size - 1) {
                        mutableListOf("至今")
                    } else {
                        if (it == mEndYearData.size - 2) {// 选了当前年份
                            currentMonthDataList.toMutableList()
                        } else {
                            monthDataList.toMutableList()
                        }
                    })

                    oldEndItem = it
                    wheelMonthE.adapter.notifyDataSetChanged()
                    wheelMonthE.currentItem = 0// 重新设置为第一项
                }
            }

            findViewById(R.id.sure).setOnClickListener {
                listener.onSureClick(
                    mStartYearData[wheelYearS.currentItem], mStartMonthData[wheelMonthS.currentItem], mEndYearData[wheelYearE.currentItem],
                    mEndMonthData[wheelMonthE.currentItem], arrayListOf(
                        wheelYearS.currentItem, wheelMonthS.currentItem, wheelYearE.currentItem, wheelMonthE.currentItem
                    )
                )
                dismiss()
            }
            findViewById(R.id.cancel).setOnClickListener { dismiss() }
        }
    }

    /**
     * The item count follows the wrapped list's current size, so in-place edits show once the
     * adapter is notified.
     */
    private inner class MySingleAdapter(val mData: MutableList<String>) : WheelView.WheelAdapter() {

        override fun getItem(index: Int): String {
            return mData[index]
        }

        override fun getItemCount(): Int {
            return mData.size
        }
    }

}
