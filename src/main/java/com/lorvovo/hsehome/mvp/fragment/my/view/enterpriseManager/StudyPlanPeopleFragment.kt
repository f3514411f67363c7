/*
 * Shows the members of one study plan and lets permitted users add or remove them. onViewCreated
 * sets up the toolbar and asks the presenter to load members by the plan id. The loaded items
 * arrive in showEmployeeList, which stores them, binds the adapter and only then wires search and
 * the side bar, because those listeners read sourceDateList and adapter. The top-right menu opens
 * SelectPeopleFragment for a result; on RESULT_OK the list is reloaded and RESULT_OK is passed on
 * to this fragment's own caller.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.ChosenEmployeeView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ContactListAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.EmployeeListPresenter
import com.lorvovo.hsehome.view.ClearEditText
import com.lorvovo.hsehome.view.SideBar
import com.lorvovo.hsehome.view.pop.PopMenuEdit
import org.jetbrains.anko.support.v4.withArguments

class StudyPlanPeopleFragment : MvpBackFragment<ChosenEmployeeView, EmployeeListPresenter>(), ChosenEmployeeView {

    /**
     * Assigned only in showEmployeeList, so the search, side bar and menu must not read it before
     * the first load has arrived.
     */
    private lateinit var sourceDateList: ArrayList<EmployeeItemBean>//人员列表数据
    private lateinit var adapter: ContactListAdapter//人员列表适配器
    private lateinit var sideBar: SideBar//侧边字母搜索条，用于按字母快速定位人员
    /**
     * The two request codes must differ, since onFragmentResult tells add from delete results only
     * by this value.
     */
    private val deleteRequestCode = 100  // 删除人员请求码
    private val addRequestCode = 101     // 添加人员请求码
    private lateinit var mClearEditText: ClearEditText//搜索输入框，用于输入关键字筛选人员


    companion object {
        @JvmStatic
        fun newInstance(studyPlanBean: StudyPlanDetailBean, structureId: Int, toSubsidiary: Boolean): StudyPlanPeopleFragment {
            return StudyPlanPeopleFragment().withArguments(
                "arg_study_plan" to studyPlanBean,
                "structure_id" to structureId,
                "arg_to_subsidiary" to toSubsidiary
            )
        }
    }
    // 方法区：根据不同需求划分逻辑

    /**
     * 方法区1：设置搜索框与侧边字母栏的监听
     */
    private fun setupSearchAndSideBar() {
    // 设置 SideBar 的触摸事件监听器
    sideBar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
        override fun onTouchingLetterChanged(s: String) {
            // 获取指定字母在适配器中的位置
            val position = adapter.getPositionForSection(s[0].toInt())
            if (position != -1) {
                val sortListView: ListView = requireView().findViewById(R.id.sortListView)
                // 将 ListView 设置为指定字母对应的位置
                sortListView.setSelection(position)
            }
        }
    })

    // 为 mClearEditText 添加文本变化监听器
    mClearEditText.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // 可以留空
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // 可以留空
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // 根据输入框的内容过滤员工列表
            presenter!!.filterEmployees(s.toString(), sourceDateList)
        }
    })
}

    /**
     * 方法区2：设置顶部菜单等导航相关控件
     * 如工具栏返回键、标题、编辑按钮等，并获取搜索框与侧边栏
     */
    private fun setupToolbar() {
        // 点击左侧箭头返回上一页面
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        // 设置页面标题
        val title: TextView = requireView().findViewById(R.id.centerTitle)
        title.text = getString(R.string.play_people)

        // 检查用户是否有修改参学人员的权限
        val studyPlanBean: StudyPlanDetailBean = arguments!!.getSerializable("arg_study_plan") as StudyPlanDetailBean
        var isCompany = false
        // zoneId must be numeric text; any value above 0 marks a zone unit and selects the zone
        // permission below.
        if (Integer.parseInt(studyPlanBean.zoneId) > 0) {
            //专区单位
            isCompany = true
        }
        // 非下属单位入口、状态不为 "2" 且有对应权限时，显示编辑菜单
        if (!arguments!!.getBoolean("arg_to_subsidiary") && studyPlanBean.status != "2") {
            // Elvis binds tighter than the comparison, so a missing permission object counts as 0.
            // A zone unit needs the zone permission; a company unit needs either of the two
            // company permissions.
            if (isCompany && UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_STUDYPLAN_OP ?: 0 > 0 || !isCompany && UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_STUDYPLAN_OP ?: 0 > 0 || !isCompany && UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_D_STUDYPLAN_OP ?: 0 > 0) {
                // 仅 lanId 为 "0" 时显示右上角菜单
                if (studyPlanBean.lanId == "0") {
                    requireView().findViewById<LinearLayout>(R.id.topLlRight).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.topShare).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.topMore).setOnClickListener {
                        // 点击右侧菜单按钮显示更多选项（添加人员、删除人员）
                        showMoreMenu()
                    }
                }
            }
        }
        // 初始化搜索框相关UI
        mClearEditText = rootView!!.findViewById(R.id.et_search)
        sideBar = rootView!!.findViewById(R.id.sidrbar)

        // Runs after the permission check, so plan type "3" hides the menu even when it was just
        // made visible.
        if (studyPlanBean.planType == "3") {
            requireView().findViewById<LinearLayout>(R.id.topLlRight).visibility = View.GONE
        }
    }

    /**
     * 方法区3：初始化列表视图适配器与数据绑定
     * 包括 ListView 设置与 Adapter 绑定
     */
    private fun setupAdapter() {
        // 初始化并绑定适配器
        adapter = ContactListAdapter(context!!, sourceDateList)
        val sortListView: ListView = requireView().findViewById(R.id.sortListView)
        sortListView.adapter = adapter
    }

    /**
     * 方法区4：三点菜单逻辑，包括删除或添加人员的决策分支
     * 控制 showMoreMenu() 并处理跳转逻辑
     */
    private fun showMoreMenu() {
        // 弹窗菜单项点击事件处理
        val onItemClickListener = object : PopMenuEdit.OnPopItemClickListener {
            override fun onItemClick(string: String) {
                // Handle menu item click events here
                if (string == getString(R.string.more_delete_people)) {
                    //删除人员
                    for (child in sourceDateList) {
                        // Before deletion every member's isCheck is reset to 0 and the list is
                        // handed over with mode 2. Adding instead sets -1 and uses mode 1.
                        child.isCheck = 0
                    }
                    // 跳转到 NewEmployeeListFragment，传递参数并启动结果监听
                    startForResult(
                        SelectPeopleFragment.newInstance(sourceDateList, 2,
                        (arguments!!.getSerializable("arg_study_plan") as StudyPlanDetailBean).id,
                        Integer.parseInt((arguments!!.getSerializable("arg_study_plan") as StudyPlanDetailBean).zoneId) > 0
                        ), deleteRequestCode
                    )
                } else if (string == getString(R.string.more_add_people)) {
                    //添加人员
                    for (child in sourceDateList) {
                        child.isCheck = -1
                    }
                    // 跳转到 NewEmployeeListFragment，传递参数并启动结果监听
                    startForResult(SelectPeopleFragment.newInstance(sourceDateList, 1,
                        (arguments!!.getSerializable("arg_study_plan") as StudyPlanDetailBean).id,
                        Integer.parseInt((arguments!!.getSerializable("arg_study_plan") as StudyPlanDetailBean).zoneId) > 0
                    ), addRequestCode)
                }
            }
        }

        // The icons and labels are parallel lists in the same order. onItemClick matches the
        // returned text against these same string resources, so changing one side alone breaks the
        // branch.
        val bgIds = arrayListOf(R.drawable.icon_share_delete, R.drawable.icon_more_add)
        val strings = arrayListOf(R.string.more_delete_people, R.string.more_add_people)
        // 显示弹出菜单（添加人员、删除人员）
        PopMenuEdit(context!!, onItemClickListener, bgIds, strings).showPopupWindow()
    }

    /**
     * All view setup happens in onViewCreated instead, where requireView is available.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int = R.layout.fragment_my_setup_manage

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // The plan id is stored as text and parsed here; the same parse is repeated after every
        // add or delete result.
        presenter!!.loadMemberList(Integer.parseInt((arguments!!.getSerializable("arg_study_plan") as StudyPlanDetailBean).id))
    }

    // 添加或删除人员返回后刷新人员列表
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so a cancelled selection triggers no reload.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                addRequestCode -> {
                    //添加人员
                    presenter!!.loadMemberList(Integer.parseInt((arguments!!.getSerializable("arg_study_plan") as StudyPlanDetailBean).id))
                    // Passes RESULT_OK with an empty bundle upward, so the screen that opened this
                    // one learns that membership changed.
                    setFragmentResult(Activity.RESULT_OK, Bundle())
                }
                deleteRequestCode -> {
                    //删除人员
                    presenter!!.loadMemberList(Integer.parseInt((arguments!!.getSerializable("arg_study_plan") as StudyPlanDetailBean).id))
                    setFragmentResult(Activity.RESULT_OK, Bundle())
                }
                else -> {
                    // Reached only when RESULT_OK comes back with an unknown request code; it is
                    // logged and nothing is reloaded.
                    Logger.e("返回的错误code=$requestCode")
                }
            }
        }
    }

    override fun createPresenter(): EmployeeListPresenter {
        return EmployeeListPresenter(context!!)
    }

    override fun showEmployeeList(items: List<EmployeeItemBean>) {
        // The cast requires the caller to pass an ArrayList; any other List type throws here. A
        // reload after add or delete runs this again, building a fresh adapter over the new list.
        sourceDateList = items as ArrayList<EmployeeItemBean>
        setupAdapter()
        setupSearchAndSideBar()
    }

    override fun showChosenEmployees(list: ArrayList<EmployeeItemBean>) {
        // Only the rows on screen are replaced; sourceDateList is left whole, so the next filter
        // still starts from every member.
        adapter.setItems(list)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
