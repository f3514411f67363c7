/*
 * Shows a business certification record that has already been submitted, with its status, company
 * name, licence number and qualification images. The record comes from the "data" argument when
 * given; otherwise it is fetched by ovrId through RetrofitApis, and only a response with a zero
 * code is shown. initView must run before showRecord, because showRecord fills the adapter that
 * initView creates; with no adapter, setNewData is skipped. The status code picks which views
 * change, and the recertify link appears only for company users. Views are looked up through an id
 * cache that is cleared on onDestroyView.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.ProveRecordItem
import com.lorvovo.hsehome.mvp.fragment.common.DisplayImageFragment
import com.lorvovo.hsehome.mvp.fragment.manage.view.ManageFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.QualificationAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyRecordBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.AgencyStatePresenter
import com.lorvovo.hsehome.view.MyKeyValueInputView
import kotlin.jvm.JvmStatic

/**
 * 查看已经提交审核了的商业认证
 */
class AgencyStateFragment :
    MvpBackFragment<Any, AgencyStatePresenter>() {
    /**
     * The id falls back to 0 if the session, company info, verify list or HSE entry is null. It is
     * only read when no record was passed in.
     */
    private val ovrId by lazy { UserUtils.getSessionInfo()?.companyInfo?.verifyList?.HSE?.lastOvrId ?: 0 }
    private val layoutId: Int = R.layout.fragment_my_agency_state
    //资质
    private var adapter: QualificationAdapter? = null

    companion object FACTORY {
        /**
         * 若data为null则在本页面网络请求一次认证状态
         */
        @JvmStatic
        fun newInstance(data: VerifyRecordBean? = null) = AgencyStateFragment().apply {
            // A null record is stored under "data" too, so getSerializable returns null and
            // onViewCreated takes the fetch path.
            arguments = Bundle().apply { putSerializable("data", data) }
        }
    }

    override fun createPresenter(): AgencyStatePresenter =
        AgencyStatePresenter(context!!)

    override fun getLayoutId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // A non-null argument is read again and cast, so it must be a VerifyRecordBean.
        arguments!!.getSerializable("data").also {
            if (null == it) {
                RetrofitApis.attestEnterpriseRecord(ovrId.toString(), object : MyObserver<BaseResult<VerifyRecordBean>>(context!!) {
                    // A failed request or a non-zero code is only logged, so the screen keeps the
                    // empty state set up in initView.
                    override fun error(e: Throwable) {
                        Logger.e(e.localizedMessage)
                    }

                    override fun next(result: BaseResult<VerifyRecordBean>) {
                        if (result.codeIsZero()) {
                            showRecord(result.data)
                        } else {
                            Logger.e(result.message)
                        }
                    }
                })
            } else {
                showRecord(arguments!!.getSerializable("data") as VerifyRecordBean)
            }
        }
    }

    private fun showRecord(b: VerifyRecordBean) {
        // Status 1 sets the under-review text, 10 shows the success icon and 20 shows the failure
        // state. Any other value changes none of these views, though the fields below are still
        // filled.
        when (b.ovrStatus) {
            1 -> {
                findCachedView<MyKeyValueInputView>(R.id.mkvStatus)!!.setRightText(getString(R.string.under_review_))
            }
            10 -> {
                findCachedView<ImageView>(R.id.ivSuccess)!!.visibility = View.VISIBLE
            }
            20 -> {
                // Only COMPANY users get the recertification link. It opens
                // AgencyCertifiedFragment with both flags false and this record b.
                if (ManageFragment.userType == ManageFragment.UserType.COMPANY) {
                    findCachedView<TextView>(R.id.rightTitle)!!.apply {
                        text = getString(R.string.recertification)
                        setTextColor(ContextCompat.getColor(this@AgencyStateFragment.context!!, R.color.green_50AA00))
                        textSize = 14f
                        visibility = View.VISIBLE
                    }
                    findCachedView<TextView>(R.id.rightTitle)!!.setOnClickListener {
                        start(AgencyCertifiedFragment.newInstance(false, false, b))
                    }
                }
                findCachedView<MyKeyValueInputView>(R.id.mkvStatus)!!.setRightText(getString(R.string.certified_fail))
                findCachedView<TextView>(R.id.rightTitle)!!.setTextColor(
                    ContextCompat.getColor(context!!, R.color.red_F12C20)
                )
                findCachedView<TextView>(R.id.tvStateDes)!!.visibility = View.VISIBLE
                // The failure reason from verifyNotice is formatted into the string resource and
                // shown below the status.
                findCachedView<TextView>(R.id.tvStateDes)!!.text = getString(R.string.certifed_full_reason_, b.verifyNotice)
            }
        }
        // The name and licence rows are filled and made visible only when their values are
        // non-empty; otherwise they keep their layout visibility.
        if (b.verifyOrgData.companyName.isNotEmpty()) {
            findCachedView<MyKeyValueInputView>(R.id.mkvName)!!.apply {
                setRightText(b.verifyOrgData.companyName)
                visibility = View.VISIBLE
            }
        }
        if (b.verifyOrgData.businessLicence.isNotEmpty()) {
            findCachedView<MyKeyValueInputView>(R.id.mkvCode)!!.apply {
                setRightText(b.verifyOrgData.businessLicence)
                visibility = View.VISIBLE
            }
        }
        // A non-empty list replaces the adapter data. An empty list hides the whole qualification
        // group instead of showing an empty list.
        if (b.verifyOrgData.proveRecords.isNotEmpty()) {
            adapter?.setNewData(b.verifyOrgData.proveRecords)
        } else {
            findCachedView<Group>(R.id.groupQualification)!!.visibility = View.GONE
        }
    }

    private fun initView() {
        findCachedView<ImageView>(R.id.leftArrow)!!.setOnClickListener { _mActivity.onBackPressed() }
        findCachedView<TextView>(R.id.centerTitle)!!.text = getString(R.string.agency_attest)
        findCachedView<RecyclerView>(R.id.rvQualification)!!.layoutManager = LinearLayoutManager(context!!)
        val list = arrayListOf<ProveRecordItem>()
        // The adapter starts with an empty list and is bound at once, so showRecord only has to
        // swap in data.
        val qualificationAdapter = QualificationAdapter(R.layout.item_qualication, list)
        qualificationAdapter.bindToRecyclerView(findCachedView(R.id.rvQualification))
        qualificationAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Opens the tapped record's picUrl full screen, passing the tapped view. All four
                // transaction animations are 0, so the change happens without animation.
                val fragment = DisplayImageFragment.newInstance(((qualificationAdapter.data.get(position)) as ProveRecordItem).picUrl, view)
                val transaction = extraTransaction()
                transaction.setCustomAnimations(0, 0, 0, 0)
                transaction.start(fragment)
            }
        }
        adapter = qualificationAdapter
    }

    /**
     * The overridden hook is left empty; setup happens in the private initView called from
     * onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    private var cachedViews: HashMap<Int, View>? = null

    /**
     * Returns the cached view for id, or finds and caches it. It returns null when there is no
     * view yet or the id is absent.
     */
    fun <T : View> findCachedView(id: Int): T? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        @Suppress("UNCHECKED_CAST")
        var v = cachedViews!![id]
        if (v == null) {
            v = view?.findViewById(id) ?: return null
            cachedViews!![id] = v
        }
        @Suppress("UNCHECKED_CAST")
        return v as T
    }

    override fun releaseViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
