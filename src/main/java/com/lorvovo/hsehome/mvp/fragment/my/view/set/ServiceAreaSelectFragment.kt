/*
 * Shows industry entries as selectable tags in a flow layout under a service-range title, and
 * hands the chosen entries back to the caller as a fragment result. The list comes from local
 * storage under the key sp_storage_industry, or from the network when that storage is null or
 * empty; a network response is also written back to storage. Entries passed in through newInstance
 * are marked as already selected by their position in the list, and single mode allows at most one
 * selection. Confirming sends RESULT_OK with the selected beans, while leaving any other way ends
 * with RESULT_CANCELED from onDestroy.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.AppHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.fragment_publish_type_select.*
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.doAsync

/**
 * @describe 服务范围页面（跟发布行业类型一样，所以拿它来用，只是修改了标题为服务范围）
 */
class ServiceAreaSelectFragment : BaseBackFragment() {

    private val layoutId: Int = R.layout.fragment_publish_type_select

    /**
     * Set only by the confirm button, so that onDestroy does not replace the RESULT_OK result with
     * a cancelled one.
     */
    private var hasConfirmed = false

    override fun initView(bundle: Bundle?) {
    }

    override fun onDestroy() {
        // Leaving without confirming hands back an empty, cancelled result
        if (!hasConfirmed)
            setFragmentResult(Activity.RESULT_CANCELED, Bundle())
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fills mIndustryData and mIndustrySelect, which the adapter, the select listener and the
     * confirm button share through this closure.
     */
    private fun setupViews() {
        val mIndustryData = arrayListOf<IndustryBean>()
        var mIndustrySelect: MutableSet<Int> = hashSetOf()
        val data = SpUtils.getList<IndustryBean>(AppHolder.getApp(), "sp_storage_industry")
        if (data == null || data.size == 0) {
            // Runs when nothing is stored yet; the selection is rebuilt inside the callback
            // because the list is still empty when the argument loop below runs.
            RetrofitApis.getIndustryData(object : MyObserver<BaseResult<List<IndustryBean>>>(context) {
                override fun next(t: BaseResult<List<IndustryBean>>) {
                    if (t.codeIsZero()) {
                        doAsync {
                            // Stores the list in the background so that later openings take the
                            // stored branch.
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_industry", t.data)
                        }
                        mIndustryData.addAll(t.data)
                        // Replaces the set with a new one, so indexes added to the old set by the
                        // loop below are discarded here.
                        mIndustrySelect = selectedIndexes(mIndustryData)
                        flList.adapter?.setSelectedList(mIndustrySelect)
                        flList.adapter?.notifyDataChanged()
                    }
                }

                override fun error(e: Throwable) {
                    showResToast(R.string.load_data_fail)
                }
            })
        } else {
            mIndustryData.addAll(data)
            flList.adapter?.notifyDataChanged()
        }

        // Turns the passed-in beans into list positions; with the network branch the list is still
        // empty at this point, so nothing is added.
        if (arguments != null) {
            val dataList = arguments!!.getSerializable(ARG_DATA_ARRAY) as ArrayList<IndustryBean>?
            dataList?.forEach {
                // indexOf relies on IndustryBean equality; beans missing from the loaded list give
                // -1 and are skipped.
                val dataIndex = mIndustryData.indexOf(it)
                if (dataIndex != -1)
                    mIndustrySelect.add(dataIndex)
            }
        }


        leftArrow.setOnClickListener {
            _mActivity.onBackPressed()
        }
        centerTitle.text = getString(R.string.service_range)
        tvTitleTip.text = getString(R.string.please_select_industry_type_can_more)
        //如果是单选模式则修改提示文字
        if (arguments != null && arguments!!.getBoolean(ARG_IS_SINGLE)) {
            tvTitleTip.text = getString(R.string.please_select_industry_type_can_single)
            // In single mode the flow layout stops a second tag from being selected.
            flList.maxSelectCount = 1
        }
        flList.adapter = object : TagAdapter<IndustryBean>(mIndustryData) {
            override fun getView(parent: FlowLayout?, position: Int, t: IndustryBean?): View {
                val view = LayoutInflater.from(_mActivity).inflate(R.layout.tag_text_pub_type, flList, false) as TextView
                view.text = t?.name
                return view
            }
        }
        // Marks the positions collected above as checked.
        flList.adapter.setSelectedList(mIndustrySelect) //设置已经选中的项
        flList.setOnSelectListener {
            // The layout's current selection replaces the set the confirm button reads.
            mIndustrySelect = it
            btSure.isEnabled = it.isNotEmpty()
        }
        btSure.setOnClickListener {
            // The button can be tapped before any selection event has set its enabled state, so an
            // empty selection gets a toast.
            if (mIndustrySelect.isNullOrEmpty()) showResToast(R.string.please_select_one)
            else {
                val result = arrayListOf<IndustryBean>()
                mIndustrySelect.forEach {
                    // Indexes map back to beans, so the result order follows the set's iteration
                    // order.
                    result.add(mIndustryData[it])
                }
                val bundle = Bundle()
                bundle.putSerializable(ARG_DATA_ARRAY, result)
                // Set before the result is sent, so onDestroy after pop() leaves the RESULT_OK
                // result in place.
                hasConfirmed = true
                setFragmentResult(Activity.RESULT_OK, bundle)
                pop()
            }
        }
    }

    /**
     * Example: if the arguments hold [B] and data is [A, B, C], the result is {1}; with no
     * arguments the set is empty.
     */
    private fun selectedIndexes(data: List<IndustryBean>): MutableSet<Int> {
        val selected: MutableSet<Int> = hashSetOf()
        (arguments?.getSerializable(ARG_DATA_ARRAY) as ArrayList<IndustryBean>?)?.forEach {
            val dataIndex = data.indexOf(it)
            if (dataIndex != -1)
                selected.add(dataIndex)
        }
        return selected
    }

    companion object {
        private const val ARG_DATA_ARRAY = "arg_bean_array"
        private const val ARG_IS_SINGLE = "arg_is_single" //是否单选模式

        /**
         * isSingle defaults to false, which gives multi-select.
         */
        @JvmStatic
        fun newInstance(mIndustryData: ArrayList<IndustryBean>, isSingle: Boolean = false) =
                ServiceAreaSelectFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(ARG_DATA_ARRAY, mIndustryData)
                        putBoolean(ARG_IS_SINGLE, isSingle)
                    }
                }
    }
}
