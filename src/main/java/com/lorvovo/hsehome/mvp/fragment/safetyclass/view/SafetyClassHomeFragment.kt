/*
 * Course library screen with a title bar holding back and search, plus a child
 * NewSafetyClassFragment placed into frameLayout. The search button and the search bar both open a
 * CourseSearchFragment with an empty query by posting a StartFragmentEvent. Navigation is
 * therefore left to whatever handles that event. Setup runs from onViewCreated, once for each view
 * creation.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import org.jetbrains.anko.textColor
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_safety_class_home.*

class SafetyClassHomeFragment : BaseBackFragment() {

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_safety_class_home }

    private fun initViews() {
        centerTitle.text = getString(R.string.course_library)
        leftArrow.setOnClickListener { pop() }
        rightTitle.text = getString(R.string.search)
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        rightTitle.textColor = ContextCompat.getColor(context!!, R.color.green_50AA00)
        rightTitle.visibility = View.VISIBLE
        rightTitle.setOnClickListener(SearchClickListener)
        llSearch.setOnClick {
            EventBus.post(StartFragmentEvent(CourseSearchFragment.newInstance("")))
        }

        // Uses the child fragment manager so the course list lives inside this screen; replace
        // swaps out any list already in frameLayout.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.frameLayout, NewSafetyClassFragment.newInstance())
        transaction.commit()
    }

    // Holds no state, so one shared instance serves every click.
    object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.post(StartFragmentEvent(CourseSearchFragment.newInstance("")))
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
