/*
 * Keeps the clear mark in the right compound-drawable slot: a text watcher adds or removes it
 * after each change, and the touch handler treats an ACTION_UP over that slot as a request to
 * clear.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Search box of the staff lists (StaffListFragment, StudyPlanPeopleFragment, SelectPeopleFragment):
 * an EditText that shows a clear mark at its end while it holds text; tapping the mark empties it.
 */
class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /**
     * Declared before init so it exists when init first calls updateClearMark; bounds are set
     * explicitly because setCompoundDrawables uses the bounds as given.
     */
    private val clearMark = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(0xFFBFBFBF.toInt())
        val size = (16 * resources.displayMetrics.density).toInt()
        setSize(size, size)
        setBounds(0, 0, size, size)
    }

    init {
        updateClearMark()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateClearMark()
        })
    }

    private fun updateClearMark() {
        val end = if (text.isNullOrEmpty()) null else clearMark
        // Keeps the left, top and bottom drawables that are set and replaces only the right one.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], end, compoundDrawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val end = compoundDrawables[2]
        if (end != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - totalPaddingRight && event.x <= width - paddingRight
        ) {
            // Clearing fires the watcher, which then removes the mark.
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
