/*
 * Shows a course's exercise catalog as an expandable list and sends each tap to the matching
 * exercise screen. The fields read from the arguments feed every presenter call. The catalog loads
 * through submitAnswer, and the presenter hands the data back through showDetail. A "4002" event
 * on the bus reloads the catalog. Taps branch on each item's testResult: "ok" goes through
 * saveAnswerDraft and comes back through showAnswer, while "not_start" and "redo" open a test
 * screen directly.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.contract.CourseAnswerPresenter
import com.lorvovo.hsehome.mvp.contract.CourseAnswerView
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.CourseDetailCatalogAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseExerciseBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter.CoursePresenter
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.ComNoTitleDialog
import org.jetbrains.anko.support.v4.withArguments

class ExerciseCatalogFragment : CourseAnswerView() {

    companion object {
        @JvmStatic
        fun newInstance(courseCode: String, mlcId: String, mlcPriId: String): ExerciseCatalogFragment {
            // The keys here must match those read in onViewCreated, where each value is cast to
            // String with a non-null assertion.
            return ExerciseCatalogFragment().withArguments(
                "arg_code" to courseCode,
                "arg_mlc_id" to mlcId,
                "arg_mlc_pri_id" to mlcPriId
            )
        }
    }

    /**
     * The adapter is built on this exact list instance, so showDetail refills it in place.
     * Assigning a new list would leave the adapter showing stale rows.
     */
    private val courseItems = ArrayList<MultiItemEntity>()

    private var courseCode: String = ""
    private var mlcId: String = ""
    private var mlcPriId: String = ""

    private val layout: Int by lazy {
        R.layout.fragment_exercise_catalog
    }

    override fun getLayoutId(): Int = layout

    override fun createPresenter(): CourseAnswerPresenter = CoursePresenter(context!!)

    override fun initView(savedInstanceState: Bundle?) {
    }

    private var adapter: CourseDetailCatalogAdapter? = null

    override fun showEmpty() {

    }

    override fun showDetail(detailBean: CourseDetailBean?) {
        // A null bean leaves the current rows untouched.
        detailBean?.let {
            courseItems.clear()
            courseItems.addAll(detailBean.courseItems)
            adapter?.notifyDataSetChanged()
            // Expansion runs after the refresh, so every group in the reloaded data is shown open.
            adapter?.expandAll()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadCatalog()
    }

    override fun showAnswer(bean: CourseExerciseBean?, cItemSid: String, examId: String) {
        bean?.let {
            // The boolean is derived from examId. For example, "-1" gives true and any other id
            // gives false. The arguments from this fragment are passed on unchanged.
            start(ExerciseResultFragment.newInstance(it, examId, examId == "-1", mlcPriId, courseCode, mlcId))
        }
    }

    override fun onViewCreated(view: View, savecontext: Bundle?) {
        super.onViewCreated(view, savecontext)
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.exercise_catalog)
        // These casts throw if a key is missing or holds a non-String, so the fragment must be
        // made through newInstance.
        courseCode = arguments!!.get("arg_code") as String
        mlcId = arguments!!.get("arg_mlc_id") as String
        mlcPriId = arguments!!.get("arg_mlc_pri_id") as String
        adapter = CourseDetailCatalogAdapter(courseItems).apply {
            view.findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(view.findViewById(R.id.rvList))
            setOnItemClickListener { _, _, position ->
                val item = courseItems[position] as CourseItem
                // Items of type 1001 ignore taps. For other items, only the first testSource entry
                // is used, and an empty testSource makes the tap do nothing.
                if (item.itemType != 1001) {
                    when (item.testResult) {
                        "ok" -> {
                            if (item.testSource.isNotEmpty()) {
                                launchExercise(mlcId, item.testSource[0].cItemSid, "-1")
                            }
                        }
                        "not_start" -> {
                            if (item.testSource.isNotEmpty()) {
                                start(ExerciseTestFragment.newInstance("type_exercise", mlcId, mlcPriId, courseCode, item.testSource[0].cItemSid, "-1"))
                            }
                        }
                        "redo" -> {
                            if (item.testSource.isNotEmpty()) {
                                start(ExerciseTestFragment.newInstance("type_exercise", mlcId, mlcPriId, courseCode, item.testSource[0].cItemSid, "-1"))
                            }
                        }
                        "not_test" -> {
                        }
                        else -> showCannotFinishDialog()
                    }
                }
            }

            // This runs once each time the view is created. The subscription is held in
            // disposables.
            subscribeRefreshEvents()
        }
    }

    private fun subscribeRefreshEvents() {
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any?) {
                when (event) {
                    // Refresh event: reload the catalog shortly afterwards without resetting
                    4002 -> {
                        // The reload waits 500 ms. The check runs inside the delayed block because
                        // the view may be destroyed before it fires.
                        view?.postDelayed({
                            if (view != null)
                                // Passing false asks the presenter to load without a reset, unlike
                                // the first load.
                                loadCatalog(false)
                        }, 500)
                    }
                }
            }

            override fun onError(throwable: Throwable?) {
                // Drop the broken subscription and subscribe again
                disposeAll()
                subscribeRefreshEvents()
            }

        })
    }

    private fun loadCatalog(isReset: Boolean = true) {
        // The result arrives asynchronously through showDetail. If there is no presenter, nothing
        // loads.
        presenter?.submitAnswer(courseCode, mlcId, mlcPriId, isReset)
    }

    private fun launchExercise(mlcId: String, datamodelid: String, paperid: String) {
        // The presenter replies through showAnswer, which opens the result screen.
        presenter?.saveAnswerDraft(mlcId, datamodelid, paperid)
    }

    private fun showCannotFinishDialog() {
        // The click callback is empty, so the dialog only informs the user and leaves the catalog
        // unchanged.
        ComNoTitleDialog(context, getString(R.string.u_can_not_finish_this_section_course)) { _, _ ->
        }.setNegativeButtonHint(true).setPositiveButton(getString(R.string.know)).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
