/*
 * Lets the user pick exam applicants from one zone's certificate list and send the choice back
 * over the app EventBus. The presenter loads the candidates once into allPeople, which is also the
 * adapter's backing list; filteredPeople holds the objects from allPeople that match a name
 * search. The isCheck flag on each bean is the real selection state, and selectedPeople is kept in
 * step with it, either directly when an item is toggled or rebuilt by updateSummary while a search
 * is active. Submitting posts event 21002 with selectedPeople; leaving without submitting posts
 * the initial selection again from onDestroy.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.my.adapter.training.SelectableCertAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneCertUnlanListBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical.ZoneCertUnlanPresenter
import com.lorvovo.hsehome.presenter.view.zone.ZoneCertUnlanView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import org.jetbrains.anko.support.v4.withArguments

class SelectionExaminationApplicantsFragment :
    MvpBackFragment<ZoneCertUnlanView, ZoneCertUnlanPresenter>(), ZoneCertUnlanView {

    companion object {
        @JvmStatic
        fun newInstance(
            zoneId: String,
            hcslId: String,
            peopleList: ArrayList<ZoneCertUnlanListBean>
        ): SelectionExaminationApplicantsFragment {
            // Packs the zone id, the hcsl id and the previously chosen people into the arguments
            // that onViewCreated reads back under the same keys.
            return SelectionExaminationApplicantsFragment().withArguments(
                "arg_zone_id" to zoneId,
                "arg_hcsl_id" to hcslId,
                "arg_select_people_list" to peopleList
            )
        }
    }

    private var zoneId: String = ""
    private var hcslId: String = ""
    /**
     * Only page 1 is ever requested, and pageSize asks for up to 1000 rows, so the whole list
     * arrives in one call.
     */
    private var page = 1
    private val pageSize = "1000"
    /**
     * The total_count reported by the server, shown in the summary when no search is active.
     */
    private var totalCount = 0
    /**
     * Set only by a successful submit, so onDestroy can tell a submit from a back-out.
     */
    private var submitted = false
    private var searchKeyword = "" // 搜索关键字

    private val allPeople = ArrayList<ZoneCertUnlanListBean>() // 全部数据
    private val filteredPeople = ArrayList<ZoneCertUnlanListBean>() // 搜索后的数据
    private var selectedPeople = ArrayList<ZoneCertUnlanListBean>()
    /**
     * Ids that arrived already checked, used by onDestroy to re-post that selection when the user
     * leaves without submitting.
     */
    private val initialSelectedIds = ArrayList<String>()
    /**
     * Scratch list for updateSummary: the checked people among the current search results.
     */
    private val visibleSelected = ArrayList<ZoneCertUnlanListBean>()

    override fun getLayoutId() = R.layout.fragment_selection_examination_applicants

    override fun createPresenter() = ZoneCertUnlanPresenter(context!!)

    private var adapter: SelectableCertAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        zoneId = arguments?.getString("arg_zone_id").toString()
        hcslId = arguments?.getString("arg_hcsl_id").toString()
        val arg =
            arguments!!.getSerializable("arg_select_people_list") as ArrayList<ZoneCertUnlanListBean>
        // An empty incoming list leaves selectedPeople as its own fresh list and records no
        // initial ids.
        if (arg.size != 0) {
            selectedPeople =
                arguments!!.getSerializable("arg_select_people_list") as ArrayList<ZoneCertUnlanListBean>
            for (bean in arg) {
                if (bean.isCheck == 1) {
                    initialSelectedIds.add(bean.id)
                }
            }
        }
        initView()
        loadData()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        centerTitle.text = getString(R.string.selection_examination_applicants)

        // 初始化数据
        val newAdapter =
            SelectableCertAdapter(R.layout.item_selection_examination_applicants, allPeople)
        requireView().findViewById<RecyclerView>(R.id.rvPersonnelSelect).apply {
            layoutManager = LinearLayoutManager(this@SelectionExaminationApplicantsFragment.context)
            newAdapter.bindToRecyclerView(this)
        }
        adapter = newAdapter
        // 列表条目点击
        adapter?.onItemClickListener = ItemClickListener(newAdapter, this)

        adapter?.onItemChildClickListener = ItemChildClickListener(newAdapter, this)


        // 搜索按钮点击
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClick {
            // 获取搜索关键词
            val searchText = requireView().findViewById<EditText>(R.id.etPeopleSearch).text.toString().trim()
            searchKeyword = searchText
            // The filtered list holds the same bean objects as allPeople, so toggling a search
            // result also changes its state in the full list.
            filteredPeople.clear()

            // 按姓名过滤数据
            allPeople.forEach { person ->
                if (person.realname.contains(searchText)) {
                    filteredPeople.add(person)
                }
            }


            // 更新适配器数据
            adapter?.setNewData(filteredPeople)


            // 更新统计信息
            updateSummary()
        }

        // 重置按钮点击
        requireView().findViewById<TextView>(R.id.tvReset).setOnClick {
            // 清空搜索框
            requireView().findViewById<EditText>(R.id.etPeopleSearch).text.clear()
            searchKeyword = ""

            // 更新适配器为全部数据
            adapter?.setNewData(allPeople)

            // 更新全选状态
            requireView().findViewById<CheckBox>(R.id.cbAllSelected).isChecked =
                selectedPeople.size == allPeople.size

            // 更新统计信息
            updateSummary()
        }

        // 全选逻辑
        requireView().findViewById<LinearLayout>(R.id.llAllSelected).setOnClick {
           toggleAllSelected()
        }
        requireView().findViewById<CheckBox>(R.id.cbAllSelected).setOnClick{
           toggleAllSelected()
        }

        // 提交按钮
        requireView().findViewById<Button>(R.id.btSubmitSelection).setOnClick {
            // An empty selection is refused with a toast and the screen stays open.
            if (selectedPeople.size > 0) {
                submitted = true // 标记已提交，销毁时不再还原
                EventBus.post(
                    EventMessage(
                        21002,
                        selectedPeople
                    )
                )
                pop()
            } else {
                showToast("请先选择考试人员")
            }
        }
    }

    // 全选操作逻辑
    private fun toggleAllSelected() {
        // With no search, the action works on the whole list: if everyone is already selected it
        // clears all, otherwise it selects all and rebuilds selectedPeople in list order.
        if (searchKeyword.isEmpty()) {
            if (selectedPeople.size == allPeople.size) {
                // 取消全选
                allPeople.forEach { it.isCheck = 0 }
                selectedPeople.clear()
                requireView().findViewById<CheckBox>(R.id.cbAllSelected).isChecked = false
            } else {
                // 执行全选
                selectedPeople.clear()
                allPeople.forEach { person ->
                    person.isCheck = 1
                    selectedPeople.add(person)
                }
                requireView().findViewById<CheckBox>(R.id.cbAllSelected).isChecked = true
            }
        }else{
            // Search mode with no matches does nothing, and the summary and list are not
            // refreshed.
            if(filteredPeople.size<1){
                return
            }
            // The first loop flips each match and notes whether every match was already checked;
            // the second loop then sets all matches to one value. With 3 matches and 1 checked,
            // targetIsFull stays false and all 3 end checked; with all 3 checked, all 3 end
            // unchecked.
            var targetIsFull=true
            for(item in filteredPeople){
                if(item.isCheck==0){
                    item.isCheck=1
                    targetIsFull=false
                }else{
                    item.isCheck=0
                }
            }
            val targetCheck=if(targetIsFull) 0 else 1

            for (listItem in filteredPeople) {
                for (item in allPeople) {
                    if (listItem.id == item.id) {
                        item.isCheck=targetCheck
                    }
                }
            }

        }

        // In search mode selectedPeople is not touched above; updateSummary rebuilds it from the
        // isCheck flags.
        updateSummary()
        adapter?.notifyDataSetChanged()
    }

    // 项点击处理
    private fun toggleItem(newAdapter: SelectableCertAdapter, view: View, position: Int) {
        // Reads the item from the adapter's current data, which is either allPeople or
        // filteredPeople depending on the last search or reset.
        val item = newAdapter.data[position] as ZoneCertUnlanListBean
        // The checkbox is found from the clicked view; for an item click that is the row, for a
        // child click it is the checkbox itself.
        val cbSelect = view.findViewById<CheckBox>(R.id.cbSelect)

        if (item.isCheck == 0) {
            item.isCheck = 1
            selectedPeople.add(item)
            cbSelect.isChecked = true

            // 更新全选状态
            if(searchKeyword.isEmpty()) {
                // The select-all box is only updated here with no search; in search mode
                // updateSummary recomputes it from visibleSelected.
                requireView().findViewById<CheckBox>(R.id.cbAllSelected).isChecked =
                    selectedPeople.size == newAdapter.data.size
            }
            updateSummary()
        } else if (item.isCheck == 1) {
            item.isCheck = 0
            // Removal is by id rather than by reference, so a bean with the same id but a
            // different object is dropped too.
            selectedPeople.removeAll { (it.id == item.id) }
            cbSelect.isChecked = false

            // 更新全选状态
            if(searchKeyword.isEmpty()) {
                requireView().findViewById<CheckBox>(R.id.cbAllSelected).isChecked =
                    selectedPeople.size == newAdapter.data.size
            }
            updateSummary()
        }
    }

    /**
     * Static nested class holding the fragment reference; a row tap toggles that row's selection.
     */
    private class ItemClickListener(
        val newAdapter: SelectableCertAdapter,
        private val fragment: SelectionExaminationApplicantsFragment
    ) :
        BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            fragment.toggleItem(newAdapter, view, position)
        }
    }


    /**
     * Only taps on the row's checkbox child are handled, and they toggle the same way as a row
     * tap.
     */
    private class ItemChildClickListener(
        val newAdapter: SelectableCertAdapter,
        private val fragment: SelectionExaminationApplicantsFragment
    ) :
        BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            when (view.id) {
                R.id.cbSelect -> {
                    fragment.toggleItem(newAdapter, view, position)
                }
            }
        }
    }

    // 加载数据
    private fun loadData() {
        getPresenter()?.loadZoneCertUnlanList(zoneId, hcslId, page.toString(), pageSize)
    }

    // 统一摘要更新方法
    private fun updateSummary() {
        // Without a search the shown count comes from the server total and the selected count from
        // selectedPeople as it stands.
        if(searchKeyword.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvShowContent).text =
                "当前共显示${totalCount}位人员"
            requireView().findViewById<TextView>(R.id.tvSelectContent).text =
                "当前共选择${selectedPeople.size}位人员"
        }else{
            // With a search, the checked matches are gathered by id, and selectedPeople is rebuilt
            // from every checked bean in allPeople, so checked people outside the search still
            // count.
            visibleSelected.clear()
            for (listItem in filteredPeople) {
                for (item in allPeople) {
                    if (listItem.id == item.id && item.isCheck==1) {
                        visibleSelected.add(item)
                    }
                }

            }
            selectedPeople.clear()
            for (person in allPeople) {
                if (person.isCheck == 1) {
                    selectedPeople.add(person)
                }
            }
            requireView().findViewById<TextView>(R.id.tvShowContent).text =
                "当前共显示${filteredPeople.size}位人员"
            requireView().findViewById<TextView>(R.id.tvSelectContent).text =
                "当前共选择${selectedPeople.size}位人员"
            // The select-all box is ticked only if there is at least one match and every match is
            // checked; with 4 matches and 4 checked it is ticked, with 0 matches it is not.
            requireView().findViewById<CheckBox>(R.id.cbAllSelected).isChecked =
                visibleSelected.size>0&&visibleSelected.size == filteredPeople.size
        }
    }

    // 接收数据
    override fun onCertListLoaded(data: BaseResultItems<List<ZoneCertUnlanListBean>>) {
        // New items are appended, so a second call would add the rows again to the list already
        // held.
        allPeople.addAll(data.items)
        if (selectedPeople.size > 0) {
            for (item in selectedPeople) {
                for (x in allPeople.indices) {
                    // Each loaded row whose id is in the incoming selection is replaced by the
                    // selection's own object, so its isCheck state and identity carry into the
                    // list.
                    if (item.id == allPeople[x].id) {
                        allPeople[x] = item
                    }
                }
            }
        }
        // Ticked only for a non-empty selection covering every loaded row.
        requireView().findViewById<CheckBox>(R.id.cbAllSelected).isChecked =
            selectedPeople.size > 0 && selectedPeople.size == allPeople.size
        adapter?.setNewData(allPeople)
        adapter?.notifyDataSetChanged()
        totalCount = data.total_count
        updateSummary()
    }

    override fun onDestroy() {
        // 如果未提交且有初始选择，还原数据状态
        if (!submitted && initialSelectedIds.size > 0) {
            val restoredList = ArrayList<ZoneCertUnlanListBean>()
            for (id in initialSelectedIds) {
                // Items are looked up in allPeople, so ids not present in the loaded list are left
                // out of the restored list.
                for (item in allPeople) {
                    if (id == item.id) {
                        // Only the initial items are set back to checked; other beans keep
                        // whatever isCheck they were given on this screen.
                        item.isCheck = 1
                        restoredList.add(item)
                    }
                }
            }
            EventBus.post(
                EventMessage(
                    21002,
                    restoredList
                )
            )
        }
        super.onDestroy()
    }
}
