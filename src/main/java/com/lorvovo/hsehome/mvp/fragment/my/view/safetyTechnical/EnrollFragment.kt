/*
 * Shows the exam registration sessions for one zone and opens the batch apply screen for the
 * session the user picks. newInstance stores the zone id in the arguments, and onViewCreated reads
 * it back, builds the list and subscribes to the event bus. The lazy init then asks the presenter
 * for the sessions, and the presenter answers through onStudyPlanLoaded, which hands the result to
 * the adapter. Posting the integer 21001 on the bus runs the same load again, so other screens can
 * refresh this list without holding a reference to it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.training.ExamSessionAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneStudyPlanListBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical.StudyPlanPresenter
import com.lorvovo.hsehome.presenter.view.zone.ZoneStudyPlanView
import com.lorvovo.hsehome.util.EventBus
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

/**
 * 考试报名场次选择
 */
class EnrollFragment : MvpBackFragment<ZoneStudyPlanView, StudyPlanPresenter>(), ZoneStudyPlanView {

    /**
     * Null until initViews runs, so the result callback reaches the adapter only through safe
     * calls.
     */
    private var adapter: ExamSessionAdapter? = null
    /**
     * Starts empty and is the list handed to the adapter when it is built.
     */
    private val items = ArrayList<ZoneStudyPlanListBean>()

    private var zoneId: String = ""

    companion object {
        private const val ARG_ZONE_ID = "arg_zone_id"

        @JvmStatic
        fun newInstance(zoneId: String): EnrollFragment {
            val fragment = EnrollFragment()
            fragment.withArguments(ARG_ZONE_ID to zoneId)
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_offline_personnel_enroll

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every load request sends this zone id, and it is also passed on to the batch apply
        // screen.
        zoneId = arguments?.getString(ARG_ZONE_ID).toString()
        initViews()
        subscribeEvents()
    }

    override fun createPresenter(): StudyPlanPresenter {
        return StudyPlanPresenter(context!!)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The first load happens here; any later reload comes from the bus event.
        presenter?.loadStudyPlans(zoneId)
    }

    // 收到事件 21001 时重新加载场次列表
    private fun subscribeEvents() {
        // Subscribing to Any delivers every posted object, and the when below ignores everything
        // except the integer 21001.
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(event: Any?) {
                when (event) {
                    21001 -> {
                        presenter?.loadStudyPlans(zoneId)
                    }
                }
            }

            override fun onError(e: Throwable?) {
                Logger.e(e)
            }
        })
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.selection_exam_registration_sessions)
        adapter = ExamSessionAdapter(R.layout.item_offline_personnel_enroll, items).apply {
            requireView().findViewById<RecyclerView>(R.id.rvExamEnroll).layoutManager =
                LinearLayoutManager(this@EnrollFragment.context)
            bindToRecyclerView(requireView().findViewById(R.id.rvExamEnroll))
            setOnItemClickListener { _, view, position ->
                val tvExamEnroll = view.findViewById<TextView>(R.id.tvConfirm)
                val text = tvExamEnroll.text
                // The clicked row's button text is the only check. A session whose button reads
                // 人数已满 (full) does nothing, and any other text opens the batch apply screen with
                // that session's hcslId.
                if (text != "人数已满") {
                    EventBus.post(
                        StartFragmentEvent(
                            OfflinePersonnelBatchApplyManagementFragment.Companion.newInstance(
                                zoneId,
                                (this.data[position] as ZoneStudyPlanListBean).hcslId
                            )
                        )
                    )
                }
            }
        }
    }

    override fun onStudyPlanLoaded(result: BaseResultItems<List<ZoneStudyPlanListBean>>) {
        // Each reload replaces the whole list with the new result, so only the latest sessions are
        // shown. loadMoreComplete then resets the adapter's load-more state.
        adapter?.setNewData(result.items)
        adapter?.notifyDataSetChanged()
        adapter?.loadMoreComplete()
    }
}
