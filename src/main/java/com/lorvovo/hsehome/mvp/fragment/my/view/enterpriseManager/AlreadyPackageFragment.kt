/*
 * Lists a company's purchased course packages in one of two modes picked by an int argument: type
 * 2 is own-course mode, and any other value is the selection mode that offers a way to pick
 * courses. onViewCreated reads the type and runs setupViews, which binds an adapter to the shared
 * courses list and stores it in mAdapter. onActivityCreated then calls refreshData, which fetches
 * the company's remaining count and the package list. The list response is normalized and copied
 * into courses; the handlers need setupViews to have run first, because they use the lateinit
 * mAdapter.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ConsumeCountAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.empty_already_course_package.view.*
import kotlinx.android.synthetic.main.fragment_already_package.*
import org.jetbrains.anko.support.v4.withArguments

class AlreadyPackageFragment : BaseStatisticsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_already_package

    /**
     * Only the value 2 changes behaviour, through isOwnCourseMode.
     */
    private var type = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fallback 1 applies only when there are no arguments; Bundle.getInt returns 0 for a
        // missing key, and 0 still means selection mode.
        type = arguments?.getInt(ARG_TYPE) ?: 1
        setupViews()
    }

    private fun setupViews() {

        // Own-course mode shows the title and hides the selection row; the other mode does the
        // reverse.
        if (isOwnCourseMode()) {
            tvZoneCertificateTitle.visibility = View.VISIBLE
            clSelectCourse.visibility = View.GONE
        } else {
            tvZoneCertificateTitle.visibility = View.GONE
            clSelectCourse.visibility = View.VISIBLE
        }

        tvBuyCourse.setOnClickListener {
            // The dialog only shows contact text, so its close listener does nothing.
            CommomDialog(context, "请通过以下联系方式，联系工作人员进行购买课次；\n电话：0000-00000000", BuyCourseDialogCloseListener)
                .setTitle(getString(R.string.buy_course))
                .setNegativeButtonHint(true)
                .setPositiveButton(getString(R.string.i_know))
                .show()
        }
        tvSelectCourse.setOnClickListener(CourseLibraryClickListener)

        // The adapter is given the courses list itself, so the clear and addAll in showPackages
        // change what it shows once notifyDataSetChanged is called.
        val adapter = ConsumeCountAdapter(R.layout.item_already_package_course, courses)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvList)

        val view = LayoutInflater.from(context).inflate(R.layout.empty_already_course_package, null, false)

        val tvEmptyCourse: TextView = view.tvEmptyCourse
        // The empty-state text depends on the mode, like the title row above.
        tvEmptyCourse.text = if (isOwnCourseMode()) "暂无课程！" else getString(R.string.empty_already_course_package_des)

        adapter.setEmptyView(view)

        adapter.onItemClickListener = CourseItemClickListener(adapter)

        // The response handlers use mAdapter; using it before this line throws
        // UninitializedPropertyAccessException.
        mAdapter = adapter
    }

    private val courses: MutableList<PurchaseCourseItemBean> = mutableListOf()
    private lateinit var mAdapter: ConsumeCountAdapter

    private fun loadData() {
        requestPackages()
    }

    private fun requestPackages(){
        // context!! throws if the fragment is detached when the request starts.
        RetrofitApis.companyPckList(type, object : MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>(
            context!!, true
        ) {
            override fun next(baseBean: BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>) {
                if (baseBean.codeIsZero()) {
                    baseBean.data.items.forEach {
                        // An item with an empty learnMode takes courseLearnType, unless that is
                        // null, empty or "cust"; in those cases learnMode stays empty.
                        if (it.learnMode == "") {
                            if (!it.courseLearnType.isNullOrEmpty() && it.courseLearnType != "cust") {
                                it.learnMode = it.courseLearnType
                            }
                        }
                    }
                    // loadMore is false here, so each response replaces the whole list.
                    showPackages(false, baseBean.data)
                } else loadMoreFailed()
            }

            override fun error(e: Throwable) {
                loadMoreFailed()
            }

        })
    }

    private fun showPackages(loadMore: Boolean, items: BaseResultItems<List<PurchaseCourseItemBean>>) {
        if (!loadMore) {
            courses.clear()
            courses.addAll(items.items)
            mAdapter.notifyDataSetChanged()
        }
        // With 10 items loaded and a total_count of 25, the footer reports that more can load;
        // with 25 of 25 it reports the end.
        if (courses.size < items.total_count) mAdapter.loadMoreComplete()
        else mAdapter.loadMoreEnd()

        // The label shows the server's total_count, not the number of items loaded.
        tvSelectCourseNum.text = if (isOwnCourseMode()) getString(R.string.your_own_course, items.total_count.toString()) else getString(R.string.already_select_course_, items.total_count.toString())
    }

    private fun loadMoreFailed() {
        mAdapter.loadMoreFail()
    }

    /**刷新企业信息、课程列表等数据*/
    fun refreshData() {
        loadCompanyInfo()
        loadData()
        //滚动至顶部
        scrollView?.scrollTo(0, 0)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refreshData()
    }

    private fun isOwnCourseMode() = type == 2

    fun loadCompanyInfo() {
        // If the session or company info is absent, companyId is null, and toString sends the text
        // "null" as the id.
        val companyId = UserUtils.getSessionInfo()?.companyInfo?.companyId
        RetrofitApis.getCompanyInfo(companyId.toString(), object : MyObserver<BaseResult<CompanyInfoBean>>(context, true){
            override fun next(t: BaseResult<CompanyInfoBean>) {
                if (t.codeIsZero()) {
                    val data = t.data
                    // Own-course mode shows cpckAAvailPckCount; the other mode shows
                    // availPckCount.
                    tvRemind.text = if (isOwnCourseMode()) data.cpckAAvailPckCount.toString() else data.availPckCount.toString()
                }
                else showToast(t.message)
            }
            override fun error(e: Throwable) {
                // A failed request is only logged, while a non-zero code shows a toast.
                Logger.d(e)
            }
        }, "1")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val ARG_TYPE = "arg_type"

        /**
         * Stores type under ARG_TYPE, where onViewCreated reads it back.
         */
        fun newInstance(type: Int) = AlreadyPackageFragment().withArguments(ARG_TYPE to type)
    }
}
