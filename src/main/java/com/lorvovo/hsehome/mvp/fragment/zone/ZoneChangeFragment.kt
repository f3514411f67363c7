/*
 * Shows the zones the user has joined and follows, and lets them pick one as their default home
 * zone. In normal mode, tapping a row opens that zone's URL, either through UserUtils scheme
 * handling or by posting a web view fragment on EventBus. Tapping the right title switches to edit
 * mode. In edit mode a checkbox picks a zone, and the pick is mirrored into both adapters; a
 * second tap saves the pick through requestSetDefaultZone, which reloads both lists on success.
 * isEditing and selectedZoneId are shared by the click handlers, and both item lists are the same
 * instances the adapters display.
 */
package com.lorvovo.hsehome.mvp.fragment.zone

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.home.view.CooperationZoneFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.mvp.fragment.zone.adapter.FocusZoneAdapter
import com.lorvovo.hsehome.mvp.fragment.zone.adapter.JoinZoneAdapter
import com.lorvovo.hsehome.mvp.fragment.zone.bean.FocusZoneItems
import com.lorvovo.hsehome.mvp.fragment.zone.bean.JoinZoneItems
import com.lorvovo.hsehome.mvp.fragment.zone.bean.MyRelateZoneBean
import com.lorvovo.hsehome.mvp.fragment.zone.fragment.SafeHomeFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_zone_change.*
import org.jetbrains.anko.textColor

/**
 * 切换专区首页
 */
class ZoneChangeFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): ZoneChangeFragment = ZoneChangeFragment()
    }

    /**
     * True from the first right-title tap until the save request returns or back is pressed; it
     * decides what the right title and back arrow do and blocks row navigation.
     */
    private var isEditing: Boolean = false

    /**
     * Both adapters stay null until initView runs, so code that may run earlier uses safe calls on
     * them.
     */
    private var joinZoneAdapter: JoinZoneAdapter? = null
    private var followZoneAdapter: FocusZoneAdapter? =null

    /**
     * Empty means no zone was picked in this edit session. It is cleared when an edit is cancelled
     * with back; otherwise a later save reuses the last zone picked.
     */
    private var selectedZoneId:String = ""

    /**
     * On a zero code, edit mode is left and both lists reload so the new default shows. On a
     * non-zero code, edit mode is left without reloading. On a request error, edit mode is also
     * left without reloading.
     */
    private fun requestSetDefaultZone(zoneId: String) {
        RetrofitApis.getSetUserDefaultZone(zoneId, object : MyObserver<BaseResult<Any>>(context, false) {
            override fun error(e: Throwable) {
                showNormalMode()
                isEditing = false
            }

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()) {
                    showNormalMode()
                    loadMyZones()
                } else {
                    showNormalMode()
                }
                isEditing = false
            }


        })
    }


    override fun getLayoutId(): Int = R.layout.fragment_zone_change

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadMyZones()
    }

    /**
     *初始化视图
     */
    private fun initView() {
        // In edit mode back only cancels the edit and clears the checkbox in both lists; the
        // fragment is popped only from normal mode.
        leftArrow.setOnClickListener {
            if (isEditing) {
                showNormalMode()
                isEditing = false
                selectedZoneId = ""
                joinZoneAdapter?.setSelectedZoneId("")
                followZoneAdapter?.setSelectedZoneId("")
            } else {
                pop()
            }

        }

        centerTitle.text =getString(R.string.zone_set)
        showNormalMode()
        rightTitle.visibility = View.VISIBLE
        rightTitle.setOnClickListener {

            if (!isEditing) {
                isEditing = true //恢复true
                showSaveMode()
            } else {
                    // If the user saves without picking anything, the id reported by the join
                    // adapter as default is sent instead.
                    if(selectedZoneId.isEmpty()){
                        selectedZoneId = joinZoneAdapter!!.getDefaultZoneId() //获取默认专区
                    }
                requestSetDefaultZone(selectedZoneId)
            }

        }

        // Each adapter is given the fragment's own list instance, so loadMyZones refills these
        // lists in place rather than replacing them.
        joinZoneAdapter = JoinZoneAdapter(R.layout.item_zone_change, joinZoneItems)
        rvZoneChange.layoutManager = LinearLayoutManager(_mActivity)
        joinZoneAdapter!!.bindToRecyclerView(rvZoneChange)
        // Taps are filtered in order: fast repeats, the current default zone and edit mode are
        // ignored; a URL that handleSchemeUrl consumes stops there; anything else opens in a web
        // view.
        joinZoneAdapter!!.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            val item = joinZoneItems[position]
            if (item.isDefaultZone == 1) return@setOnItemClickListener
            if (isEditing) return@setOnItemClickListener
            if (UserUtils.handleSchemeUrl(item.jumpUrl)) return@setOnItemClickListener
            EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert(item.zoneName, item.jumpUrl)))
        }

        // Picking a zone in either list sets the same id on both adapters, so at most one checkbox
        // appears checked across the two lists.
        joinZoneAdapter!!.setOnItemChildClickListener { _, view, position ->
            val item = joinZoneItems[position]
            if (view.id == R.id.cbAddZone) {
                selectedZoneId = item.zoneId
                joinZoneAdapter?.setSelectedZoneId(item.zoneId)
                joinZoneAdapter?.notifyDataSetChanged()
                followZoneAdapter?.setSelectedZoneId(item.zoneId)
                followZoneAdapter?.notifyDataSetChanged()
            }
        }
        followZoneAdapter = FocusZoneAdapter(R.layout.item_follow_zone, focusZoneItems)
        rvMyFollowZone.layoutManager = LinearLayoutManager(_mActivity)
        followZoneAdapter!!.bindToRecyclerView(rvMyFollowZone)
        followZoneAdapter!!.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            val item = focusZoneItems[position]
            if (item.isDefaultZone == 1) return@setOnItemClickListener
            if (isEditing) return@setOnItemClickListener
            if (UserUtils.handleSchemeUrl(item.jumpUrl)) return@setOnItemClickListener
            EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstanceWithCert(item.zoneName, item.jumpUrl)))
        }

        // Mirror of the joined-list checkbox handler, so a pick here also clears any pick shown in
        // the joined list.
        followZoneAdapter!!.setOnItemChildClickListener { _, view, position ->
            val item = focusZoneItems[position]
            if (view.id == R.id.cbFollowZone) {
                selectedZoneId = item.zoneId
                followZoneAdapter?.setSelectedZoneId(item.zoneId)
                followZoneAdapter?.notifyDataSetChanged()
                joinZoneAdapter?.setSelectedZoneId(item.zoneId)
                joinZoneAdapter?.notifyDataSetChanged()
            }
        }
        //点击协同专区推广页
        clOtherZone.setOnClick {
            EventBus.post(StartFragmentEvent(CooperationZoneFragment.newInstance()))
        }
        //点击安心驿家首页
        cvHome.setOnClick {
            EventBus.post(StartFragmentEvent(SafeHomeFragment.newInstance()))
        }
    }

    /**
     * These lists are created when the fragment is constructed, before onViewCreated calls
     * initView, so the adapters never get an uninitialised list.
     */
    private val joinZoneItems = ArrayList<JoinZoneItems>()
    private val focusZoneItems = ArrayList<FocusZoneItems>()


    /**
     * 获取我加入的专区列表，我关注的专区列表
     */
    fun loadMyZones() {
        RetrofitApis.getMyRelateZone(object : MyObserver<BaseResult<MyRelateZoneBean>>(context, true) {
            override fun error(e: Throwable) {
                showToast(e.toString())
            }

            override fun next(result: BaseResult<MyRelateZoneBean>) {
                if (result.codeIsZero()) {
                    // Clearing and re-adding keeps the list instance the adapters already hold;
                    // handing the same list back through setNewData then refreshes each view.
                    joinZoneItems.clear()
                    joinZoneItems.addAll(result.data.joinZoneItems)
                    joinZoneAdapter?.setNewData(joinZoneItems)
                    joinZoneAdapter?.loadMoreComplete()
                    focusZoneItems.clear()
                    focusZoneItems.addAll(result.data.focusZoneItems)
                    followZoneAdapter?.setNewData(focusZoneItems)
                    followZoneAdapter?.loadMoreComplete()

                    // Each section header and its divider are made visible only when that list has
                    // items; nothing in this method hides them again.
                    if (joinZoneItems.isNotEmpty()) {
                        clMyAddZone.visibility = View.VISIBLE
                        view1.visibility = View.VISIBLE
                    }
                    if (focusZoneItems.isNotEmpty()) {
                        clMyFollowZone.visibility = View.VISIBLE
                        view2.visibility = View.VISIBLE
                    }
                } else {
                    showToast(result.message)
                }
            }
        })
    }

    /**
     * 显示正常模式，展示其他专区和安心驿家
     */
    private fun showNormalMode() {
        // initView calls this before the adapters exist, so the adapter calls do nothing on that
        // first call and only the title and cards change. context!! requires the fragment to be
        // attached when this runs.
        rightTitle.text = getString(R.string.set_home_page)
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        rightTitle.textColor = ContextCompat.getColor(context!!, R.color.black_262626)
        clOtherZone.visibility = View.VISIBLE
        cvHome.visibility = View.VISIBLE
        joinZoneAdapter?.setEditMode(false)
        followZoneAdapter?.setEditMode(false)
        joinZoneAdapter?.notifyDataSetChanged()
        followZoneAdapter?.notifyDataSetChanged()
    }

    /**
     * 显示保存状态，隐藏其他专区和安心驿家
     */
    private fun showSaveMode() {
        // Hiding the cooperation card and the home card leaves only the two lists on screen while
        // a default is being chosen.
        rightTitle.text = getString(R.string.save)
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        rightTitle.textColor = ContextCompat.getColor(context!!, R.color.green_53A616)
        clOtherZone.visibility = View.GONE
        cvHome.visibility = View.GONE
        joinZoneAdapter?.setEditMode(true)
        followZoneAdapter?.setEditMode(true)
        joinZoneAdapter?.notifyDataSetChanged()
        followZoneAdapter?.notifyDataSetChanged()
    }

}
