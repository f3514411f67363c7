/*
 * Shows the signed-in user's experience level and a paged list of experience records.
 * onViewCreated sets up the title bar, draws the level header and binds the adapter to the list.
 * onLazyInitView then fetches session info, whose callback redraws the header, and requests the
 * first page. loadExpList, showItems and rollbackPage share pageIndex, totalCount and items:
 * pageIndex moves before each request and steps back on failure. items is handed to the adapter at
 * construction, then changed in place and followed by notifyDataSetChanged.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.exp

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ExpItemAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ExpItem
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.htmlToSpanned
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.SpanUtils
import kotlinx.android.synthetic.main.fragment_my_exp.*
import org.jetbrains.anko.textColorResource

class ExpFragment : BaseBackFragment() {
    override fun getLayoutId(): Int = run {
        R.layout.fragment_my_exp
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(): ExpFragment = ExpFragment()
    }

    private val category = "all"
    private var adapter: ExpItemAdapter? = null
    /**
     * One-based page number of the last page requested.
     */
    private var pageIndex = 1
    private val pageSize = 20

    //总共有几条
    private var totalCount = 0

    //所有数据
    private val items = arrayListOf<ExpItem>()

    /**
     * A refresh resets to page 1; a load-more moves to the next page first, so after page 2 it
     * asks for page 3. MyObserver gets !loadMore, which is true only for refreshes.
     */
    private fun loadExpList(loadMore: Boolean) {
        if (loadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }

        RetrofitApis.getExpList(category, pageIndex, pageSize,
                object : MyObserver<BaseResult<BaseResultItems<MutableList<ExpItem>>>>(context, !loadMore) {
                    override fun next(result: BaseResult<BaseResultItems<MutableList<ExpItem>>>) {
                        if (result.codeIsZero()) {
                            showItems(result.data, loadMore)
                        } else {
                            // Undo the page advance before telling the user, so the next load-more
                            // retries the same page.
                            rollbackPage(loadMore)
                            showToast(result.message)
                        }
                    }

                    override fun error(e: Throwable) {
                        rollbackPage(loadMore)
                    }
                })
    }

    /**
     * Only a load-more moved pageIndex forward, so only it is undone; a failed refresh leaves
     * pageIndex at 1.
     */
    private fun rollbackPage(loadMore: Boolean) {
        if (loadMore) {
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    private fun showItems(resultItems: BaseResultItems<MutableList<ExpItem>>?, loadMore: Boolean) {
        // The response can arrive after the view is gone or with no data; the list is then left
        // untouched.
        if (null == view || null == resultItems) return
        totalCount = resultItems.total_count
        if (!loadMore) {
            items.clear()
        }
        items.addAll(resultItems.items)
        adapter?.notifyDataSetChanged()
        // With totalCount 45 and pageSize 20, page 2 leaves 40 items, so more can load; page 3
        // brings 45, and loading ends.
        if (items.size < totalCount) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    override fun initView(bundle: Bundle?) {

    }

    @SuppressLint("SetTextI18n")
    private fun refreshUserLevel() {
        if (null == view) return
        if (UserUtils.checkLogin()) {
            val bean = UserUtils.getSessionInfo() ?: return
            tvCurrentLevel.text = "当前等级：${bean.other?.growthLevel}"

            // The growth count is appended only when toNextGrowthLevel is non-null and non-zero.
            if ((bean.userInfo?.toNextGrowthLevel ?: 0) != 0) {
                tvCurrentLevel.append("/")
                tvCurrentLevel.append(SpanUtils().run {
                    append("${bean.userInfo?.growthCount}经验值")
                    setFontSize(11, true)
                    create()
                })
            }
            // Without the level data, the tip and level bar keep what they showed before.
            if (bean.other == null) return
            if (bean.other != null && bean.other!!.readGrowthLevel == 6) {
                tvLevelTip.text = "已经满级啦，敬请期待新特权！"
            } else {
                // Names the next level as growthLevel plus one, so a user at level 3 sees LV4.
                tvLevelTip.text = htmlToSpanned("""
                    还差<font color='#F12C20'>${bean.userInfo?.toNextGrowthLevel}</font>分到<font color='#F12C20'>LV${bean.other?.growthLevel!! + 1}</font>等级，新特权即将开启
                """)
            }
            // nowGrowthLevelPct is scaled from 0–100 to a fraction, so 45 becomes 0.45.
            expLevelView.setExpLevelData(bean.other?.growthLevel!!, bean.userInfo!!.nowGrowthLevelPct / 100f)
        } else {
            // A signed-out user is sent back off this screen.
            pop()
        }
    }

    override fun onLazyInitView(bundle: Bundle?) {
        super.onLazyInitView(bundle)
        // The callback ignores its arguments and redraws from UserUtils.getSessionInfo().
        UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
            override fun onResult(isRemoteData: Boolean, bean: SessionInfoBean?) {
                refreshUserLevel()
            }
        })

        loadExpList(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.exp_value)
        with(rightTitle) {
            visibility = View.VISIBLE
            text = getString(R.string.instructions)
            textColorResource = R.color.gray_888888
        }
        rightTitle.setOnClick {
            start(MyWebViewFragment.newInstanceWithCert(getString(R.string.instructions),
                    Urls.BASE_WEB_HOST + "/help/experience"))
        }

        // Draws the header from whatever session info is already stored, before the fetch in
        // onLazyInitView returns.
        refreshUserLevel()

        val expAdapter = ExpItemAdapter(R.layout.item_integral_detail, items)
        rvMingXi.layoutManager = LinearLayoutManager(context)

        expAdapter.bindToRecyclerView(rvMingXi)
        expAdapter.setOnLoadMoreListener({ loadExpList(true) }, rvMingXi)
        expAdapter.setEmptyView(R.layout.empty_jiao_yi_ming_xi)
        // Starts the next page when five items from the end are reached, not only at the very end.
        expAdapter.setPreLoadNumber(5)
        // adapter is set only after setup, so a response arriving earlier finds it null and its
        // adapter calls do nothing.
        adapter = expAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
