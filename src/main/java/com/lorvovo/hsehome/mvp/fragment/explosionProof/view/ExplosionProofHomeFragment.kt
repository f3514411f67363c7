/*
 * The presenter fills a shared row list that the adapter was built on. onLazyInitView asks the
 * presenter to load; the presenter answers through onListLoaded, which replaces the rows and the
 * section counts, or through onListError. Each row click is routed by view id, and where several
 * sections share an id, by the row's class. A follow change reloads the whole page instead of
 * patching one row.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofCourseBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDiscussBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofFaceCourseBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.TotalCount
import com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter.ExplosionProofHomePresenter
import com.lorvovo.hsehome.mvp.fragment.home.view.NewsFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.explosion.ExplosionProofListView
import kotlinx.android.synthetic.main.fragment_explosion_proof_list.*

/**
 * Explosion-proof zone home: one list of the zone's sections (activities, agencies, courses,
 * demands, Q&A, experts) built by ExplosionProofHomePresenter; each section's "more" opens its list.
 */
class ExplosionProofHomeFragment : MvpBackFragment<ExplosionProofListView, ExplosionProofHomePresenter>(),
    ExplosionProofListView {

    // The adapter keeps this same instance, so it is only cleared and refilled in place, never
    // reassigned.
    private val items = arrayListOf<MultiItemEntity>()
    private val adapter by lazy { ExplosionProofAdapter(items) }

    companion object {
        @JvmStatic
        fun newInstance(): ExplosionProofHomeFragment = ExplosionProofHomeFragment()
    }

    override fun getLayoutId() = R.layout.fragment_explosion_proof_list

    // Needs an attached fragment, since context!! throws otherwise.
    override fun createPresenter() = ExplosionProofHomePresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerTitle.text = "防爆专区"
        leftArrow.setOnClickListener { pop() }
        rvList.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvList)
        // position indexes items, the list the adapter shows.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvActivityMore -> start(ExplosionProofActivityListFragment.newInstance())
                R.id.tvAgencyMore -> start(ExplosionProofAgencyListFragment.newInstance())
                R.id.ivApplyAgency -> if (UserUtils.checkLogin()) applyIfCertifiedCompany { presenter?.applyForAgent() }   // 申请入驻's rule, as on the agency list
                R.id.tvDemandMore -> start(ExplosionProofDemandListFragment.create())
                R.id.ivPublishDemand -> if (UserUtils.checkLogin()) start(ReleaseDemandFirstFragment.newInstance())
                // The Q&A, news and activity-news lists first need the class id from the
                // presenter, so they open only once its callback runs.
                R.id.tvQAMore, R.id.ivQAPublish ->
                    presenter?.getClassId { start(ExplosionProofDiscussListFragment.newInstance(it)) }
                R.id.ivApplyExpert, R.id.tvExpertMore -> start(ExplosionProofExpertListFragment.newInstance())
                R.id.tvServiceMore -> start(ExplosionProofServiceListFragment.newInstance())
                // A row of any other class does nothing, and courseType must be numeric text for
                // toInt.
                R.id.tvCourseMore -> when (val course = items[position]) {   // the list of the row's kind and type
                    is ExplosionProofCourseBean -> start(ExplosionProofCourseListFragment.newInstance(course.frceType))
                    is ExplosionProofFaceCourseBean -> start(ExplosionProofFaceCourseListFragment.newInstance(course.courseType.toInt()))
                }
                R.id.tvNewsMore -> presenter?.getClassId { start(NewsFragment.newInstance(it, NewsFragment.INFO_TYPE_INFO)) }
                R.id.tvActivityNewsMore -> presenter?.getClassId { start(NewsFragment.newInstance(it, NewsFragment.INFO_TYPE_ACTIVITY)) }
                R.id.itemIvHead, R.id.tvName, R.id.ivCertifacation -> (items[position] as? ExplosionProofDiscussBean)?.let {   // the asker's page: a person's or a company's
                    // Example: createCpyId "0" opens the person's page by huid with real true,
                    // while "12" opens company 12 with real false. A non-numeric createCpyId
                    // throws in toInt.
                    val real = it.createCpyId.toInt() <= 0
                    start(SaferInformationFragment.newInstance(if (real) it.huid else it.createCpyId, real))
                }
                R.id.stvAttention, R.id.stvAttention1 -> {
                    val expert = items[position] as? ExlposionProofExpertBean
                    // Only logged-in users follow. A non-numeric heeHuid is sent as 0, and the row
                    // position goes with the request.
                    if (expert != null && UserUtils.checkLogin())
                        presenter?.updateFocus(expert.heeHuid.toIntOrNull() ?: 0, "USER", position)
                }
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Loads on Fragmentation's lazy init rather than in onViewCreated, so the request waits
        // until the page is first initialised lazily.
        presenter?.loadHomeData()
    }

    override fun onListLoaded(data: ArrayList<MultiItemEntity>, totalCount: TotalCount) {
        // The whole list is replaced, not appended to.
        items.clear()
        items.addAll(data)
        // Set before notifyDataSetChanged, so the rebound rows see the new counts.
        adapter.totalCount = totalCount   // each section's last row reads it
        adapter.notifyDataSetChanged()
    }

    override fun onListError(message: String) {
        // The rows already shown stay as they are.
        showToast(message)
    }

    override fun onListFocusResult(id: Int, result: UpdateFocusStatusResult) {
        // The server holds the new focus state; reload so the expert rows show it.
        presenter?.loadHomeData()
    }
}
