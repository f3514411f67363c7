/*
 * Lets the user pick one or more business fields under the parent id passed in the arguments and
 * returns the picks to the opener as a fragment result. newInstance packs the screen name, the
 * parent id and the current picks into the arguments, and onViewCreated runs setupViews once the
 * view exists. setupViews filters the stored field list by that id, shows it as tags, preselects
 * the matching picks and keeps the chosen tag positions in one set. The confirm handler maps those
 * positions back to fields, so the filtered list must stay unchanged while the screen is open.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BusinessFieldDataBean
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.mvp.fragment.my.presenter.set.CertifiedTabPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class BusinessFieldSelectFragment : MvpBackFragment<Any, CertifiedTabPresenter>() {
    override fun getLayoutId(): Int = R.layout.fragment_set_certified_tab

    companion object {

        /**
         * The argument keys written here are the same keys setupViews reads, so a rename must
         * change both places.
         */
        @JvmStatic
        fun newInstance(name: String, pid: Int, selectData: ArrayList<BusinessFieldDataBean>) =
            BusinessFieldSelectFragment().apply {
                arguments = Bundle().apply {
                    putString("name", name)
                    putInt("pid", pid)
                    putSerializable("selectData", selectData)
                }
            }
    }

    override fun initView(arguments: Bundle?) {

    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        // The title reads the arguments in a nullable way, but requireArguments below throws if
        // the fragment was built without arguments.
        requireView().findViewById<TextView>(R.id.centerTitle).text = arguments?.getString("name")
        requireView().findViewById<TextView>(R.id.tvTitleTip).text =
            getString(R.string.please_select_s_category, arguments?.getString("name"))
        val arguments = requireArguments()
        val pid = arguments.getInt("pid")
        // If no field list is stored, the list becomes empty and no tags are shown; only fields
        // whose pid equals the passed id are kept.
        businessFields = StorageDataUtils.getBusinessFieldList()?.filter {
            it.pid == pid
        } ?: emptyList()

        requireView().findViewById<TagFlowLayout>(R.id.flList).adapter =
            object : TagAdapter<BusinessFieldDataBean>(businessFields) {
                override fun getView(parent: FlowLayout?, position: Int, t: BusinessFieldDataBean?): View {
                    // Each tag is a TextView inflated without being attached, since the flow
                    // layout adds it itself; a null bean gives an empty label.
                    return (LayoutInflater.from(_mActivity).inflate(
                        R.layout.tag_text_pub_type,
                        requireView().findViewById(R.id.flList), false
                    ) as TextView).apply {
                        text = t?.name
                    }
                }
            }

        val selectData = requireArguments().getSerializable("selectData") as ArrayList<BusinessFieldDataBean>
        // Preselect the positions of the fields that were already chosen
        val hashSet = HashSet<Int>()
        // Picks are matched by bsfId to their index in the filtered list; picks under another pid
        // match nothing, and duplicate picks collapse to one index in the set.
        selectData.forEach { bean ->
            businessFields.forEachIndexed { index, item ->
                if (bean.bsfId == item.bsfId) {
                    hashSet.add(index)
                }

            }
        }
        requireView().findViewById<TagFlowLayout>(R.id.flList).adapter.setSelectedList(hashSet)

        requireView().findViewById<TagFlowLayout>(R.id.flList)
            .setOnSelectListener { selectPosSet ->
                hashSet.clear()
                hashSet.addAll(selectPosSet)
            }
        requireView().findViewById<Button>(R.id.btConfirm).setOnClickListener {
            // With no tag selected, a toast is shown and the screen stays open.
            if (!hashSet.isNullOrEmpty()) {
                // The pick list is cleared and rebuilt only from the current positions, so earlier
                // picks that did not match this pid are not in the result.
                selectData.clear()
                hashSet.forEach {
                    selectData.add(businessFields[it])
                }
                setFragmentResult(RESULT_OK, Bundle().apply {
                    putSerializable("selectData", selectData)
                })
                pop()
            } else {
                showResToast(R.string.please_select_one)
            }
        }

    }

    /**
     * Assigned in setupViews; the adapter and the confirm handler both index into this list by tag
     * position.
     */
    private var businessFields: List<BusinessFieldDataBean> = emptyList()

    override fun createPresenter(): CertifiedTabPresenter = CertifiedTabPresenter(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
