/*
 * Shows the details of one hazard report and the actions the current user may take on it.
 * onViewCreated reads the check-copy flag, sets up the title bar and list, and subscribes to the
 * event bus. It then calls readArguments, which stores cptrId and asks the presenter to load the
 * report. The presenter answers through onDetailLoaded, which fills the key-value rows, mounts an
 * attachment download fragment, refills the adjust-info list and picks the bottom buttons. Each
 * button posts a StartFragmentEvent instead of navigating itself, and two bus events reopen this
 * screen with fresh data.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.inspection.CptReplyItemView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.file.view.DownloadFragment
import com.lorvovo.hsehome.mvp.fragment.my.adapter.troublereport.AdjustInfoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptrAdjustInfo
import com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble.TroubleDetailPresenter
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyKeyValueView
import org.jetbrains.anko.support.v4.withArguments

class TroubleDetailFragment : MvpBackFragment<CptReplyItemView, TroubleDetailPresenter>(), CptReplyItemView {
    /**
     * Created in initViews over the adjustInfos list, so it is null until the view exists and
     * later calls use safe access.
     */
    private var adapter: AdjustInfoAdapter? = null
    /**
     * True hides the whole bottom bar in setBottomButtons. It is also sent to the presenter and
     * carried into any reopened instance.
     */
    private var checkCopy = false

    /**
     * The same list object is handed to the adapter; onDetailLoaded clears and refills it in place
     * rather than replacing it.
     */
    private var adjustInfos = arrayListOf<CptrAdjustInfo>()
    /**
     * Empty until readArguments runs; every load and every action button's target fragment uses
     * this id.
     */
    private var cptrId = ""
    override fun getLayoutId() = R.layout.fragment_trouble_detail
    override fun createPresenter() = TroubleDetailPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before readArguments because loadData passes checkCopy to the presenter; a missing
        // key gives false.
        checkCopy = arguments?.getBoolean("arg_is_check_copy_trouble") ?: false
        // Views and the adapter are set up before readArguments starts the load, so onDetailLoaded
        // has a list and a bottom bar to fill.
        initViews()
        subscribeEvents()
        readArguments()
    }

    /**
     * The default lets onViewCreated use the fragment's own arguments, while onNewBundle passes
     * the new bundle. A missing id becomes "" and the load is still requested.
     */
    private fun readArguments(args: Bundle? = arguments) {
        cptrId = args?.getString("arg_cp_id") ?: ""
        loadData()
    }

    override fun onNewBundle(args: Bundle?) {
        super.onNewBundle(args)
        // Only the id is re-read here; checkCopy keeps the value read in onViewCreated.
        readArguments(args)
    }

    private fun subscribeEvents() {
        // Subscribes to every event type, so every posted object reaches onEvent and only the two
        // matching values act. The subscription is registered with getDisposables().
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onError(thr: Throwable?) {
                Logger.d(thr)
            }

            override fun onEvent(any: Any?) {
                Logger.d(any)
                // reply or audit updated: reopen with fresh data
                when (any) {
                    // The fresh instance gets cptrId and this screen's check-copy flag, and
                    // replaces this screen.
                    17009,
                    17012 -> this@TroubleDetailFragment.startWithPop(TroubleDetailFragment.newInstance(this@TroubleDetailFragment.cptrId, this@TroubleDetailFragment.checkCopy))
                }
            }
        })
    }

    private fun initViews() {
        val tvCenter = requireView().findViewById<TextView>(R.id.centerTitle)
        tvCenter.text = "隐患详情"
        val ivBack = requireView().findViewById<ImageView>(R.id.leftArrow)
        ivBack.setOnClickListener {
            this.pop()
        }
        // The adapter gets the shared adjustInfos list and this fragment.
        adapter = AdjustInfoAdapter(R.layout.item_trouble_detail,adjustInfos,this)
        requireView().findViewById<RecyclerView>(R.id.rvList).also {
            it.layoutManager = LinearLayoutManager(context)
            adapter!!.bindToRecyclerView(it)
        }

    }

    /**
     * Chooses buttons from cptrExceptionResult and, for "4", from cptrAuditStatus as well. A null
     * reply, or a code not listed, makes no call, so the bar keeps its previous state. Example:
     * result "4", audit "0" and isChSaPassed true give a left close button that opens
     * CloseTroubleFragment with "3" and a right commit button that opens it with "2".
     */
    private fun updateBottomActions(reply: CptReply?) {
        reply?.also {
            when (reply.cptrExceptionResult) {
                "0", "2", "6", "7" -> {
                    setBottomButtons(null, null, null, null)
                }
                "8" -> {
                    // Compares with the string form of the session user's huid; with no session
                    // that string is "null".
                    if (reply.cpMasterHuid == UserUtils.getSessionInfo()?.userInfo?.huid.toString()) {
                        setBottomButtons(null, getString(R.string.rectify_re_check), null, View.OnClickListener {
                            EventBus.post(StartFragmentEvent(TroublePublishFragment.newInstance("4", cptrId)))
                        })
                    } else {
                        setBottomButtons(null, null, null, null)
                    }
                }
                "4" -> {
                    when (reply.cptrAuditStatus) {
                        "0", "3" -> {
                            if (UserUtils.isChSaPassed()) {
                                setBottomButtons(getString(R.string.close_troble), getString(R.string.commit_change), View.OnClickListener {
                                    EventBus.post(StartFragmentEvent(CloseTroubleFragment.newInstance("3", cptrId)))
                                }, View.OnClickListener {
                                    EventBus.post(StartFragmentEvent(CloseTroubleFragment.newInstance("2", cptrId)))
                                })
                            } else {
                                setBottomButtons(null, getString(R.string.close_troble), null, View.OnClickListener {
                                    EventBus.post(StartFragmentEvent(CloseTroubleFragment.newInstance("3", cptrId)))
                                })
                            }
                        }
                        "1" -> {
                            setBottomButtons(null, getString(R.string.approve_rectify_measure), null, View.OnClickListener {
                                EventBus.post(StartFragmentEvent(TroublePublishFragment.newInstance("6", cptrId)))
                            })
                        }
                        "2" -> setBottomButtons(null, getString(R.string.approve_close_description), null, View.OnClickListener {
                            EventBus.post(StartFragmentEvent(CloseTroubleFragment.newInstance("3", cptrId)))
                        })
                        "4" -> {
                            setBottomButtons(null, null, null, null)
                        }
                    }
                }
                "5" -> {
                    // This branch checks cptrMasterHuid, while the "8" branch checks cpMasterHuid.
                    if (reply.cptrMasterHuid == UserUtils.getSessionInfo()?.userInfo?.huid.toString()) {
                        setBottomButtons(null, getString(R.string.publish_rectify_result), null, View.OnClickListener {
                            EventBus.post(StartFragmentEvent(TroublePublishFragment.newInstance("5", cptrId)))
                        })
                    } else {
                        setBottomButtons(null, null, null, null)
                    }
                }
            }
        }
    }

    /**
     * The bar is gone when both titles are null or empty, or when checkCopy is true. Otherwise
     * each button is shown only if its title is present. Example: (null, "X", null, l) hides the
     * left button and shows "X" on the right, wired to l.
     */
    private fun setBottomButtons(title1: String?, title2: String?, listener1: View.OnClickListener?, listener2: View.OnClickListener?) {
        val llBottom = requireView().findViewById<LinearLayout>(R.id.llBottom)
        llBottom.visibility = if ((title1.isNullOrEmpty() && title2.isNullOrEmpty()) || checkCopy) View.GONE else View.VISIBLE
        requireView().findViewById<SuperTextView>(R.id.stvLeft).also {
            if (title1.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = title1
            }
        }
        requireView().findViewById<SuperTextView>(R.id.stvRight).also {
            if (title2.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = title2
            }
        }
        // Listeners are set even on hidden buttons. Passing null clears a listener left over from
        // an earlier state.
        requireView().findViewById<SuperTextView>(R.id.stvLeft).setOnClickListener(listener1)
        requireView().findViewById<SuperTextView>(R.id.stvRight).setOnClickListener(listener2)
    }

    override fun onDetailLoaded(data: CptReply) {
        // Buttons are set first, from the status fields, before any row is filled.
        updateBottomActions(data)
        val mkvName = requireView().findViewById<MyKeyValueView>(R.id.mkvName)
        mkvName.setRightText(data.cpName)
        // The task row is hidden only for type "2" with empty content; other types show it even
        // when the content is empty.
        val isExamTask = data.cpType == "2"
        val cptContent = data.cptContent
        val task = requireView().findViewById<MyKeyValueView>(R.id.mkvTask)
        if (isExamTask && cptContent.isNullOrEmpty()) {
            task.visibility = View.GONE
        } else {
            task.visibility = View.VISIBLE
            task.setRightText(cptContent)
        }
        val reporter = requireView().findViewById<MyKeyValueView>(R.id.mkvReporter)
        reporter.setRightText(data.cptrReporter)
        val time = requireView().findViewById<MyKeyValueView>(R.id.mkvTime)
        time.setRightText(DateUtils.formatDateOnly(data.cptrCreatedAt))
        val mkvLocation = requireView().findViewById<MyKeyValueView>(R.id.mkvLocation)
        mkvLocation.setRightText(data.cptrHazardAddress)
        val mkvDescription = requireView().findViewById<MyKeyValueView>(R.id.mkvDescription)
        mkvDescription.setRightText(data.cptrHazardContent)
        val mkvSuggest = requireView().findViewById<MyKeyValueView>(R.id.mkvSuggest)
        // An empty advice string shows the placeholder text instead of a blank value.
        mkvSuggest.setRightText(if (data.cptrAdvice.isEmpty()) "未填写" else data.cptrAdvice)

        if (data.cptrReplyAttachments.isNullOrEmpty()) {
            val tvAttach = requireView().findViewById<TextView>(R.id.tvAttach)
            tvAttach.visibility = View.GONE
        } else {
            val tvAttach = requireView().findViewById<TextView>(R.id.tvAttach)
            tvAttach.visibility = View.VISIBLE
            val file = data.cptrReplyAttachments
            val fragment = DownloadFragment.newInstance(file,true)
            val transaction = childFragmentManager.beginTransaction()
            // replace rather than add, so each reload swaps the download fragment in flDownload
            // instead of stacking another one.
            transaction.replace(R.id.flDownload,fragment)
            transaction.commit()

        }
        // With no adjust info, the list keeps whatever an earlier load put there.
        if (data.cptrAdjustInfo.isNullOrEmpty()) {
            return
        }
        adjustInfos.clear()
        adjustInfos.addAll(data.cptrAdjustInfo)
        adapter?.setNewData(adjustInfos)
        // Marks the list as fully loaded, so no further page is requested.
        adapter?.loadMoreEnd()
    }

    /**
     * Does nothing while the presenter is null.
     */
    fun loadData() {
        presenter?.loadTroubleDetail(cptrId, checkCopy)
    }

    /**
     * A failed load leaves the screen unchanged.
     */
    override fun onDetailLoadFailed() {
    }

    companion object {

        /**
         * The argument keys match those read in onViewCreated and readArguments.
         */
        fun newInstance(cptrId: String, isCheckCopyTrouble: Boolean? = false): TroubleDetailFragment {
            val fragment = TroubleDetailFragment()
            fragment.withArguments(
                    "arg_cp_id" to cptrId, "arg_is_check_copy_trouble" to isCheckCopyTrouble)
            return fragment
        }
    }
}
