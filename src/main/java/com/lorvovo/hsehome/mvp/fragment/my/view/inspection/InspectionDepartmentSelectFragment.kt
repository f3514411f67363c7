/*
 * Shows a list of departments as selectable tags, pre-selects the ones the caller already chose,
 * and hands the picked departments back as a fragment result. newInstance packs the full list, the
 * current selection and a single-choice flag into arguments, and setupViews reads them once the
 * view exists. A local set of tag positions is shared by the selection listener, which replaces
 * it, and the confirm button, which reads it. The tag at position 0 is exclusive: choosing it
 * clears the others, and choosing another tag drops it.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.support.v4.withArguments

class InspectionDepartmentSelectFragment : BaseBackFragment() {

    private val layoutIdLazy: Int by lazy {
        R.layout.fragment_publish_type_select
    }
    private var tagData :ArrayList<DepartmentItemBean> = arrayListOf()
    private var selectedData :ArrayList<DepartmentItemBean> = arrayListOf()
    /**
     * 设置视图
     */
    private fun setupViews() {
        //设置头部
        requireView().findViewById<TextView>(R.id.centerTitle).text = "部门范围"
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        // Holds tag positions, not beans; it is turned back into beans only on confirm, so
        // positions must keep matching tagData.
        var selectedSet  : MutableSet<Int> = hashSetOf()
        // Both lists must come from newInstance: a missing key leaves null, and the non-null cast
        // then fails.
        selectedData = arguments?.getSerializable("arg_select_bean") as ArrayList<DepartmentItemBean>
        tagData = arguments?.getSerializable("arg_bean") as ArrayList<DepartmentItemBean>
        requireView().findViewById<TagFlowLayout>(R.id.flList).run {
            adapter?.notifyDataChanged()
            requireView().findViewById<TextView>(R.id.tvTitleTip).text = getString(R.string.please_select_department_can_more)
            if (arguments?.getBoolean("arg_is_single") == true) {
                requireView().findViewById<TextView>(R.id.tvTitleTip).text = getString(R.string.please_select_department_can_single)
                // Single mode limits the layout to one selected tag at a time.
                setMaxSelectCount(1)
            }

            adapter = object : TagAdapter<DepartmentItemBean>(tagData) {
                override fun getView(parent: FlowLayout?, position: Int, o: DepartmentItemBean?): View {
                    val tv = LayoutInflater.from(_mActivity).inflate(R.layout.tag_text_pub_type, requireView().findViewById<TagFlowLayout>(R.id.flList), false) as TextView
                    tv.text = o?.name
                    return tv
                }
            }
            if (selectedData.isNotEmpty()) {
                selectedData.forEach {select  ->
                    //回显到选中位置
                    val index = tagData.indexOfFirst { it.id == select.id }
                    if (index >= 0) selectedSet.add(index)
                }
            }
            adapter.setSelectedList(selectedSet)
            setOnSelectListener {selectSet ->
                if(selectedSet.contains(0) && selectSet.contains(0)){
                    selectSet.remove(0)
                    requireView().findViewById<TagFlowLayout>(R.id.flList).adapter.setSelectedList(selectSet)
                }else{
                    if(selectSet.contains(0)){
                        selectSet.clear()
                        selectSet.add(0)
                        requireView().findViewById<TagFlowLayout>(R.id.flList).adapter.setSelectedList(selectSet)
                    }
                }
                // Keeps the confirm button reading the latest selection.
                selectedSet = selectSet
                // Confirm is enabled only while at least one tag is selected.
                requireView().findViewById<Button>(R.id.btSure).isEnabled = selectSet.isNotEmpty()
            }
        }
        requireView().findViewById<Button>(R.id.btSure).run {
            setOnClickListener {
                // Also guards the case where nothing was selected before the first tap, since the
                // button is not disabled up front.
                if(selectedSet.isEmpty()) {
                    showResToast(R.string.please_select_one)
                    return@setOnClickListener
                }
                val data = arrayListOf<DepartmentItemBean>()
                selectedSet.forEach {
                    data.add(tagData[it])
                }
                val bundle = Bundle()
                // The result uses the same "arg_bean" key as the input list, but holds only the
                // chosen departments.
                bundle.putSerializable("arg_bean",data)
                // Result code RESULT_OK is set before pop closes this fragment.
                setFragmentResult(Activity.RESULT_OK,bundle)
                pop() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun getLayoutId(): Int =layoutIdLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 创建fragment
     */
    companion object{
        /**
         * Use this factory: setupViews expects these three argument keys.
         */
        @JvmStatic
        fun newInstance(mTagData : ArrayList<DepartmentItemBean> , mSelectData : ArrayList<DepartmentItemBean> ,isSingle : Boolean) =
            InspectionDepartmentSelectFragment().withArguments("arg_bean" to mTagData ,"arg_select_bean" to mSelectData ,"arg_is_single" to isSingle)
    }
}
