/*
 * Shows the detail screen for one service request, whose id is passed in as a fragment argument.
 * onViewCreated stores the id and wires up the top bar, the contact button and two child tabs, and
 * onLazyInitView then fetches the request and binds it, closing the screen if the fetch fails. The
 * bound request is kept in demandBean, which the share flow and the apply-result dialogs read
 * later. Tapping contact checks certification, then either sends an apply call or opens a dialog;
 * the dialog's type code sets its button labels and what confirm does.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.activity.bean.ShareParams
import com.lorvovo.hsehome.mvp.fragment.common.FeedBackEntryFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofApplyDemandResultBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDemandBean
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalCertificationInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.TissueAttestFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.CommomDialog
import kotlinx.android.synthetic.main.fragment_explosion_proof_demand_info.*
import org.jetbrains.anko.support.v4.withArguments

class ExplosionProofDemandInfoFragment : BaseBackFragment() {
    private val layout by lazy { R.layout.fragment_explosion_proof_demand_info }
    /**
     * Stays empty until onViewCreated reads the argument; loadDemandDetail, applyDemand and
     * shareDemand all send this value.
     */
    private var osrId = ""

    companion object {
        @JvmStatic
        fun newInstance(mOsrId: String): ExplosionProofDemandInfoFragment {
            val fragment = ExplosionProofDemandInfoFragment()
            // This key must match the one read in onViewCreated, or osrId falls back to an empty
            // string.
            fragment.withArguments(
                    "arg_osr_id" to mOsrId
            )
            return fragment
        }
    }

    /**
     * Null until the first successful bindDemand. While it is null, shareDemand does nothing, and
     * the "PH20000" branch of applyDemand shows the not-provided text for every contact field,
     * because null needConnect is not equal to 0.
     */
    var demandBean: ExplosionProofDemandBean? = null
        private set

    private fun loadDemandDetail() {
        RetrofitApis.getEPDemandDetail(osrId, object :
                MyObserver<BaseResult<ExplosionProofDemandBean>>(context) {
            override fun next(result: BaseResult<ExplosionProofDemandBean>) {
                // A non-zero result code shows the server message and closes the screen. A network
                // error in error() closes it without a message.
                if (result.codeIsZero()) {
                    bindDemand(result.data)
                } else {
                    showToast(result.message)
                    pop()
                }
            }

            override fun error(e: Throwable) {
                pop()
            }

        }
        )
    }

    private fun bindDemand(demand: ExplosionProofDemandBean?) {
        // Null data leaves the views as they are, and demandBean stays unset.
        demand?.let {
            clAll.visibility = View.VISIBLE
            // A copy is stored, so later reads use the values that were bound here.
            demandBean = demand.copy()
            tvTitle.text = SpanUtils().run {
                // A serverType of 0 selects the first bracketed label, and any other value selects
                // the second. The link colour is set right after this append.
                append(if (demand.serverType == 0) "【面授培训】" else "【现场咨询】")
                setForegroundColor(resources.getColor(R.color.standard_link_blue4670A8))
                append(demand.title)
                create()
            }
            tvMoney.text = SpanUtils().run {
                // When rewardDefined is 0 the budget reads as negotiable. Otherwise each bound is
                // divided by 100 before display, so a rewardMin of 150000 shows as 1500.
                val content = if (demand.rewardDefined == 0) "面议" else "¥${demand.rewardMin / 100}-¥${demand.rewardMax / 100}"
                append("预算：$content")
                // An open request (osrStatus 0) gets a red budget and a gray travel-expense note.
                // Any other status shows both in black.
                setForegroundColor(
                        if (demand.osrStatus == 0) ContextCompat.getColor(context!!, R.color.red_FF521E)
                        else ContextCompat.getColor(context!!, R.color.standard_text_black_262626)
                )
                append("\t\t(${if (demand.containTravelExpense == 0) "未" else "已"}包含差旅费）")
                setForegroundColor(
                        if (demand.osrStatus == 0) ContextCompat.getColor(context!!, R.color.standard_text_gray_999999)
                        else ContextCompat.getColor(context!!, R.color.standard_text_black_262626)
                )
                create()

            }
            // The completed badge and the contact button are shown in turn: the button appears
            // only when osrStatus is 0, so applyDemand can only be reached for open requests.
            ivComplete.visibility = if (demand.osrStatus == 0) View.GONE else View.VISIBLE
            tvContact.visibility = if (demand.osrStatus == 0) View.VISIBLE else View.GONE
        }
    }

    private fun applyDemand() {
        // The request body is a JSON object with the single key osr_id, for example
        // {"osr_id":"abc"}.
        val params = HashMap<String, String>()
        params["osr_id"] = osrId
        val paramsString = Gson().toJson(params)
        RetrofitApis.applyDemand(paramsString, object : MyObserver<BaseResult<ExplosionProofApplyDemandResultBean>>(context) {
            override fun next(result: BaseResult<ExplosionProofApplyDemandResultBean>) {
                if (result.codeIsZero()) {
                    // On success a type-2 dialog is shown. Its confirm opens the chat screen, and
                    // a null or empty phone number is replaced by a tab character in the message.
                    showTipDialog(getString(R.string.apply_suc), getString(R.string.worker_will_call_you_later, if (result.data.phoneNum.isNullOrEmpty()) "\t" else result.data.phoneNum), 2)
                } else if (result.code == "PH20000") {
                    if (demandBean?.needConnect == 0) {
                        showTipDialog("", getString(R.string.you_already_apply), 2)
                    } else {
                        showTipDialog(getString(R.string.demander_information),
                                getString(R.string.demander_information_detail,
                                        if (demandBean?.customerCompany.isNullOrEmpty()) getString(R.string.not_provide) else demandBean?.customerCompany,
                                        if (demandBean?.customerMobile.isNullOrEmpty()) getString(R.string.not_provide) else demandBean?.customerMobile,
                                        if (demandBean?.customerEmail.isNullOrEmpty()) getString(R.string.not_provide) else demandBean?.customerEmail
                                ), 3)
                    }
                } else {
                    showToast(result.message)
                }
            }

            // Network failures are ignored here: the screen stays open and no message is shown.
            override fun error(e: Throwable) {
            }

        })
    }

    private fun openChat() {
        EventBus.post(StartFragmentEvent(FeedBackEntryFragment.newInstance()))
    }

    private fun shareDemand() {
        // Does nothing until the detail has been loaded.
        demandBean?.let { demandBean ->
            val shareParams = ShareParams()
            shareParams.link = demandBean.shareLink
            shareParams.title = demandBean.title
            // Replaces img, p and font tags with spaces and leaves other markup in place, so
            // "<p>abc</p>" becomes " abc ".
            shareParams.desc = demandBean.brief.replace("<img[^>]*>".toRegex(), " ")
                    .replace("<img[^>]*/>".toRegex(), " ")
                    .replace("</img>".toRegex(), " ")
                    .replace("<p[^>]*>".toRegex(), " ")
                    .replace("</p>".toRegex(), " ")
                    .replace("<font[^>]*>".toRegex(), " ")
                    .replace("</font>".toRegex(), " ")
            shareParams.icon = "https://static.example/icon_app/an.png"
            shareParams.actionCode = "share_service_request"
            // Carries the request id alongside the action code. The whole object is serialised to
            // JSON and passed to showSharePop.
            shareParams.params = osrId
            val shareParamsStr = Gson().toJson(shareParams)
            showSharePop(shareParamsStr)
        }
    }

    // type: 0 expert certification, 1 company certification, 2 contact the administrator, 3 demander information
    private fun showTipDialog(title: String, str: String, type: Int) {
        // Confirm has an action only for types 0 to 2: expert certification, company certification
        // or chat. Type 3, or cancel, does nothing in this callback.
        CommomDialog(context!!, str, object : CommomDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                if (confirm) {
                    when (type) {
                        0 -> {
                            start(PersonalCertificationInfoFragment.newInstance(true))
                        }
                        1 -> {
                            start(TissueAttestFragment.newInstance())
                        }
                        2 -> {
                            openChat()
                        }
                    }
                }
            }
        }).setTitleHint(title.isEmpty())
                .setTitle(title)
                .setContentGravity(Gravity.START)
                .setPositiveButton(
                        when (type) {
                            0 -> {
                                getString(R.string.go_certification)
                            }
                            1 -> {
                                getString(R.string.go_certification)
                            }
                            2 -> {
                                getString(R.string.contact_the_administrator)
                            }
                            3 -> {
                                getString(R.string.know)
                            }
                            else -> {
                                ""
                            }
                        }
                )
                .setNegativeButton(
                        when (type) {
                            // Type 3 gets an empty negative label, and setNegativeButtonHint(type
                            // == 3) is passed true for it, so that dialog offers only the
                            // acknowledge button.
                            0 -> {
                                getString(R.string.cancel)
                            }
                            1 -> {
                                getString(R.string.cancel)
                            }
                            2 -> {
                                getString(R.string.know)
                            }
                            else -> {
                                ""
                            }
                        }
                )
                .setNegativeButtonHint(type == 3)
                .show()
    }

    /**
     * Replaced with the two tab fragments in initView; the pager adapter reads its pages from this
     * list.
     */
    private var fragments = ArrayList<Fragment>()
    private fun initView() {
        leftArrow.setOnClick {
            pop()
        }
        centerTitle.text = getString(R.string.demand_detail)
        topLlRight.visibility = View.VISIBLE
        topMore.visibility = View.GONE
        topShare.setOnClick {
            shareDemand()
        }
        // Runs only for a logged-in user. In personal mode the user's verifyCode must be "EXPERT";
        // otherwise the company verifyCode must be "REAL" or "HSE". Failing the check opens a
        // type-0 or type-1 dialog that leads to the matching certification screen.
        tvContact.setOnClickIsLoginIn {
            if (UserUtils.isPersonalMode()) {
                if (UserUtils.getSessionInfo()?.userInfo?.verifyCode == "EXPERT") {
                    applyDemand()
                } else {
                    showTipDialog("", getString(R.string.please_finish_expert_cetification_first), 0)
                }
            } else {
                if (UserUtils.getSessionInfo()?.companyInfo?.verifyCode == "REAL" || UserUtils.getSessionInfo()?.companyInfo?.verifyCode == "HSE") {
                    applyDemand()
                } else {
                    showTipDialog("", getString(R.string.please_finish_company_cetification_first), 1)
                }
            }
        }
        val tabTitles = arrayOf(
                getString(R.string.demand_detail),
                getString(R.string.demand_company)
        )
        // Both tabs are the same child fragment; the false/true flag is what separates the detail
        // tab from the company tab.
        val tabFragments: Array<Fragment> = arrayOf(
                ExplosionProofDemandInfoChildFragment.newInstance(false),
                ExplosionProofDemandInfoChildFragment.newInstance(true)
        )
        // The adapter reads from this list, so its order must match tabTitles.
        fragments = arrayListOf(*tabFragments)
        vpViewPager.setAdapter(object : FragmentPagerAdapter(childFragmentManager) {

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles[position]
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        })
        // With two pages the limit is 1, so both tabs stay loaded when switching between them.
        vpViewPager.offscreenPageLimit = fragments.size - 1
        // Bound after the adapter is set, so the tab strip takes its titles from getPageTitle.
        tabTabLayout.setViewPager(vpViewPager)
    }

    override fun getLayoutId(): Int {
        return layout
    }

    /**
     * The detail request is sent here and not in onViewCreated. It uses the osrId that
     * onViewCreated stored.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadDemandDetail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves osrId empty, and that empty id is then sent to the detail and
        // apply calls.
        osrId = arguments?.getString("arg_osr_id") ?: ""
        initView()
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
