/*
 * Shows a full-screen guide before a course study or a course assessment. The arg_is_test argument
 * picks the button text and which of the two title images is shown. The status bar and the
 * navigation bar are hidden before the base class inflates the view. Tapping the button sets
 * RESULT_OK with an empty Bundle and pops this fragment, so the caller learns that the guide was
 * dismissed.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import kotlinx.android.synthetic.main.fragment_course_study_guide.*
import org.jetbrains.anko.support.v4.withArguments

class CourseGuideFragment : BaseBackFragment() {
    companion object {
        @JvmStatic
        fun newInstance(isTest : Boolean? = false) =
            CourseGuideFragment().withArguments("arg_is_test" to isTest)
    }

    private val layoutRes by lazy() { R.layout.fragment_course_study_guide }
    private var isTest = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //默认隐藏状态栏
        setStatusBarEnabled(false)
        //隐藏导航栏
        changeNavigationBarVisible(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws only if there are no arguments; newInstance always sets them.
        isTest = arguments?.getBoolean("arg_is_test")!!

        tvIKnow.apply {
            text = if (isTest) "开始考核" else context.getString(R.string.i_know)
            setOnClickListener {
                // The result carries no data; RESULT_OK alone tells the caller the user confirmed.
                setFragmentResult(Activity.RESULT_OK, Bundle())
                pop()
            }
        }
        // Exactly one of the two title images is visible, chosen by isTest.
        ivTitleStudy.visibility = if (isTest) View.GONE else View.VISIBLE
        ivTitleTest.visibility = if (isTest) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int = layoutRes

    /**
     * Hides or shows the system navigation bar of the hosting window.
     */
    private fun changeNavigationBarVisible(visible: Boolean) {
        val decor = activity?.window?.decorView ?: return
        // Only the hide-navigation bit changes; "and inv()" clears it and "or" sets it, and all
        // other flags stay as they are.
        decor.systemUiVisibility = if (visible)
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
        else
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}
