/*
 * Shows a selectable tag list of industries and returns the user's choice to the caller as a
 * fragment result. Industries come from a list cached in shared preferences, or from the network
 * when that cache is empty, in which case the fetched list is cached for the next time. Beans
 * passed in through the arguments are preselected by matching them against that list. Confirming
 * sends the chosen beans back with RESULT_OK and pops the fragment; leaving any other way sends
 * RESULT_CANCELED when the fragment is destroyed.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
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

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

class PubIndustrySelectNewFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(mIndustryData: ArrayList<IndustryBean>,
                        isSingle: Boolean = false,
                        title: String? = null,
                        isAllowEmpty: Boolean? = false): PubIndustrySelectNewFragment {
            // Bundles the arguments that onViewCreated and initViewAndListener read back; a null
            // isAllowEmpty is read back as false by getBoolean.
            return PubIndustrySelectNewFragment().withArguments(
                    ARG_BEAN_ARRAY to mIndustryData,
                    ARG_IS_SINGLE to isSingle,
                    ARG_TITLE to title,
                    ARG_IS_ALLOW_EMPTY to isAllowEmpty
            )
        }

        private const val ARG_BEAN_ARRAY = "arg_bean_array"
        private const val ARG_IS_SINGLE = "arg_is_single"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_IS_ALLOW_EMPTY = "arg_is_allow_empty"
    }

    override fun getLayoutId(): Int = R.layout.fragment_publish_type_select
    override fun initView(view: Bundle?) {}

    /**
     * Set only in the confirm handler, so that onDestroy does not send a cancel result after a
     * real one.
     */
    private var hasConfirmed = false
    private var title: String? = null
    private var allowEmpty: Boolean = false

    /**
     * Any exit without confirming, such as the back arrow or system back, reaches this point and
     * reports RESULT_CANCELED with an empty bundle.
     */
    override fun onDestroy() {
        if (!hasConfirmed) {
            setFragmentResult(RESULT_CANCELED, Bundle())

        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = arguments?.getString(ARG_TITLE) ?: ""
        allowEmpty = arguments?.getBoolean(ARG_IS_ALLOW_EMPTY) ?: false
        initViewAndListener()
        // Until the select listener runs, the confirm button's enabled state depends only on
        // allowEmpty.
        btSure.isEnabled = allowEmpty
    }

    private fun initViewAndListener() {
        // Holds indices into industries, not beans; it is replaced by the flow layout's own set
        // whenever the selection changes.
        var selected: MutableSet<Int> = HashSet()
        val industries: ArrayList<IndustryBean> = ArrayList()
        // Preselection matches passed beans by equals against the list filled so far; beans not
        // found there are skipped. It runs again once a fetched list is filled.
        fun preselect() = arguments?.getSerializable(ARG_BEAN_ARRAY)?.also {
            @Suppress("UNCHECKED_CAST")
            val array = it as ArrayList<IndustryBean>
            array.forEach { tmpBean ->
                val indexOfParent = industries.indexOf(tmpBean)
                if (indexOfParent != -1) {
                    selected.add(indexOfParent)
                }
            }

        }
        // 行业数据缓存在 sp 里
        val cacheIndustries = SpUtils.getList<IndustryBean>(AppHolder.getApp(), "sp_storage_industry")
        // An empty cached list is treated the same as a missing one, so a network fetch is made.
        if (cacheIndustries != null && cacheIndustries.size != 0) {
            industries.addAll(cacheIndustries)
            // The adapter created further down wraps this same list, so cached items appear once
            // it is assigned.
            flList.adapter?.notifyDataChanged()
        } else {
            RetrofitApis.getIndustryData(object : MyObserver<BaseResult<List<IndustryBean>>>(context) {
                override fun next(result: BaseResult<List<IndustryBean>>) {
                    if (result.codeIsZero()) {
                        // The cache write runs off the UI thread, while the list and adapter
                        // updates below stay on the calling thread.
                        doAsync {
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_industry", result.data)
                        }
                        industries.addAll(result.data)
                        flList.adapter?.notifyDataChanged()
                        preselect()
                        flList.adapter?.setSelectedList(selected)
                    }
                }

                override fun error(e: Throwable) {
                }
            })
        }

        // On the cache path this fills selected before the adapter is built. On the network path
        // the list is still empty here, so nothing matches yet.
        preselect()


        leftArrow.setOnClickListener { _mActivity.onBackPressed() }
        centerTitle.text = if (title.isNullOrEmpty()) getString(R.string.industry) else title
        tvTitleTip.text = getString(R.string.please_select_industry_type_can_more)
        arguments?.also {
            if (it.getBoolean(ARG_IS_SINGLE)) {
                tvTitleTip.text = getString(R.string.please_select_industry_type_can_single)
                // In single mode at most one tag can be selected, so the result holds zero or one
                // bean.
                flList.maxSelectCount = 1
            }
        }
        flList.adapter = object : TagAdapter<IndustryBean>(industries) {
            override fun getView(parent: FlowLayout?, position: Int, t: IndustryBean?): View {
                return (LayoutInflater.from(_mActivity).inflate(
                        R.layout.tag_text_pub_type, flList, false) as TextView).apply {
                    text = t?.name
                }
            }
        }
        // Applies any preselection found on the cache path; the network path applies it again
        // after its fetch.
        flList.adapter.setSelectedList(selected)

        flList.setOnSelectListener { selectSet ->
            selected = selectSet
            btSure.isEnabled = !selectSet.isEmpty() || allowEmpty   // 选中之后或允许为空时可以点击，否则不可以点击
        }
        btSure.setOnClickListener {
            // This guard backs up the disabled button state.
            if (selected.isEmpty() && !allowEmpty) {
                showResToast(R.string.please_select_one)
            } else {
                val result = ArrayList<IndustryBean>()
                // Each index maps back to a bean in the same list the adapter shows. For example,
                // selected {0, 2} returns the first and third industries, in the set's iteration
                // order.
                selected.forEach {
                    result.add(industries[it])
                }
                setFragmentResult(RESULT_OK, Bundle().also {
                    it.putSerializable(ARG_BEAN_ARRAY, result)
                    // The flag is set before pop(), so the later onDestroy skips the cancel
                    // result.
                    hasConfirmed = true
                })
                pop()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
