/*
 * Lets the user pick safety project classifications from tag lists and returns the chosen
 * ClassificationBean list to the caller as a fragment result. Level "1" items come from the
 * "sp_storage_classification" cache or, if that is empty, from a network request that also refills
 * the cache. Three modes come from the arguments: multi-select of parents, single-select of a
 * parent only, or single parent plus its level "2" children shown in a second list. Beans passed
 * in are turned into preselected indices, and the selection listeners keep the confirm button's
 * enabled state in step with the mode and allowEmpty. Confirming sends RESULT_OK with the list,
 * and leaving any other way sends RESULT_CANCELED.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.app.Activity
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
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments

class PubSafeSelectFragment : BaseBackFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_publish_type_select
    override fun initView(bundle: Bundle?) {

    }

    /**
     * Set just before the OK result is sent, so onDestroy knows whether a cancel result is still
     * owed.
     */
    private var selectionConfirmed = false

    override fun onDestroy() {
        // Any exit without confirming, such as the back arrow or a system back, reports
        // RESULT_CANCELED with an empty Bundle.
        if (!selectionConfirmed) {
            setFragmentResult(Activity.RESULT_CANCELED, Bundle())
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to false, so an empty selection is then refused.
        allowEmpty = arguments?.getBoolean("arg_is_allow_empty") ?: false
        // Sets the button state before any data is loaded, and applySelection recomputes it once
        // the preselection is known.
        requireView().findViewById<Button>(R.id.btSure).isEnabled = allowEmpty
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        requireView().findViewById<TextView>(R.id.centerTitle).text =
            getString(R.string.safe_project)
        requireView().findViewById<TextView>(R.id.tvTitleTip).text = getString(R.string.please_select_safe_project_type_can_more)

        // Both flags default to false, which gives the plain multi-select mode over level "1"
        // items.
        val isSub = requireArguments().getBoolean(Factory.ARG_BOOL_SUB, false)
        val isFather = requireArguments().getBoolean(Factory.ARG_BOOL_FATHER)
        if (isSub) {
            // In the sub modes only one parent can be chosen, which the child lookup below depends
            // on when it reads the first selected index.
            requireView().findViewById<TagFlowLayout>(R.id.flList).setMaxSelectCount(1)
            requireView().findViewById<LinearLayout>(R.id.llSubView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTitleTip).text =
                getString(R.string.please_select_safe_project_type_can_single)
            // Father mode keeps single selection but hides the child panel, so only a parent can
            // be returned.
            if (isFather) {
                requireView().findViewById<LinearLayout>(R.id.llSubView).visibility = View.GONE
            }
        }

        // classlist backs the parent tags and classSlist the child tags. Both adapters wrap these
        // same list objects, so they are changed in place and then notified instead of being
        // replaced.
        val classlist = mutableListOf<ClassificationBean>()
        val classSlist = mutableListOf<ClassificationBean>()
        // Assigned further down once preselect and applySelection exist, so the network callback
        // can rerun them after data arrives.
        var onDataLoaded: (() -> Unit)? = null
        // orginlist keeps every level, and the child filters read it later. In the network path it
        // is set only when the response comes in.
        var orginlist: List<ClassificationBean>? = SpUtils.getList<ClassificationBean>(AppHolder.getApp(), "sp_storage_classification")
        if (!orginlist.isNullOrEmpty()) {
            classlist.addAll(orginlist!!.filter { item ->
                item.level == "1"
            })
            // The parent adapter is created later in this method over the same classlist, so the
            // cached items appear once it is attached.
            requireView().findViewById<TagFlowLayout>(R.id.flList).adapter?.notifyDataChanged()
        } else {
            RetrofitApis.getClassificationData(object : MyObserver<BaseResult<List<ClassificationBean>>>(AppHolder.getApp(), false) {
                override fun next(result: BaseResult<List<ClassificationBean>>) {
                    if (result.codeIsZero()) {
                        // The cache write runs off the main thread, and the UI update below does
                        // not wait for it.
                        doAsync {
                            SpUtils.putList(
                                AppHolder.getApp(),
                                "sp_storage_classification",
                                result.data
                            )
                        }
                        if (view == null) return
                        orginlist = result.data
                        classlist.addAll(result.data.filter { item ->
                            item.level == "1"
                        })
                        requireView().findViewById<TagFlowLayout>(R.id.flList).adapter?.notifyDataChanged()
                        // The first preselect ran against an empty classlist and found nothing, so
                        // it runs again here with the loaded items.
                        onDataLoaded?.invoke()
                    }
                }

                // A failed request is ignored, so both lists stay empty and only allowEmpty can
                // enable the button.
                override fun error(e: Throwable) {
                }
            })
        }


        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { requireActivity().onBackPressed() }

        // Indices into classlist and classSlist that preselect fills from the passed beans. These
        // sets are handed to the adapters as their selection.
        var flSelectedBean = HashSet<Int>()
        var fsubSelectedBean = HashSet<Int>()
        fun preselect() { arguments?.let { bundle ->
            bundle.getSerializable(Factory.ARG_BEAN_ARRAY)?.let {
                // Matching in every branch relies on ClassificationBean's equals against the
                // loaded items.
                val list = it as ArrayList<ClassificationBean>
                if (!isSub) {
                    // Multi-select mode adds the index of every parent equal to any passed bean,
                    // so duplicates collapse into the set.
                    list.forEach { b ->
                        //父级分类只可能是一级
                        classlist.forEachIndexed { index, item ->
                            if (item == b) {
                                flSelectedBean.add(index)
                            }
                        }
                    }
                } else if (isFather) {
                    list.forEach { b ->
                        //父级分类只可能是一级
                        val index = classlist.indexOf(b)
                        if (index != -1) {
                            flSelectedBean.add(index)
                        }
                    }
                } else {
                    //子级分类只可能有一个
                    if (list.isNotEmpty()) {
                        val b = list[0]
                        //父级分类只可能是一级
                        val listfatherc = mutableListOf<ClassificationBean>()
                        classlist.forEach { c ->
                            if (c.clsId == b.pid && c.level == "1") {
                                listfatherc.add(c)
                            }
                        }
                        // Any exception in this branch, for example orginlist still being null, is
                        // shown as a data error toast instead of crashing.
                        try {
                            if (listfatherc.isEmpty()) {
                                val index = classlist.indexOf(b)
                                if (index != -1) {
                                    flSelectedBean.add(index)
                                }
                            } else {
                                val index = classlist.indexOf(listfatherc[0])
                                flSelectedBean.add(index)
                                classSlist.addAll(orginlist!!.filter { item ->
                                    item.level == "2" && item.pid == b.pid
                                })
                                list.forEach { c ->
                                    val indexsub = classSlist.indexOf(c)
                                    if (indexsub != -1) {
                                        fsubSelectedBean.add(indexsub)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            showResToast(R.string.data_is_wrong)
                        }

                    }
                }

            }
        } }
        preselect()

        // Created after preselect, and both adapters read their lists at display time, so later
        // addAll and notifyDataChanged calls update the tags.
        requireView().findViewById<TagFlowLayout>(R.id.flList).adapter = object : TagAdapter<ClassificationBean>(classlist) {
            override fun getView(flowLayout: FlowLayout?, position: Int, bean: ClassificationBean?): View {
                val tv = LayoutInflater.from(requireActivity()).inflate(
                    R.layout.tag_text_pub_type, requireView().findViewById(R.id.flList), false
                ) as TextView
                tv.text = bean?.name
                return tv
            }
        }

        requireView().findViewById<TagFlowLayout>(R.id.tfSafeSub).adapter =
            object : TagAdapter<ClassificationBean>(classSlist) {
                override fun getView(flowLayout: FlowLayout?, position: Int, t: ClassificationBean?): View {
                    val tv = LayoutInflater.from(requireActivity()).inflate(
                        R.layout.tag_text_pub_type,
                        requireView().findViewById(R.id.flList), false
                    ) as TextView
                    tv.text = t?.name
                    return tv
                }
            }


        // Pushes the preselected indices into both tag lists. The button is enabled when empty is
        // allowed, or when a parent is chosen and either no children exist or a child is chosen
        // too.
        fun applySelection() {
            requireView().findViewById<TagFlowLayout>(R.id.flList).adapter.setSelectedList(flSelectedBean)
            requireView().findViewById<TagFlowLayout>(R.id.tfSafeSub).adapter.setSelectedList(fsubSelectedBean)
            requireView().findViewById<Button>(R.id.btSure).isEnabled =
                allowEmpty || (flSelectedBean.isNotEmpty() && (classSlist.isEmpty() || fsubSelectedBean.isNotEmpty()))
        }
        applySelection()
        // Any later data load repeats preselection and then redraws the selection.
        onDataLoaded = { preselect(); applySelection() }

        // These start as the same set objects as the preselection, so confirming without touching
        // anything returns the preselected beans, including those added by a later load. Once a
        // listener runs, it replaces them with the tapped selection.
        var fsubSelectedSure = fsubSelectedBean
        var tempFlSelectedSure: Set<Int> = flSelectedBean

        // Only child mode lets the child choice decide the button. Tapping off the only child
        // disables it unless empty is allowed.
        requireView().findViewById<TagFlowLayout>(R.id.tfSafeSub).setOnSelectListener { selectPosSet ->
            fsubSelectedSure = HashSet(selectPosSet)
            if (isSub && !isFather) { // 仅在子选择模式下检查
                requireView().findViewById<Button>(R.id.btSure).isEnabled = 
                    selectPosSet.isNotEmpty() || allowEmpty
            }
        }
        // Every tap on a parent tag replaces the working parent selection, which the confirm
        // handler later reads.
        requireView().findViewById<TagFlowLayout>(R.id.flList).setOnSelectListener { selectPosSet ->

            tempFlSelectedSure = selectPosSet
            if (!isSub) {
                // 仅在父选择模式下检查
                requireView().findViewById<Button>(R.id.btSure).isEnabled = 
                    selectPosSet.isNotEmpty() || allowEmpty
            }
            if (isSub) {
                if (isFather) {
                    requireView().findViewById<Button>(R.id.btSure).isEnabled =
                        selectPosSet.isNotEmpty() || allowEmpty
                } else {
                    // Changing the parent rebuilds the child list from the level "2" items whose
                    // pid equals the new parent's clsId. It hides the child label when there are
                    // none and clears any earlier child choice. The button stays disabled while
                    // children exist and empty is not allowed, so a child must be picked first.
                    if (tempFlSelectedSure.isNotEmpty()) {
                        //联动
                        requireView().findViewById<LinearLayout>(R.id.llSubView).visibility = View.VISIBLE
                        classSlist.clear()
                        classSlist.addAll(orginlist!!.filter { item ->
                            item.level == "2" && item.pid == classlist[tempFlSelectedSure.toIntArray()[0]].clsId
                        })
                        requireView().findViewById<TextView>(R.id.tvSub).visibility = if(classSlist.isNotEmpty()) View.VISIBLE else View.GONE
                        requireView().findViewById<TagFlowLayout>(R.id.tfSafeSub).adapter.notifyDataChanged()
                        requireView().findViewById<Button>(R.id.btSure).isEnabled =
                            !(classSlist.isNotEmpty() && !allowEmpty)
                        fsubSelectedSure.clear()
                        requireView().findViewById<TagFlowLayout>(R.id.tfSafeSub).adapter.setSelectedList(fsubSelectedSure)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llSubView).visibility = View.GONE
                        fsubSelectedSure.clear()
                        requireView().findViewById<Button>(R.id.btSure).isEnabled = allowEmpty
                    }
                }
            }
        }
        requireView().findViewById<Button>(R.id.btSure).setOnClickListener {
            // The check looks only at the parent selection. With allowEmpty it can send an empty
            // list.
            if (tempFlSelectedSure.isEmpty() && !allowEmpty) {
                showResToast(R.string.please_select_one)
            } else {
                val arrayList = ArrayList<ClassificationBean>()
                if (!isSub) {
                    tempFlSelectedSure.forEach {
                        arrayList.add(classlist[it])
                    }
                } else {
                    if (isFather) {
                        tempFlSelectedSure.forEach {
                            arrayList.add(classlist[it])
                        }
                    } else {
                        // In child mode, a chosen child takes the place of its parent in the
                        // result. A parent with no children, or with no child picked under
                        // allowEmpty, is returned itself.
                        if (fsubSelectedSure.isEmpty()) {
                            tempFlSelectedSure.forEach {
                                arrayList.add(classlist[it])
                            }
                        } else {
                            fsubSelectedSure.forEach {
                                arrayList.add(classSlist[it])
                            }
                        }
                    }
                }
                val bundle = Bundle()
                bundle.putSerializable(Factory.getArgBeanArrayKey(), arrayList)
                // Set before the result is sent, so the pop's onDestroy does not overwrite the
                // result with a cancel.
                selectionConfirmed = true
                setFragmentResult(Activity.RESULT_OK, bundle)
                pop()
            }
        }
    }

    private var allowEmpty = false

    /**
     * Holds the argument keys. The caller reads the result list back with ARG_BEAN_ARRAY, which is
     * also the key for the beans passed in.
     */
    companion object Factory {

        const val ARG_BEAN_ARRAY = "arg_bean_array"
        private const val ARG_BOOL_SUB = "arg_bool_sub"
        private const val ARG_BOOL_FATHER = "arg_bool_father"

        fun getArgBeanArrayKey(): String {
            return ARG_BEAN_ARRAY
        }

        fun getArgBoolFatherKey(): String {
            return ARG_BOOL_FATHER
        }

        fun getArgBoolSubKey(): String {
            return ARG_BOOL_SUB
        }

        @JvmStatic
        fun newInstance(beanList: ArrayList<ClassificationBean>, subData: Boolean, subFather : Boolean = false , allowEmpty: Boolean? = false): PubSafeSelectFragment {
            return PubSafeSelectFragment().withArguments(
                getArgBoolSubKey() to subData,
                getArgBoolFatherKey() to subFather,
                ARG_BEAN_ARRAY to beanList,
                "arg_is_allow_empty" to allowEmpty
            )
        }
    }
}
