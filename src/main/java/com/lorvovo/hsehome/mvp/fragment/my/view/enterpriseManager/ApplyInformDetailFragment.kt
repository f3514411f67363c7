/*
 * Shows the detail of one apply-type inform and its applicant lists. onViewCreated reads the id
 * argument and builds the header and a permission-gated action menu. onLazyInitView then asks the
 * presenter to load the detail, and showInformDetail fills the text and the status badge, adds a
 * study-plan menu entry and, with view permission, builds three ApplyMemberFragment tabs served by
 * DetailPagerAdapter. Menu actions open child pages for a result, and onFragmentResult resets the
 * tabs or menu entries and reloads the detail. icons and titles are parallel lists that are always
 * added to and removed from together.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.contract.my.InformDetailView
import com.lorvovo.hsehome.contract.my.InformPresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.ApplyInformPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.pop.PopMenuEdit
import kotlinx.android.synthetic.main.fragment_apply_infrom_detail.*
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor

/**
 * @description: 申请通知明细页
 */
class ApplyInformDetailFragment : InformDetailView() {

	/**
	 * newInstance stores the id under ARG_ID, and onViewCreated reads it back into informId.
	 */
	companion object FACTORY {
		private const val ARG_ID = "arg_id"

		@JvmStatic
		fun newInstance(mId: String): ApplyInformDetailFragment {
			return ApplyInformDetailFragment().withArguments(ARG_ID to mId)
		}
	}

	/**
	 * These counts are copied from the loaded inform only to build the tab titles.
	 */
	private var waitingNum = 0
	private var agreeNum = 0
	private var refuseNum = 0
	/**
	 * Makes sure the study-plan menu entry is added at most once across reloads; onFragmentResult
	 * clears it when it removes that entry.
	 */
	private var studyPlanAdded = false
	/**
	 * DetailPagerAdapter reads this; it stays null until showInformDetail runs with the view
	 * permission, and the adapter is only created after both arrays are set.
	 */
	var tabTitles: Array<String>? = null
		private set
	var tabFragments: Array<SupportFragment>? = null
		private set
	/**
	 * These codes tell onFragmentResult which child page returned; deleteRequestCode is the code
	 * used by openCheckPage.
	 */
	private val editRequestCode = 1000
	private val deleteRequestCode = 1001
	private val createPlanRequestCode = 1002
	private val checkPlanRequestCode = 1003

	override fun getLayoutId(): Int = R.layout.fragment_apply_infrom_detail


	private var informId = ""
	var inform = ApplyInformBean()
		private set
	/**
	 * Drawable and string ids for the more menu; with the edit permission, index 0 is edit and
	 * index 1 is delete, which showInformDetail relies on when it removes index 0.
	 */
	private var icons = arrayListOf<Int>()
	private var titles = arrayListOf<Int>()

	private fun initView() {
		leftArrow.setOnClick { pop() }

		centerTitle.text = getString(R.string.inform_detail)

		// The menu button appears with either the edit or the study-plan permission; with only the
		// study-plan permission the lists start empty and later get just the plan entry.
		if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_LAN_OP ?: 0) > 0 || (UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_STUDYPLAN_OP
						?: 0) > 0
		) {
			topLlRight.visibility = View.VISIBLE
			topShare.visibility = View.GONE
		}
		//权限-->修改权限
		if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_LAN_OP ?: 0) > 0) {
			icons = arrayListOf(
				R.drawable.icon_share_edit,
				R.drawable.icon_share_delete
			)
			titles = arrayListOf(
				R.string.edit,
				R.string.delete
			)
		}

		// Passes the inform as it is at click time, so a click before loading finishes acts on a
		// default ApplyInformBean.
		topMore.setOnClickListener {
			showMoreMenu(icons, titles, inform)
		}
	}

	private fun showDeleteDialog(id: String) {
		// Only a confirmed click passes the lanId to the presenter's loadInforms; cancelling does
		// nothing.
		ComNoTitleDialog(
			context, getString(R.string.are_you_sure_to_delete_this_announcement),
			object : ComNoTitleDialog.OnCloseListener {
				override fun onClick(dialog: Dialog?, confirm: Boolean) {
					if (confirm) {
						presenter?.loadInforms(id)
					}
				}
			}
		).setTitleCenter().show()
	}

	private fun showMoreMenu(icons: ArrayList<Int>, titles: ArrayList<Int>, data: ApplyInformBean) {
		PopMenuEdit(context!!, object : PopMenuEdit.OnPopItemClickListener {
			override fun onItemClick(name: String) {
				// Each branch compares the clicked name to the text of the same string resources
				// that are put into titles.
				when (name) {
					getString(R.string.edit) -> startForResult(
						ApplyInformPublishFragment.newInstance(data.zoneId.toString(), data),
						editRequestCode
					)
					getString(R.string.delete) ->
						//delete
						showDeleteDialog(data.lanId.toString())
					getString(R.string.create_study_plan) ->
						startForResult(
							StudyPlanAddFragment.newApplyInstance(data),
							createPlanRequestCode
						)
					getString(R.string.check_study_plan) ->
						if (this@ApplyInformDetailFragment.preFragment::class.java.name == StudyPlanDetailFragment::class.java.name)
							pop()
						else
							startForResult(
								UserUtils.getSessionInfo()?.myCompanyInfo?.companyId?.toInt()?.let {
									StudyPlanDetailFragment.newInstance(data.planId)
								}, checkPlanRequestCode
							)
				}
			}
		}, icons, titles).showPopupWindow()
	}

	override fun showInformDetail(data: ApplyInformBean) {
		inform = data
		linearLayout.visibility = View.VISIBLE
		// Status 2 means ended, so editing is dropped by removing index 0 from both lists; the
		// contains check prevents a second removal on reload.
		if (inform.status == 2 && icons.contains(R.drawable.icon_share_edit)) {
			icons.removeAt(0)
			titles.removeAt(0)
		}
		tvTitle.text = inform.lanTitle
		tvTime.text = getString(
			R.string.apply_inform_time,
			DateUtils.formatDateOnly(inform.startTime.toString()),
			DateUtils.formatDateOnly(inform.endTime.toString()),
			inform.readNum.toString()
		)
		tvContent.text = inform.lanContent
		// ?: binds tighter than >, so this reads as (permission ?: 0) > 0. A planId of 0 means no
		// plan exists yet, so the entry creates one; any other id opens the existing plan.
		if (UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_STUDYPLAN_OP ?: 0 > 0 && !studyPlanAdded) {
			if (inform.planId == 0) {
				icons.add(R.drawable.icon_edit_create)
				titles.add(R.string.create_study_plan)
				studyPlanAdded = true
			} else {
				icons.add(R.drawable.icon_edit_check)
				titles.add(R.string.check_study_plan)
				studyPlanAdded = true
			}
		}

		// Ended takes priority over lanApplyStatus 1 (closed), which comes before not started (0)
		// and in progress (1); any other combination leaves the badge as it was.
		if (inform.status == 2) {             //已结束
			tvStatus.run {
				text = "已结束"
				textColor = resources.getColor(R.color.red_F13F3F)
				setStrokeColor(resources.getColor(R.color.red_F13F3F_06))
				setSolid(resources.getColor(R.color.red_F13F3F_80))
			}
		} else if (inform.lanApplyStatus == 1) {             //已关闭
			tvStatus.run {
				text = "已关闭"
				textColor = resources.getColor(R.color.gray_AEAEAE)
				setStrokeColor(resources.getColor(R.color.gray_AEAEAE))
				setSolid(resources.getColor(R.color.gray_999999_08))
			}
		} else if (inform.status == 0) {      //未开始
			tvStatus.run {
				text = "未开始"
				textColor = resources.getColor(R.color.gray_AEAEAE)
				setStrokeColor(resources.getColor(R.color.gray_AEAEAE))
				setSolid(resources.getColor(R.color.gray_999999_08))
			}
		} else if (inform.status == 1) {      //进行中
			tvStatus.run {
				text = "进行中"
				textColor = resources.getColor(R.color.standard_background_green)
				setStrokeColor(resources.getColor(R.color.standard_background_green))
				setSolid(resources.getColor(R.color.green_f1f8eb))
			}
		}

		// Each load with view permission rebuilds the tabs and creates a new adapter; the titles
		// carry the counts, so waitingNum 3 gives "待审核（3）".
		if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_CSM_VIEW ?: 0) > 0) {
			waitingNum = inform.waitingNum
			agreeNum = inform.agreeNum
			refuseNum = inform.refuseNum
			tabTitles = arrayOf(
				"待审核（$waitingNum）",
				"已同意（$agreeNum）",
				"已拒绝（$refuseNum）"
			)
			// The three member lists share hcslId and differ only by the status string "0", "1" or
			// "2", in tab order.
			tabFragments = arrayOf(
				ApplyMemberFragment.newInstance(
					inform.hcslId.toString(),
					"0"
				),
				ApplyMemberFragment.newInstance(
					inform.hcslId.toString(),
					"1"
				),
				ApplyMemberFragment.newInstance(
					inform.hcslId.toString(),
					"2"
				)
			)
			vpViewPager.run {
				// Keeps every page except the current one alive: 3 tabs give a limit of 2, so all
				// three stay loaded.
				offscreenPageLimit =
					tabTitles!!.size - 1 //这个和tablayout没关系，这个父控件的设置，这个是根据我的fragment数量设置的。
				adapter = DetailPagerAdapter(
					childFragmentManager,
					this@ApplyInformDetailFragment
				)
			}
			tabTabLayout.setViewPager(vpViewPager)
		}
	}

	override fun showInformEmpty() {
		// The caller receives an OK result when the inform comes back empty.
		setFragmentResult(Activity.RESULT_OK, Bundle())
		pop()
	}

	override fun createPresenter(): InformPresenter = ApplyInformPresenter(context!!)

	override fun onLazyInitView(savedInstanceState: Bundle?) {
		super.onLazyInitView(savedInstanceState)
		// Loading waits for lazy init; informId was already set in onViewCreated.
		presenter?.loadInformDetail(informId)
	}

	/**
	 * Opens the check page for one applicant; an OK result from it takes the same path as edit,
	 * returning to the first tab and reloading.
	 */
	fun openCheckPage(id: String) {
		startForResult(
			ApplyCheckFragment.newInstance(id),
			deleteRequestCode
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		informId = arguments?.getString(ARG_ID) ?: ""

		initView()
	}

	/**
	 * Results other than OK change nothing. For plan results, the code removes the old plan entry
	 * and clears studyPlanAdded, so the reload adds create or check again to match the new planId.
	 */
	override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
		super.onFragmentResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == editRequestCode) {
				tabTabLayout.setCurrentTab(0)
				vpViewPager.setCurrentItem(0)
				presenter?.loadInformDetail(informId)
			} else if (requestCode == deleteRequestCode) {
				tabTabLayout.setCurrentTab(0)
				vpViewPager.setCurrentItem(0)
				presenter?.loadInformDetail(informId)
			} else if (requestCode == createPlanRequestCode) {
				studyPlanAdded = false
				icons.remove(R.drawable.icon_edit_create)
				titles.remove(R.string.create_study_plan)
				presenter?.loadInformDetail(informId)
			} else if (requestCode == checkPlanRequestCode) {
				studyPlanAdded = false
				icons.remove(R.drawable.icon_edit_check)
				titles.remove(R.string.check_study_plan)
				presenter?.loadInformDetail(informId)
			}
		}
	}

	/**
	 * Reads tabTitles and tabFragments from the owning fragment on every call, so it must only be
	 * created after showInformDetail has set both, or the !! throws.
	 */
	class DetailPagerAdapter(
		fm: FragmentManager,
		private val fragment: ApplyInformDetailFragment
	) : FragmentPagerAdapter(fm) {

		override fun getCount(): Int {
			return fragment.tabTitles!!.size
		}

		override fun getItem(position: Int): Fragment {
			return fragment.tabFragments!![position]
		}

		override fun getPageTitle(position: Int): CharSequence {
			return fragment.tabTitles!![position]
		}

		/**
		 * Returning POSITION_NONE makes the pager drop its items and ask for them again when
		 * notified of a data change, instead of keeping them at cached positions.
		 */
		override fun getItemPosition(`object`: Any): Int {
			return PagerAdapter.POSITION_NONE
		}
	}
}
