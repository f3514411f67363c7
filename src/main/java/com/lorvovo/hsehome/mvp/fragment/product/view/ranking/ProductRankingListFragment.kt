/*
 * Displays a product ranking screen with week, month and all-time tabs. loadRankings stores the
 * three lists from a ProductRankingListBean, builds a three-slot podium from the all-time list,
 * and calls updateList for the selected tab. updateList copies the entries into rankList, which
 * the list adapter shares, and refreshes both RecyclerViews. On the all-time tab it also shows the
 * podium and the logged-in user's own rank. Taps post a StartFragmentEvent for the ranked person
 * or company, and loadRankings touches layout views, so it must run after onViewCreated has built
 * the adapters.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view.ranking

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.FileFormatUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.view.set.AgencyStateFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.CertifiedStatusFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.mvp.fragment.product.adapter.ProductRankAdapter
import com.lorvovo.hsehome.mvp.fragment.product.adapter.ProductTopThreeAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankBean
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankingListBean
import com.lorvovo.hsehome.mvp.fragment.publish.view.PubProductRootFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ComNoTitleDialog
import kotlinx.android.synthetic.main.fragment_product_ranking_list.*
import kotlin.jvm.JvmStatic

/**
 * 排行榜列表界面
 */
class ProductRankingListFragment : BaseStatisticsFragment() {
    /**
     * Backing list of topThreeAdapter, filled in place by loadRankings so the adapter sees the
     * change. It is not cleared when the all-time list is empty, so an earlier podium would stay.
     */
    private val topThreeList: MutableList<ProductRankBean> = mutableListOf()
    private var rankListAdapter: ProductRankAdapter? = null
    private var topThreeAdapter: ProductTopThreeAdapter? = null
    /**
     * Selected tab: 0 is week, 1 is month and 2 is all-time, matching the hint strings chosen in
     * loadRankings; other values leave all visibility untouched in updateList.
     */
    private var tabIndex: Int = 0
    /**
     * The lazy property's getter would compile to getLayoutId(), clashing with the overridden
     * getLayoutId() below, so the getter gets a different JVM name.
     */
    @get:JvmName("layoutIdValue")
    private val layoutId by lazy { R.layout.fragment_product_ranking_list }
    /**
     * rankListAdapter is built over this exact list object, so updateList refills it with clear
     * and addAll; assigning a new list after initRecyclerViews would leave the adapter on the old
     * one.
     */
    var rankList: ArrayList<ProductRankBean> = arrayListOf()
    private var weekList: ArrayList<ProductRankBean> = arrayListOf()
    private var monthList: ArrayList<ProductRankBean> = arrayListOf()
    /**
     * Full all-time list, top three included; updateList reads it to find the user's own position,
     * so that rank counts the podium too.
     */
    private var totalList: ArrayList<ProductRankBean> = arrayListOf()

    companion object {
        /**
         * 创建排行榜列表界面
         * @return {@linkplain ProductRankingListFragment }
         */
        @JvmStatic
        fun createInstance(): ProductRankingListFragment {
            return ProductRankingListFragment()
        }
    }

    /**
     * Runs from onViewCreated, because both adapters bind to RecyclerViews from the inflated
     * layout.
     */
    private fun initRecyclerViews() {

        topThreeAdapter = ProductTopThreeAdapter(R.layout.item_ranking_top_three, topThreeList).apply {
            // Three columns, one per podium slot, in the order loadRankings arranges.
            rvTopThree.layoutManager = GridLayoutManager(context, 3)
            bindToRecyclerView(rvTopThree)
            setOnItemClickListener(TopThreeClickListener(this, this@ProductRankingListFragment))
        }

        rankListAdapter = ProductRankAdapter(R.layout.item_ranking_list, rankList).apply {
            rvList.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvList)
            setOnItemClickListener { adapter, view, position ->
                val item = rankList[position]
                openRankedTarget(item)
            }
        }
    }

    private fun openRankedTarget(item: ProductRankBean) {
        // utype 1 marks a person, opened by huid; any other value is treated as a company and
        // opened by cpyId, with the flag telling the target which kind of id it receives.
        val isPerson = item.utype == 1
        EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(if (isPerson) item.huid else item.cpyId, isPerson)))
    }

    /**
     * @param rankList 周榜;月榜;总榜
     */
    fun updateList(rankList: List<ProductRankBean>?) {
        // Set before the null check, so the adapter's top-three flag follows the current tab even
        // when no list is passed.
        rankListAdapter?.setHideTopThree(tabIndex == 2)
        rankList?.let {
            this.rankList.clear()
            this.rankList.addAll(rankList)
            rankListAdapter?.notifyDataSetChanged()
            topThreeAdapter?.notifyDataSetChanged()

            when (tabIndex) {
                0, 1 -> {
                    // Week and month tabs never show the podium or the own-rank header.
                    groupMyRmk.visibility = View.GONE
                    rvTopThree.visibility = View.GONE
                }
                2 -> {
                    if (topThreeList.size > 0) {
                        rvTopThree.visibility = View.VISIBLE
                    } else {
                        rvTopThree.visibility = View.GONE
                    }
                    // The own-rank header is shown only with utkLoggedIn set. Otherwise it stays hidden
                    // on the all-time tab as well.
                    if (AppSettings.utkLoggedIn) {
                        groupMyRmk.visibility = View.VISIBLE
                        val isPersonalMode = UserUtils.isPersonalMode()
                        if (isPersonalMode) {
                            tvName.text = UserUtils.getSessionInfo()?.userInfo?.showname
                            itemIvHead.loadHeadIconOss(UserUtils.getSessionInfo()?.userInfo?.avatarPicUrl)
                            itemIvRank.loadResourcePic(FileFormatUtils.getAttestIcon(UserUtils.getSessionInfo()?.userInfo?.verifyCode
                                    ?: ""))
                        } else {
                            tvName.text = UserUtils.getSessionInfo()?.companyInfo?.companyName
                            itemIvHead.loadHeadIconOss(UserUtils.getSessionInfo()?.companyInfo?.companyLogoPicUrl)
                            itemIvRank.loadResourcePic(FileFormatUtils.getAttestIcon(UserUtils.getSessionInfo()?.companyInfo?.verifyCode
                                    ?: ""))
                        }
                        // Position is 0-based in the full all-time list, so index 4 shows as "第 5
                        // 名", with the number drawn in a 20dp font.
                        val indexOfFirst = totalList.indexOfFirst { it.isSelf == 1 }
                        if (indexOfFirst == -1) {
                            tvMyRank.text = "暂未上榜"
                        } else {
                            tvMyRank.text = SpanUtils()
                                    .append("第 ")
                                    .append("${indexOfFirst + 1}")
                                    .setFontSize(dpToPxInt(20f))
                                    .append(" 名")
                                    .create()
                        }
                    } else {
                        groupMyRmk.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerViews()
    }

    /**
     *  加载排行榜数据
     */
    fun loadRankings(int: Int, rankingListBean: ProductRankingListBean? = null, isRanking: Boolean? = false) {
        tabIndex = int
        rankingListBean?.let {
            // These casts assume the bean items are ArrayList instances; a different List type
            // would throw ClassCastException.
            weekList = it.weekData.items as ArrayList<ProductRankBean>
            monthList = it.monthData.items as ArrayList<ProductRankBean>
            totalList = it.htyData.items as ArrayList<ProductRankBean>

            val rankingList = mutableListOf<ProductRankBean>()
            // Takes at most the first three all-time entries, indices 0 to 2.
            rankingList.addAll(it.htyData.items.filterIndexed { index, productRankBean -> index <= 2 }.toMutableList())
            if (rankingList.isNotEmpty()) {
                // Placeholders pad short lists so three slots always exist.
                rankingList.add(ProductRankBean(showname = "无人上榜"))
                rankingList.add(ProductRankBean(showname = "无人上榜"))
                rankingList.add(ProductRankBean(showname = "无人上榜"))
                // Swapping slots 0 and 1 puts first place in the middle column. For example,
                // [A,B,C] shows as [B,A,C], and a single entry [A] becomes
                // [placeholder,A,placeholder].
                val temp = rankingList[0]
                rankingList[0] = rankingList[1]
                rankingList[1] = temp
                topThreeList.clear()
                topThreeList.addAll(rankingList.filterIndexed { index, rankBean -> index <= 2 })
            }
            // This draws the week list right away; the tab branch below then calls updateList
            // again with the list for tabIndex.
            updateList(weekList)
        }

        // A fresh empty view is inflated on every call and set on the adapter in each tab branch.
        var layoutInflater = LayoutInflater.from(context).inflate(R.layout.empty_ranking, null, false)
        val tvEmptyHint = layoutInflater.findViewById<TextView>(R.id.tvEmptyHint)
        val tvGoToPublish = layoutInflater.findViewById<View>(R.id.tvGoToPublish)

        tvGoToPublish.setOnClickIsLoginIn setOnClickIfLoggedIn@{
            val isPersonalMode = UserUtils.isPersonalMode()
            // Only company mode is checked: the company's verifyCode must be "REAL" or "HSE" to
            // publish. Personal mode goes straight to publishing.
            if (!isPersonalMode) {
                if (UserUtils.getSessionInfo()?.companyInfo?.verifyCode != "REAL"
                    && UserUtils.getSessionInfo()?.companyInfo?.verifyCode != "HSE") {
                    showCertificationRequiredDialog()
                    return@setOnClickIfLoggedIn
                }
            }
            EventBus.post(StartFragmentEvent(PubProductRootFragment.create()))
        }

        if (isRanking == true) {
            space.visibility = View.GONE
            tvZoneCertificateTitle.visibility = View.GONE
            rankListAdapter?.setShowSelfTag(true)
            // setPadding takes raw pixels, so the 35 top padding is not scaled by screen density.
            if (tabIndex == 0) clRanking.setPadding(0, 35, 0, 0)
        }
        when (tabIndex) {
            0 -> {
                tvEmptyHint.text = getString(R.string.this_week_have_no_ranking, "周")
                updateList(weekList)
                tvZoneCertificateTitle.text = getString(R.string.ranking_week_hint)
                rankListAdapter?.setEmptyView(layoutInflater)
            }
            1 -> {
                tvEmptyHint.text = getString(R.string.this_week_have_no_ranking, "月")
                updateList(monthList)
                tvZoneCertificateTitle.text = getString(R.string.ranking_month_hint)
                rankListAdapter?.setEmptyView(layoutInflater)
            }
            2 -> {
                tvEmptyHint.text = "暂无人上榜"
                // The first three all-time entries are on the podium, so the list starts from
                // index 3. For example, five entries leave only indices 3 and 4 here.
                updateList(totalList.filterIndexed { index, productRankBean -> index > 2 }.toMutableList())
                tvZoneCertificateTitle.text = getString(R.string.ranking_total_hint)
                rankListAdapter?.setEmptyView(layoutInflater)
            }
        }
    }

    private fun showCertificationRequiredDialog() {
        // context!! requires the fragment to be attached; if it is not, this throws
        // NullPointerException.
        val dialog = ComNoTitleDialog(context!!, getString(R.string.please_complete_company_certification), CertificationCloseListener)
        dialog.setPositiveButton(getString(R.string.go_certification))
        dialog.setNegativeButton(getString(R.string.i_know))
        dialog.setTitleCenter()
        dialog.show()
    }

    private class TopThreeClickListener(private val topThreeAdapter: ProductTopThreeAdapter, private val fragment: ProductRankingListFragment)
        : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // Entries with neither a huid nor a cpyId are ignored. Once either id is present,
            // openRankedTarget still chooses which id to use from utype.
            val huid = (topThreeAdapter.data[position] as ProductRankBean).huid
            if (huid.isNullOrEmpty()) {
                val cpyId = (topThreeAdapter.data[position] as ProductRankBean).cpyId
                if (cpyId.isNullOrEmpty()) {
                    return
                }
            }
            // Reads the fragment's topThreeList, which is the list the adapter was built over, so
            // position indexes the same entry.
            fragment.openRankedTarget(fragment.topThreeList[position])
        }
    }

    /**
     * Returns the lazily held layout resource used by the base fragment to inflate this screen.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Stateless singleton shared by every dialog this fragment shows. It acts only on the positive
     * button.
     */
    object CertificationCloseListener : ComNoTitleDialog.OnCloseListener {
        override fun onClick(dialog: Dialog?, confirm: Boolean) {
            if (confirm) {
                val verifyList = UserUtils.getSessionInfo()?.companyInfo?.verifyList
                // REAL is checked before HSE, so if both have verifyPosting 1 the certified-status
                // screen opens. When neither does, the certification form opens instead.
                if (verifyList?.REAL?.verifyPosting == 1) {
                    EventBus.post(StartFragmentEvent(CertifiedStatusFragment.newInstance()))
                } else if (verifyList?.HSE?.verifyPosting == 1) {
                    EventBus.post(StartFragmentEvent(AgencyStateFragment.newInstance()))
                } else {
                    EventBus.post(StartFragmentEvent(TissueAttestFragment.newInstance()))
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
