/*
 * Shows inspection categories as selectable tags in a flow layout and returns the chosen ones as
 * this fragment's result. newInstance stores the full tag list, the already chosen tags and a
 * single-choice flag in the arguments. After the view is created, initViews reads them back,
 * builds the tag adapter and turns the earlier choices into list indexes. The last tag works as a
 * "custom" entry: selecting it opens an input dialog, and an accepted name is sent to the server
 * and inserted just before that entry. Confirming maps the selected indexes back to beans, stores
 * them under "arg_bean" and pops the fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommonInputDialog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.fragment_publish_type_select.*
import org.jetbrains.anko.support.v4.withArguments

class InspectionSortSelectFragment : BaseBackFragment() {

    companion object {

        /**
         * The three argument keys must match the ones initViews reads; both lists are passed as
         * Serializable ArrayLists.
         */
        @JvmStatic
        fun newInstance(
            mTagData: ArrayList<InspectionTagBean>,
            mSelectData: ArrayList<InspectionTagBean>,
            isSingle: Boolean
        ): InspectionSortSelectFragment =
            InspectionSortSelectFragment().withArguments(
                "arg_bean" to mTagData,
                "arg_select_bean" to mSelectData,
                "arg_is_single" to isSingle
            )

    }

    /**
     * The last element is treated as the custom-category entry by the select listener and by
     * submitCustomTag.
     */
    private var tagData = arrayListOf<InspectionTagBean>()
    /**
     * Used only to seed the first selection, matched against tagData by uotId.
     */
    private var selectData = arrayListOf<InspectionTagBean>()
    override fun getLayoutId() = run {
        R.layout.fragment_publish_type_select
    }

    private fun initViews() {

        centerTitle.text = "检查类别"
        leftArrow.setOnClickListener { pop() }

        // Holds indexes into tagData; the select listener replaces it on each accepted change, and
        // the confirm button reads it.
        var selected: MutableSet<Int> = hashSetOf()
        selectData = arguments?.getSerializable("arg_select_bean") as ArrayList<InspectionTagBean>
        tagData = arguments?.getSerializable("arg_bean") as ArrayList<InspectionTagBean>
        flList.adapter?.notifyDataChanged()
        tvTitleTip.text = getString(R.string.please_select_inspection_sort_can_more)

        val arg = arguments
        // Single mode only changes the hint and caps the layout at one selection; otherwise the
        // multi-select hint set above stays.
        if (arg != null && arg.getBoolean("arg_is_single")) {
            tvTitleTip.text = getString(R.string.please_select_inspection_sort_can_single)
            flList.setMaxSelectCount(1)
        }

        flList.adapter = object : TagAdapter<InspectionTagBean>(tagData) {
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                bean: InspectionTagBean?
            ): View {
                return (LayoutInflater.from(_mActivity).inflate(
                    R.layout.tag_text_pub_type,
                    flList,
                    false
                ) as TextView).apply {
                    text = bean?.uotTag
                }

            }
        }
        // A previously selected tag that is not in the list yields index -1
        if (selectData.isNotEmpty()) {
            selectData.forEach { b ->
                val index = tagData.indexOfFirst { it.uotId == b.uotId }
                if (index >= 0) selected.add(index)
            }
        }
        flList.adapter.setSelectedList(selected)
        flList.setOnSelectListener {
            // With five tags, picking index 4 removes it and restores the previous selection, so
            // the custom entry never stays selected and the button state is left as it was.
            if (it.contains(tagData.size - 1)) {//点击了 自定义
                it.remove(tagData.size - 1)
                flList.adapter.setSelectedList(selected)
                openCustomTagDialog()
                return@setOnSelectListener
            }
            selected = it
            // The confirm button stays enabled only while at least one tag is selected.
            btSure.isEnabled = it.isNotEmpty()
        }
        btSure.setOnClickListener {
            if (selected.isEmpty()) {
                showResToast(R.string.please_select_one)
            } else {
                // Beans are added in the order the selected set yields its indexes, which need not
                // match tag order.
                val ll = ArrayList<InspectionTagBean>()
                selected.forEach {
                    ll.add(tagData[it])
                }
                setFragmentResult(Activity.RESULT_OK, Bundle().apply {
                    putSerializable("arg_bean", ll)
                })
                pop()
            }

        }
    }

    private fun openCustomTagDialog() {
        val ctx = context!!
        // Validation runs only when the boolean flag is true; an empty name or an exact uotTag
        // duplicate shows an error in the dialog and keeps it open.
        val listener = CommonInputDialog.OnCloseWithHintListener { dialog, v, s, e ->
            if (v) {
                val str = s.trim()
                if (str.isEmpty()) {
                    e.text = "请输入自定义类别名称"
                } else {
                    val exit = tagData.any {
                        it.uotTag == str
                    }
                    if (exit) {
                        e.text = "当前类别已经存在"
                    } else {
                        submitCustomTag(str)
                        // The dialog closes before the server replies, so a failed request leaves
                        // no dialog open.
                        dialog.dismiss()
                    }
                }
            }
        }
        val dialog = CommonInputDialog(ctx, "", listener)
        dialog.setTitle("自定义类别")
        dialog.setContentHint("  请输入15字符以内")
        // The 15-character cap matches the hint text.
        dialog.setContentMaxLength(15)
        dialog.setPositiveButton("确认")
        dialog.show()
    }

    private fun submitCustomTag(str: String) {
        // A response counts as success only when codeIsZero is true; any other code shows its
        // message as a toast.
        RetrofitApis.createCustomTag("4001", str, object :
            MyObserver<BaseResult<InspectionTagBean>>(context, true) {
            override fun next(response: BaseResult<InspectionTagBean>) {
                if (response.codeIsZero()) {
                    // Insert before the trailing custom-tag entry
                    tagData.add(tagData.size - 1, response.data)
                    flList.adapter?.notifyDataChanged()
                    EventBus.post(17002)

                } else {
                    showToast(response.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }


    /**
     * initViews needs the inflated view because the synthetic view properties come from this
     * layout.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        initViews()
    }
}
