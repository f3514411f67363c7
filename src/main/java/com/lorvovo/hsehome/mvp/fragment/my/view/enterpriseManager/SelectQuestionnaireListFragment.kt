/*
 * Loads questionnaires with RetrofitApis.getQuestionnaireList into a single-choice list whose pick
 * getSelectedQuestionnaire returns. It reuses the certificate list's item layout and root id
 * clCertificateRoot, and it adds an empty_space footer. onViewCreated sets up the adapter over
 * questionnaires, and then refreshList(false) requests data. A successful result reaches
 * applyResult, which places a hard-coded no-questionnaire row first. The selection is held in
 * adapter.selected, set first from ARG_MODE and then by taps.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.QuestionnaireAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.QuestionnairListBean
import kotlinx.android.synthetic.main.fragment_select_questionnaire_list.*
import org.jetbrains.anko.support.v4.withArguments

class SelectQuestionnaireListFragment : BaseStatisticsFragment() {

    private var totalCount = 0
    private var pageNum = 1
    private var adapter: QuestionnaireAdapter? = null
    /**
     * This is the adapter's source list, and click positions index into it directly, so rows and
     * entries must stay in the same order.
     */
    private val questionnaires = arrayListOf<QuestionnairListBean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        refreshList(false)
    }


    private fun initRecyclerView() {
        val _adapter = QuestionnaireAdapter(R.layout.item_select_cert_mode_list, questionnaires)
        rvList.run {
            // The !! fails if no context is attached, so setup must happen while the view exists.
            layoutManager = LinearLayoutManager(this@SelectQuestionnaireListFragment.context!!)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            _adapter.bindToRecyclerView(this)
            _adapter.setEmptyView(R.layout.empty_standard, this)
            // The footer is added after the data rows, so it does not shift the positions used in
            // the click handler.
            _adapter.addFooterView(LayoutInflater.from(this@SelectQuestionnaireListFragment.context).inflate(R.layout.empty_space, this, false))

            // init selected questionnaire
            arguments?.getSerializable(ARG_MODE)?.let {
                // Only a non-null argument gets here, and it is cast to QuestionnairListBean and
                // preselected.
                _adapter.selected = it as QuestionnairListBean
            }

            _adapter.setOnItemChildClickListener(QuestionnaireItemChildClickListener(_adapter, this@SelectQuestionnaireListFragment))

            // With load-more disabled, only the initial refresh supplies data.
            _adapter.setEnableLoadMore(false)
        }
        adapter = _adapter
    }

    class QuestionnaireItemChildClickListener(
        private val questionnaireAdapter: QuestionnaireAdapter,
        private val fragment: SelectQuestionnaireListFragment
    ) : BaseQuickAdapter.OnItemChildClickListener {
        /**
         * Only the root id is handled. A tap makes that row the selection, and the full refresh
         * redraws the old and new rows.
         */
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (view.id) {
                R.id.clCertificateRoot -> {
                    questionnaireAdapter.selected = fragment.questionnaires[position]
                    fragment.adapter?.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * A refresh sets pageNum to 1, and a load-more increments it before the fetch.
     */
    private fun refreshList(loadMore: Boolean) {
        if (!loadMore)
            pageNum = 1
        else
            pageNum++

        loadQuestionnaires(loadMore)

    }

    private fun loadQuestionnaires(loadMore: Boolean) {
        RetrofitApis.getQuestionnaireList(
            object : MyObserver<BaseResult<BaseResultItems<MutableList<QuestionnairListBean>>>>(context, true) {
                override fun error(e: Throwable) {
                    Logger.e(e.message)

                }

                // Data is applied only when codeIsZero() is true. Any other result is just logged,
                // and the current rows are kept.
                override fun next(result: BaseResult<BaseResultItems<MutableList<QuestionnairListBean>>>) {
                    if (result.codeIsZero())
                        applyResult(loadMore, result.data)
                    else
                        Logger.e(result.message)
                }
            })
    }

    /**
     * A load-more appends the new items. A refresh clears the list and rebuilds it with the
     * placeholder first.
     */
    private fun applyResult(loadMore: Boolean, data: BaseResultItems<MutableList<QuestionnairListBean>>) {
        if (loadMore) {
            questionnaires.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            questionnaires.clear()
            // The placeholder with examId "-1" gives the user a way to choose no questionnaire,
            // and it is always at index 0 after a refresh.
            questionnaires.add(QuestionnairListBean(examId = "-1", examName = "无评价问卷"))
            questionnaires.addAll(data.items)
            adapter?.setNewData(questionnaires)
        }

        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // For example, total_count 3 with 3 items gives a list size of 4, so 3 <= 4 ends loading.
        if (totalCount <= questionnaires.size)
            adapter?.loadMoreEnd()
    }


    override fun getLayoutId(): Int = R.layout.fragment_select_questionnaire_list

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null until the adapter exists, or when nothing was passed in or tapped.
     */
    fun getSelectedQuestionnaire(): QuestionnairListBean? {
        return adapter?.selected
    }

    companion object {
        const val ARG_MODE = "arg_mode"

        /**
         * The nullable bean goes under ARG_MODE, and the fragment later reads it back with
         * getSerializable.
         */
        @JvmStatic
        fun newInstance(selected: QuestionnairListBean?) = SelectQuestionnaireListFragment().withArguments(
            ARG_MODE to selected
        )
    }
}
