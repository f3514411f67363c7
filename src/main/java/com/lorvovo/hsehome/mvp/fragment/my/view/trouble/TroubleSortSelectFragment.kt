/*
 * Lets the user pick trouble sort tags from a list passed in by newInstance and hands the picked
 * beans back to the caller. initView reads the full list and the preselected list from the
 * arguments and shows the full list in the flow layout. It marks the preselected entries by
 * position and keeps the current selection as a set of indices, which the confirm button maps back
 * into tagData. In single mode the flow layout allows at most one selection. Confirming sends the
 * beans as a fragment result and pops this fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.TroubleSortBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.fragment_publish_type_select.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 整改类型
 */
class TroubleSortSelectFragment : BaseBackFragment() {

    /**
     * Full list shown as tags; selection indices point at positions in this list, so it must keep
     * its order once the adapter is set.
     */
    private var tagData = arrayListOf<TroubleSortBean>()
    private var selectData = arrayListOf<TroubleSortBean>()

    override fun getLayoutId() = layoutId

    @get:JvmName("layoutIdValue")
    private val layoutId by lazy {
        R.layout.fragment_publish_type_select
    }


    private fun initView() {

        centerTitle.text = getString(R.string.trouble_type)
        leftArrow.setOnClickListener { pop() }

        // Positions in tagData of the selected tags; seeded from the preselected beans and
        // replaced whole by each select callback.
        var selectList: MutableSet<Int> = hashSetOf()

        selectData = arguments?.getSerializable("arg_select_bean") as ArrayList<TroubleSortBean>
        tagData = arguments?.getSerializable("arg_bean") as ArrayList<TroubleSortBean>
        flList.adapter?.notifyDataChanged()
        tvTitleTip.text = getString(R.string.please_select_inspection_sort_can_more)

        // Comparing with true treats a missing arguments bundle as multi-select.
        if (true == arguments?.getBoolean("arg_is_single")) {
            tvTitleTip.text = getString(R.string.please_select_inspection_sort_can_single)
            flList.setMaxSelectCount(1)
        }

        flList.adapter = object : TagAdapter<TroubleSortBean>(tagData) {
            override fun getView(parent: FlowLayout?, position: Int, bean: TroubleSortBean?): View {
                val tv =
                    LayoutInflater.from(_mActivity)
                        .inflate(R.layout.tag_text_pub_type, flList, false) as TextView
                tv.text = bean?.hazardName
                return tv
            }
        }

        //标记已选中的类型
        if (selectData.isNotEmpty()) {
            // Matched by hazardId. A preselected bean with no match in tagData is skipped.
            selectData.forEach {
                val index = tagData.indexOfFirst { item -> item.hazardId == it.hazardId }
                if (index >= 0) selectList.add(index)
            }
        }

        // Applied after the adapter is set so the marks land on the tags it built; for example
        // tagData ids A, B, C with preselected C gives the set {2}.
        flList.adapter.setSelectedList(selectList)

        flList.setOnSelectListener { selectSet ->
            selectList = selectSet
            btSure.isEnabled = selectSet.isNotEmpty()
        }

        btSure.setOnClickListener {
            if (selectList.isEmpty()) {
                showResToast(R.string.please_select_one)
            } else {
                // Each index is mapped back to its bean, so the result carries beans from tagData
                // rather than the preselected copies.
                val list = ArrayList<TroubleSortBean>()
                selectList.forEach {
                    list.add(tagData[it])
                }
                //返回选中的类型
                setFragmentResult(RESULT_OK, Bundle().apply {
                    putSerializable("arg_bean", list)
                })
                pop()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            mTagData: ArrayList<TroubleSortBean>,
            mSelectData: ArrayList<TroubleSortBean>,
            isSingle: Boolean
        ): TroubleSortSelectFragment {

            return TroubleSortSelectFragment().withArguments(
                "arg_bean" to mTagData,
                "arg_select_bean" to mSelectData,
                "arg_is_single" to isSingle
            )
        }
    }
}
