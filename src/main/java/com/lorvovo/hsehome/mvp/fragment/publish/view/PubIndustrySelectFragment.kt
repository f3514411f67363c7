/*
 * Lets the user pick industries from a tag flow layout and returns them as a fragment result.
 * initViewAndListener fills the shared industries list from the SpUtils cache or the network,
 * wraps it in the tag adapter and preselects the caller's industries. checkedSet holds the
 * selected positions; confirming maps them to beans, sends result -1 and pops, and resultSet makes
 * onDestroy send 0 only when nothing was confirmed.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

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

class PubIndustrySelectFragment : BaseBackFragment(){
    override fun getLayoutId(): Int = R.layout.fragment_publish_type_select
    override fun initView(savedInstanceState: Bundle?) {
    }

    //初始化行业列表
    private fun initViewAndListener() {
        val industries: ArrayList<IndustryBean> = ArrayList()
        var checkedSet: Set<Int> = HashSet()
        // Industries the caller already had selected; when null, nothing is preselected.
        val checkedIndustries = arguments?.getSerializable(ARG_BEAN_ARRAY) as ArrayList<IndustryBean>?
        //先去sp取
        val list = SpUtils.getList<IndustryBean>(AppHolder.getApp(), "sp_storage_industry")
        if (list == null || list.isEmpty()) {
            RetrofitApis.getIndustryData(object : MyObserver<BaseResult<List<IndustryBean>>>(context) {
                override fun next(result: BaseResult<List<IndustryBean>>) {
                    if (result.codeIsZero()) {
                        doAsync {
                            // Cached off the main thread so a later open takes the cache branch
                            // instead of the network.
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_industry", result.data)
                        }
                        industries.addAll(result.data)
                        // If this callback runs after the adapter is assigned, these calls redraw
                        // the tags and apply the preselection that could not be mapped earlier
                        // from the empty list.
                        flList.adapter?.notifyDataChanged()
                        checkedIndustries?.forEach { indusTyData ->
                            val indexOf = industries.indexOf(indusTyData)
                            if (indexOf != -1) {
                                (checkedSet as MutableSet).add(indexOf)
                            }
                        }
                        flList.adapter?.setSelectedList(checkedSet)
                    }
                }

                override fun error(e: Throwable) {

                }
            })
        }else{
            industries.addAll(list)
            // The adapter is only assigned further down, so on this path the safe call does
            // nothing; the adapter created later reads the already-filled list.
            flList.adapter?.notifyDataChanged()
        }

        //默认选中
        if (checkedIndustries != null) {

            // Maps beans to positions by IndustryBean equality; on the network path industries is
            // still empty here, so every lookup gives -1 and nothing is added. E.g. cached [A,B,C]
            // with checked [C] gives {2}.
            checkedIndustries.forEach { indusTyData ->
                val indexOf = industries.indexOf(indusTyData)
                if (indexOf != -1) {
                    (checkedSet as MutableSet).add(indexOf)
                }
            }

        }
        leftArrow.setOnClickListener {
            _mActivity.onBackPressed()
        }
        // title is never null after onViewCreated, but an absent argument leaves it empty, which
        // falls back to the default industry string.
        centerTitle.text = if (title.isNullOrEmpty()) getString(R.string.industry) else title
        tvTitleTip.text = getString(R.string.please_select_industry_type_can_more)
        if (arguments?.getBoolean(ARG_IS_SINGLE) == true) {
            tvTitleTip.text = getString(R.string.please_select_industry_type_can_single)
            flList.setMaxSelectCount(1)
        }
        flList.adapter = object : TagAdapter<IndustryBean>(industries) {
            override fun getView(parent: FlowLayout?, position: Int, t: IndustryBean?): View {
                return (LayoutInflater.from(_mActivity).inflate(
                        R.layout.tag_text_pub_type, flList, false) as TextView).apply {

                    text = t?.name
                }
            }


        }


        // Applies the positions gathered on the cache path; the network path applies its own set
        // in the callback.
        flList.adapter.setSelectedList(checkedSet)
        flList.setOnSelectListener {
            // Replaces the set with the layout's selected positions rather than editing it, so
            // later reads see only the latest selection.
            checkedSet = it
            btSure.isEnabled = it.isNotEmpty() || allowEmpty

        }
        btSure.setOnClickListener {
            if (checkedSet.isEmpty() && !allowEmpty) {
                showResToast(R.string.please_select_one)
                return@setOnClickListener
            }

            val selectedBean = ArrayList<IndustryBean>()
            checkedSet.forEach {
                // Positions index the same list the adapter displays, so {0,2} over [A,B,C] yields
                // [A,C].
                selectedBean.add(industries[it])
            }
            val bundle = Bundle().apply {
                putSerializable(ARG_BEAN_ARRAY, selectedBean)
            }
            this@PubIndustrySelectFragment.resultSet = true
            this@PubIndustrySelectFragment.setFragmentResult(-1, bundle)
            pop()
        }
    }

    /**
     * Set only on confirm so onDestroy does not follow the -1 result with the cancel result 0.
     */
    private var resultSet = false
    override fun onDestroy() {
        if (!resultSet) {
            this@PubIndustrySelectFragment.setFragmentResult(0, Bundle())
        }
        super.onDestroy()
    }

    private var title: String? = null

    private var allowEmpty = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = arguments?.getString(ARG_TITLE) ?: ""
        allowEmpty = arguments?.getBoolean(ARG_IS_ALLOW_EMPTY) == true

        initViewAndListener()
        // Runs after setup, so the starting state depends on allowEmpty alone, not on preselected
        // items.
        btSure.isEnabled = allowEmpty
    }

    /**
     * newInstance packs the four options under the keys below; a null isAllowEmpty reads back as
     * false through getBoolean's default.
     */
    companion object {
        /**
         * 对外调用的启动菜单
         */
        @JvmStatic
        fun newInstance(
                mIndustryData: ArrayList<IndustryBean>,
                isSingle: Boolean = false,
                title: String? = null,
                isAllowEmpty: Boolean? = false
        ): PubIndustrySelectFragment = PubIndustrySelectFragment().withArguments(
                ARG_BEAN_ARRAY to mIndustryData,
                ARG_IS_SINGLE to isSingle,
                ARG_TITLE to title,
                ARG_IS_ALLOW_EMPTY to isAllowEmpty
        )

        const val ARG_IS_SINGLE = "arg_is_single" //是否单选
        const val ARG_BEAN_ARRAY = "arg_bean_array"//现行的bean列表
        const val ARG_TITLE = "arg_title"//标题
        const val ARG_IS_ALLOW_EMPTY = "arg_is_allow_empty"//是否允许为空

    }




}
