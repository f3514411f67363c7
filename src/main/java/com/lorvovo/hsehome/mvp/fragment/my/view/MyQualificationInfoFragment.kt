/*
 * Lists one person's qualification certification records. The person id arrives as a fragment
 * argument, and onViewCreated stores it, sets up the back arrow, title and list, then requests the
 * records for that id. A success reply replaces the adapter's rows with the returned items, and
 * the empty layout shows when there are none.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.QualifiCertifiRecordAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.QualifiCertifiRecordBean
import com.lorvovo.hsehome.toast.showToast
import org.jetbrains.anko.support.v4.withArguments

class MyQualificationInfoFragment : BaseBackFragment() {
    private val layout by lazy { R.layout.fragment_my_qualification_info_fragment }
    private lateinit var adapter: QualifiCertifiRecordAdapter
    private val records = arrayListOf<QualifiCertifiRecordBean>()
    private var huid: String = ""

    /**
     * Left empty; the setup runs in the private no-argument initView that onViewCreated calls.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int = layout

    /**
     * 加载资格认证记录列表
     */
    private fun loadQualificationRecords() {
        RetrofitApis.getQualifiCertifiRecord(huid, object : MyObserver<BaseResult<BaseResultItems<List<QualifiCertifiRecordBean>>>>(_mActivity, true) {

            override fun next(t: BaseResult<BaseResultItems<List<QualifiCertifiRecordBean>>>) {
                if (t.codeIsZero()) {
                    adapter.setNewData(t.data.items)
                } else {
                    showToast(t.message)
                }
            }

            override fun error(e: Throwable) {
                // Transport errors are shown to the user here; a null message appears as the text
                // "null".
                showToast(e.message.toString())
            }
        })
    }


    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }

        requireView().findViewById<TextView>(R.id.centerTitle).setText(getString(R.string.personnel_qualification_info))
        adapter = QualifiCertifiRecordAdapter(R.layout.item_my_qualification_info, records)
        requireView().findViewById<RecyclerView>(R.id.rvQualificationInfo).layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvQualificationInfo))
        // The adapter is bound to the RecyclerView before the empty view is set, so the empty
        // layout has a bound list to inflate into.
        adapter.setEmptyView(R.layout.empty_safer_list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments or no value under ARG_ID, toString() turns the null into the
        // text "null", and that text is then sent as the id.
        huid = arguments?.getString(ARG_ID).toString()
        initView()
        loadQualificationRecords()
    }

    companion object {
        private const val ARG_ID = "arg_id"

        @JvmStatic
        fun newInstance(mHuid: String) = MyQualificationInfoFragment().withArguments("arg_id" to mHuid)
    }

}
