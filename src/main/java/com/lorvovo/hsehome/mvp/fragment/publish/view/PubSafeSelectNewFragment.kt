/*
 * A picker fragment for safety-project classifications that shows level "1" items in one tag
 * layout and, in child mode, the level "2" items of the chosen parent in a second one, then
 * returns the picked beans as a fragment result. The full classification list comes from SpUtils
 * storage or, when that is empty, from a network call that also stores it. The caller's earlier
 * choice, passed as a serializable list, is matched by equality against these lists to preselect
 * tags. Confirm sends code -1 with the beans under BEAN_ARRAY_KEY and pops; destruction without a
 * confirm sends code 0 with an empty Bundle.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.AppHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

class PubSafeSelectNewFragment : BaseBackFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_publish_type_select

    companion object {

        val SUB_FLAG_KEY = "arg_bool_sub"
        val FATHER_FLAG_KEY = "arg_bool_father"
        val BEAN_ARRAY_KEY = "arg_bean_array"

        @JvmStatic
        fun newInstance(beanList: ArrayList<ClassificationBean>, isSub: Boolean, isFather: Boolean = false, isAllowEmpty: Boolean? = false): PubSafeSelectNewFragment {
            val fragment = PubSafeSelectNewFragment()
            fragment.withArguments(
                SUB_FLAG_KEY to isSub,
                FATHER_FLAG_KEY to isFather,
                BEAN_ARRAY_KEY to beanList,
                "arg_is_allow_empty" to isAllowEmpty
            )
            return fragment
        }

    }

    /**
     * Set to true only just before the confirm result, so onDestroy sends the code 0 result only
     * when the user left without confirming.
     */
    private var resultSent = false
    private var allowEmpty = false

    override fun onDestroy() {
        // 被 pop 等流程销毁时若未发 result，通知上游取消
        if (!resultSent) setFragmentResult(0, Bundle())
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewAndListener()
        // getBoolean yields false when the key is missing; the listeners read this field when they
        // fire, so setting it after they are wired still takes effect.
        allowEmpty = arguments?.getBoolean("arg_is_allow_empty") == true
        // This runs after initViewAndListener and sets the initial state: with nothing selected,
        // confirm is enabled only when an empty answer is allowed or a previous selection was restored.
        view.findViewById<Button>(R.id.btSure).isEnabled = allowEmpty || view.findViewById<TagFlowLayout>(R.id.flList).selectedList.isNotEmpty()
    }


    override fun initView(savedInstanceState: Bundle?) {

    }

    private fun initViewAndListener() {
        view!!.findViewById<TextView>(R.id.centerTitle).text = getString(R.string.safe_project)
        view!!.findViewById<TextView>(R.id.tvTitleTip).text =
            getString(R.string.please_select_safe_project_type_can_more)
        val isSub = arguments!!.getBoolean(SUB_FLAG_KEY, false)
        val isFather = arguments!!.getBoolean(FATHER_FLAG_KEY)
        // Sub mode makes the first level single-choice; father mode then hides the second-level
        // panel shown here.
        if (isSub) {
            view!!.findViewById<TagFlowLayout>(R.id.flList).setMaxSelectCount(1)
            view!!.findViewById<LinearLayout>(R.id.llSubView).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvTitleTip).text =
                getString(R.string.please_select_safe_project_type_can_single)
            if (isFather) {
                view!!.findViewById<LinearLayout>(R.id.llSubView).visibility = View.GONE
            }
        }

        // Both adapters keep these exact list objects, so the code fills them in place and calls
        // notifyDataChanged instead of replacing them.
        val responseBeanList = ArrayList<ClassificationBean>()
        val sonBeanList = ArrayList<ClassificationBean>()

        // 父一级 flList 选中下标
        var selectedIndexes: MutableSet<Int> = HashSet()
        // Holds every level, not just level 1; the second-level lists are later filtered from it,
        // and the network callback reassigns it.
        var classificationList: List<ClassificationBean>? = SpUtils.getList<ClassificationBean>(AppHolder.getApp(), "sp_storage_classification")
        if (classificationList?.isNotEmpty() == true) {
            responseBeanList.addAll(classificationList.filter { it.level=="1" })
            // flList's adapter is only assigned further down, so this list is ready before that
            // adapter is built from it.
            view!!.findViewById<TagFlowLayout>(R.id.flList).adapter?.notifyDataChanged()
        } else {
            // In this path responseBeanList is still empty when the preselection below runs, so no
            // passed bean matches until this callback fills the list.
            RetrofitApis.getClassificationData(object : MyObserver<BaseResult<List<ClassificationBean>>>(AppHolder.getApp(),false) {
                override fun next(result: BaseResult<List<ClassificationBean>>) {
                    if (result.codeIsZero()) {
                        // Stored off the main thread, so a later opening takes the storage path
                        // above instead of the network.
                        doAsync {
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_classification", result.data)
                        }

                        classificationList = result.data

                        responseBeanList.addAll(result.data.filter { it.level == "1" })

                        view?.findViewById<TagFlowLayout>(R.id.flList)?.adapter?.notifyDataChanged()
                        // The passed selection is matched again now that the list is filled.
                        (arguments?.getSerializable(BEAN_ARRAY_KEY) as ArrayList<ClassificationBean>?)?.forEach { bean ->
                            responseBeanList.indexOf(bean).takeIf { it != -1 }?.let { selectedIndexes.add(it) }
                        }
                        view?.findViewById<TagFlowLayout>(R.id.flList)?.adapter?.setSelectedList(selectedIndexes)
                        view?.findViewById<Button>(R.id.btSure)?.isEnabled = allowEmpty || selectedIndexes.isNotEmpty()
                    }
                }

                override fun error(e: Throwable) {

                }
            })

        }


        // 返回按钮交给 Activity 处理
        view!!.findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            _mActivity.onBackPressed()
        }
        // 二级 tfSafeSub 选中下标
        var selectedSubIndexes: MutableSet<Int> = HashSet()

        // Turns the caller's previous selection into indexes for the two tag layouts; the layout
        // depends on the mode flags.
        arguments?.getSerializable(BEAN_ARRAY_KEY)?.let {
            val cachedSafeList = it as ArrayList<ClassificationBean>

            if (!isSub) {
                // Multi-select mode: every level-1 bean equal (==) to a passed bean is selected,
                // so several passed beans can give several indexes.
                cachedSafeList.forEach {
                    responseBeanList.forEachIndexed { index, bean ->
                        if (bean == it) {
                            selectedIndexes.add(index)
                        }
                    }
                }
            } else {
                if (isFather) {
                    cachedSafeList.forEach {
                        val index = responseBeanList.indexOf(it)
                        if (index != -1) {
                            selectedIndexes.add(index)
                        }
                    }
                } else {
                    // Child mode uses only the first passed bean to find the parent. Example: a
                    // passed bean with pid "7" selects the level-1 bean whose clsId is "7", fills
                    // sonBeanList with level-2 beans whose pid is "7", and selects each passed
                    // bean found there. If no parent matches, the bean itself is looked up among
                    // the level-1 items.
                    if (cachedSafeList.isNotEmpty()) {

                        val bean = cachedSafeList[0]
                        val collection = responseBeanList.filter { it.clsId == bean.pid&& it.level=="1" }
                        // Any exception here shows a data-error toast; indexes already added stay
                        // selected.
                        try {
                            if(collection.isEmpty()) {
                                responseBeanList.indexOf(bean).takeIf { it != -1 }?.let { selectedIndexes.add(it) }
                            }else{
                                selectedIndexes.add(responseBeanList.indexOf(collection[0]))
                                sonBeanList.addAll(classificationList!!.filter{it.level=="2"&&it.pid==bean.pid})

                                cachedSafeList.forEach {cs ->
                                    sonBeanList.indexOf(cs).takeIf { it != -1 }
                                        ?.let {  selectedSubIndexes.add(it)}
                                }
                            }

                        }catch (e:Exception){
                            showResToast(R.string.data_is_wrong)
                        }
                    }
                }
            }
        }

        // 一级布局
        val flList = view!!.findViewById<TagFlowLayout>(R.id.flList)
        // Created after the preselection is computed, so the indexes applied below refer to this
        // list's order.
        flList.adapter = object : TagAdapter<ClassificationBean>(responseBeanList) {
            override fun getView(parent: FlowLayout?, position: Int, bean: ClassificationBean?): View {
                val tv: View = LayoutInflater.from(_mActivity)
                        .inflate(R.layout.tag_text_pub_type, view?.findViewById<TagFlowLayout>(R.id.flList), false)
                (tv as TextView).text = bean?.name
                return tv
            }
        }

        val tfSafeSub = view?.findViewById<TagFlowLayout>(R.id.tfSafeSub)

        // 二级布局
        tfSafeSub!!.adapter = object : TagAdapter<ClassificationBean>(sonBeanList) {
            override fun getView(parent: FlowLayout?, position: Int, bean: ClassificationBean?): View {
                val tv: View = LayoutInflater.from(_mActivity)
                        .inflate(R.layout.tag_text_pub_type, view?.findViewById<TagFlowLayout>(R.id.flList), false)
                (tv as TextView).text = bean?.name
                return tv
            }
        }

        // 选中缓存
        flList.adapter.setSelectedList(selectedIndexes)
        tfSafeSub.adapter.setSelectedList(selectedSubIndexes)

        view!!.findViewById<TagFlowLayout>(R.id.tfSafeSub).setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(set: Set<Int>) {
                // Copied into a new set so later changes by the tag layout do not alter the stored
                // indexes.
                selectedSubIndexes = set.toHashSet()
                if (isSub && !isFather) {
                    view!!.findViewById<Button>(R.id.btSure).isEnabled = set.isNotEmpty() || allowEmpty
                }
            }
        })



        view!!.findViewById<TagFlowLayout>(R.id.flList).setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(element1: MutableSet<Int>) {
                selectedIndexes = element1
                if (!isSub) {
                    //多选 单选 逻辑
                    view!!.findViewById<Button>(R.id.btSure).isEnabled = element1.isNotEmpty() || allowEmpty
                }
                if (isSub) {
                    if (isFather) {
                        view!!.findViewById<Button>(R.id.btSure).isEnabled = element1.isNotEmpty() || allowEmpty
                    } else {
                        // The first level allows one choice in this mode, so first() is the chosen
                        // parent. Its children are rebuilt from classificationList; confirm is
                        // enabled only when that parent has no children or an empty answer is
                        // allowed, so a parent with children needs a child pick.
                        if (selectedIndexes.isNotEmpty()) {
                            view!!.findViewById<LinearLayout>(R.id.llSubView).visibility = View.VISIBLE
                            val collection = classificationList?.filter {
                                it.level=="2"&&it.pid == responseBeanList[selectedIndexes.first()].clsId
                            }
                            sonBeanList.clear()
                            sonBeanList.addAll(collection!!)
                            view!!.findViewById<TextView>(R.id.tvSub).visibility =
                                if (sonBeanList.isNotEmpty()) View.VISIBLE else View.GONE
                            view!!.findViewById<TagFlowLayout>(R.id.tfSafeSub).adapter.notifyDataChanged()
                            view!!.findViewById<Button>(R.id.btSure).isEnabled = sonBeanList.isEmpty() || allowEmpty

                            // Cleared because old second-level indexes would point into the newly
                            // filled child list.
                            selectedSubIndexes.clear()
                            view!!.findViewById<TagFlowLayout>(R.id.tfSafeSub).adapter.setSelectedList(selectedSubIndexes)
                        } else {
                            view!!.findViewById<LinearLayout>(R.id.llSubView).visibility = View.GONE
                            selectedSubIndexes.clear()
                            view!!.findViewById<Button>(R.id.btSure).isEnabled = allowEmpty
                        }
                    }

                }


            }
        })


        view!!.findViewById<Button>(R.id.btSure).setOnClickListener(View.OnClickListener {

            // Only the first-level selection is checked; a parent with no child picked still
            // passes and is returned below.
            if (selectedIndexes.isEmpty() && !allowEmpty) {
                showResToast(R.string.please_select_one)
                return@OnClickListener
            }

            // 二级存在选中时优先返回二级；否则返回父一级（含「无二级」场景）
            val selectedList = ArrayList<ClassificationBean>()
            // A selected child wins over its parent. Example: in child mode with parent index 2
            // and child index 0 selected, sonBeanList[0] is returned; with no child selected,
            // responseBeanList[2] is.
            if (!isSub || isFather || selectedSubIndexes.isEmpty()) {
                selectedIndexes.forEach {
                    selectedList.add(responseBeanList[it])
                }
            } else {
                selectedSubIndexes.forEach {
                    selectedList.add(sonBeanList[it])
                }
            }
            val result = Bundle().apply {
                putSerializable(BEAN_ARRAY_KEY, selectedList)
            }
            // Must be set before pop() destroys the fragment, otherwise onDestroy would also send
            // the code 0 result.
            resultSent = true
            setFragmentResult(-1, result)
            pop()
        })

    }

}
