/*
 * Shows industries as selectable tags and hands the chosen ones back to the fragment that opened
 * this screen. The list comes from a cached list in shared preferences, or from a server fetch
 * when the cache is empty. Industries passed in through the arguments are matched to list
 * positions and preselected. Confirming turns the selected positions back into a list of beans and
 * returns it with RESULT_OK. Leaving any other way returns RESULT_CANCELED.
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
import com.lorvovo.hsehome.util.AppHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.fragment_publish_type_select.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

class ServiceAreaSelectNewFragment : BaseBackFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_type_select
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Set to true just before the OK result is sent, so that onDestroy does not send a cancel
     * result after it.
     */
    private var confirmed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndListener()
    }

    override fun onDestroy() {
        // An empty-bundle cancel result tells the caller that the user left without confirming.
        if (!confirmed) {
            setFragmentResult(Activity.RESULT_CANCELED, Bundle())
        }

        super.onDestroy()
    }

    private fun initViewAndListener() {
        val mIndustryData: ArrayList<IndustryBean> = ArrayList()

        // Use the stored industry list if there is one, otherwise load it from the server
        var selected: MutableSet<Int> = HashSet()
        // Same key that the server branch writes to, so a successful fetch fills the cache for the
        // next visit.
        val storedIndustry: List<IndustryBean>? = SpUtils.getList(AppHolder.getApp(), "sp_storage_industry")
        if (storedIndustry != null && storedIndustry.size != 0) {
            mIndustryData.addAll(storedIndustry)
            flList.adapter?.notifyDataChanged()
        } else {
            // The list is filled only when the result code is zero. If it isn't, or on error, the
            // list stays empty and nothing is shown.
            RetrofitApis.getIndustryData(object : MyObserver<BaseResult<List<IndustryBean>>>(context) {
                override fun next(result: BaseResult<List<IndustryBean>>) {
                    if (result.codeIsZero()) {
                        doAsync {
                            // Runs off the main thread. The in-memory list below is filled
                            // straight away and does not wait for this write.
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_industry", result.data)
                        }
                        mIndustryData.addAll(result.data)
                        // Matching uses indexOf, so it depends on how IndustryBean defines
                        // equality. For example, an argument equal to the third loaded entry adds
                        // position 2.
                        arguments?.getSerializable(ARG_BEAT_ARRAY)?.let {
                            (it as ArrayList<IndustryBean>).forEach { industry ->
                                val pos = mIndustryData.indexOf(industry)
                                if (pos != -1) {
                                    selected.add(pos)
                                }
                            }
                        }
                        // The adapter is set up before the response arrives, so the preselection
                        // and the redraw have to be applied to it here.
                        flList.adapter?.setSelectedList(selected)
                        flList.adapter?.notifyDataChanged()
                    }
                }
                override fun error(e: Throwable) {
                }
            })
        }
            // On the cached path the list is already filled, so the passed-in industries can be
            // mapped to positions here.
            arguments?.getSerializable(ARG_BEAT_ARRAY)?.let {
                (it as ArrayList<IndustryBean>).forEach { industry ->
                    val pos = mIndustryData.indexOf(industry)
                    if (pos != -1) {
                        selected.add(pos)
                    }
                }
            }

            leftArrow.setOnClickListener { _mActivity.onBackPressed() }

            centerTitle.text = getString(R.string.service_range)

            tvTitleTip.text = getString(R.string.please_select_industry_type_can_more)

            arguments?.let {
                // Single mode limits the layout to one selected tag and changes the hint text to
                // match.
                if (it.getBoolean(ARG_IS_SINGLE)) {
                    tvTitleTip.text = getString(R.string.please_select_industry_type_can_single)
                    flList.setMaxSelectCount(1)
                }
            }

            flList.adapter = object : TagAdapter<IndustryBean>(mIndustryData) {
                override fun getView(parent: FlowLayout?, position: Int, bean: IndustryBean?): View {
                    val layoutInflater = LayoutInflater.from(_mActivity)
                    val textView = layoutInflater.inflate(R.layout.tag_text_pub_type, flList, false)
                            as TextView
                    textView.text = bean?.name
                    return textView
                }
            }

            // Applies the preselected positions found so far, before the user touches anything.
            flList.adapter.setSelectedList(selected)

            flList.setOnSelectListener {
                // The listener's set replaces the local one, so the confirm handler below reads
                // the user's latest choice.
                selected = it
                // Confirm is enabled only while at least one tag is selected.
                btSure.isEnabled = it.isNotEmpty()
            }

            btSure.setOnClickListener {
                // Guards against confirming with nothing selected while the button is still
                // enabled.
                if (selected.isEmpty()) {
                    showToast(getString(R.string.please_select_one))
                    return@setOnClickListener
                }

                val selectedArray = ArrayList<IndustryBean>()
                // Each stored position is turned back into its bean. The output order follows the
                // set's iteration order, not the list order.
                selected.forEach {
                    selectedArray.add(mIndustryData[it])
                }

                val bundle = Bundle()
                bundle.putSerializable(ARG_BEAT_ARRAY, selectedArray)
                confirmed = true
                setFragmentResult(Activity.RESULT_OK, bundle)
                pop()
            }

    }

    companion object {
        private const val ARG_BEAT_ARRAY = "arg_bean_array"
        private const val ARG_IS_SINGLE = "arg_is_single"

        @JvmStatic
        fun newInstance(mIndustryData: ArrayList<IndustryBean>, isSingle: Boolean = false): ServiceAreaSelectNewFragment {
            return ServiceAreaSelectNewFragment().apply {
                withArguments(ARG_BEAT_ARRAY to mIndustryData, ARG_IS_SINGLE to isSingle)
            }
        }
    }

}
