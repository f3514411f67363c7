/*
 * Shows the qualification records held in the session as a list. The fragment owns one records
 * list that the adapter also displays. onSupportVisible refills that list from the session each
 * time the screen appears, so edits made on the detail screen show up on return without passing
 * results back.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.adapter.QualificationRecordAdapter
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.QualifiCertifiRecordsItem

/**
 * 我的-设置-从业资质 (QualificationListFragmentLayout.kt gives it the
 * fragment_set_work_exp_list layout): the session's qualification records, each opening
 * QualificationInformationFragment; the add button opens it for a new record.
 */
class QualificationListFragment : BaseBackFragment() {
    private val records = arrayListOf<QualifiCertifiRecordsItem>()
    private var adapter: QualificationRecordAdapter? = null

    override fun getLayoutId(): Int = layoutId()

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.qualification_info)
        view.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        view.findViewById<TextView>(R.id.tvAddWorkExp).setOnClickListener {
            // The add case passes no record and index -1, while rows pass their record and
            // position.
            start(QualificationInformationFragment.newInstance(null, -1))
        }
        val rv = view.findViewById<RecyclerView>(R.id.rvWorkExp)
        rv.layoutManager = LinearLayoutManager(context)
        // The adapter is given records itself, so refilling that list and notifying is enough to
        // refresh the rows.
        adapter = QualificationRecordAdapter(R.layout.item_qualification_info, records, true).apply {
            bindToRecyclerView(rv)
            setOnItemClickListener { _, _, position ->
                start(QualificationInformationFragment.newInstance(records[position], position))
            }
        }
    }

    private fun loadRecords() {
        records.clear()
        // Null entries are dropped, and a missing session, user info or list leaves records empty.
        UserUtils.getSessionInfo()?.userInfo?.qualifiCertifiRecords?.filterNotNull()?.let { records.addAll(it) }
        adapter?.notifyDataSetChanged()
    }

    /**
     * This runs on each return to this screen, not just the first time it is shown.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        loadRecords()
    }

}
