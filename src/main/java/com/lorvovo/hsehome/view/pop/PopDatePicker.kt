/*
 * Full-screen bottom popup with three WheelView columns for year, month and day. On confirm it
 * returns the three chosen values as strings. If startYear is after endYear it only shows a toast,
 * and neither button gets a listener. Otherwise the year wheel covers startYear..endYear and the
 * month wheel covers 1..12. The day wheel reads one mutable list that is refilled whenever the
 * year or month wheel changes. The initial positions are found by matching selectYear, selectMonth
 * and selectDay as strings.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.showMessageToast
import com.lorvovo.hsehome.util.TimeUtils
import com.ywp.wheelpickerlib.widget.WheelView
import razerdp.basepopup.BasePopupWindow

class PopDatePicker(context: Context,val listener: OnPopSureListener,startYear: Int, endYear: Int,hintDay : Boolean = false, selectYear: Int = 0, selectMonth: Int = 0, selectDay: Int = 0) : BasePopupWindow(context) {

    init {
        popupWindowFullScreen = true
        val wheelYear = findViewById(R.id.wheelYear) as WheelView
        val wheelMonth = findViewById(R.id.wheelMonth) as WheelView
        val wheelDay = findViewById(R.id.wheelDay) as WheelView
        // Hiding the day column still leaves dayList in play, so the sure button still reports a
        // day value.
        if (hintDay){
            wheelDay.visibility = View.GONE
        }
        if (startYear > endYear){
            showMessageToast(context.getString(R.string.start_year_can_not_after_end_year))
        } else {
            val yearList = (startYear .. endYear).map {
                it.toString()
            }.toMutableList()
            val monthList = (1 .. 12).map {
                it.toString()
            }.toMutableList()
            // The first day list is sized from selectYear and selectMonth as passed in, before any
            // wheel has been positioned.
            val dayList = (1..TimeUtils.getDaysInMonth(selectYear,selectMonth)).map {
                it.toString()
            }.toMutableList()
            wheelYear.adapter = MySingleAdapter(yearList)
            wheelMonth.adapter = MySingleAdapter(monthList)
            wheelDay.adapter = MySingleAdapter(dayList)

            wheelYear.setOnItemSelectedListener {
                // The list is cleared and refilled in place because MySingleAdapter holds this
                // same list object. Assigning a new list would leave the wheel showing the old
                // days.
                dayList.clear()
                dayList.addAll((1..TimeUtils.getDaysInMonth(yearList[wheelYear.currentItem].toInt(),monthList[wheelMonth.currentItem].toInt())).map { it.toString() })
                wheelDay.adapter.notifyDataSetChanged()
                // The day wheel resets to index 0 so its position can't point past a shorter list.
                // For example, index 30 ("31") would be out of range for a month with fewer days.
                wheelDay.currentItem = 0
            }
            wheelMonth.setOnItemSelectedListener {
                dayList.clear()
                dayList.addAll((1..TimeUtils.getDaysInMonth(yearList[wheelYear.currentItem].toInt(),monthList[wheelMonth.currentItem].toInt())).map { it.toString() })
                wheelDay.adapter.notifyDataSetChanged()
                wheelDay.currentItem = 0
            }
            // The index equals selectYear minus startYear: 5 years above startYear gives index 5.
            // A year outside the range matches nothing and leaves the wheel where it was.
            for (year in yearList){
                if (year == selectYear.toString()){
                    wheelYear.currentItem = yearList.indexOf(year)
                }
            }
            // Month strings carry no padding, so selectMonth 3 matches "3" at index 2. A value of
            // 0 matches nothing.
            for (month in monthList){
                if (month == selectMonth.toString()){
                    wheelMonth.currentItem = monthList.indexOf(month)
                }
            }
            for (day in dayList){
                if (day == selectDay.toString()){
                    wheelDay.currentItem = dayList.indexOf(day)
                }
            }
            // The current index of each wheel is read at tap time, so the values are unpadded
            // strings such as "3", not "03".
            findViewById(R.id.sure).setOnClickListener {
                listener.onSureClick(yearList[wheelYear.currentItem], monthList[wheelMonth.currentItem], dayList[wheelDay.currentItem])
                dismiss()

            }
            findViewById(R.id.cancel).setOnClickListener {
                dismiss()
            }
        }
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_bottom_wheel_date_selecter)
    }

    /**
     * An inner class, and it keeps the list reference rather than a copy, which the in-place
     * refill of dayList depends on.
     */
    private inner class MySingleAdapter(val mData: List<String>) : WheelView.WheelAdapter() {
        override fun getItem(index: Int): String {
            return mData[index]
        }

        override fun getItemCount(): Int {
            return mData.size
        }

    }

    interface OnPopSureListener {
        fun onSureClick(year: String, month: String, day: String)
    }
}
