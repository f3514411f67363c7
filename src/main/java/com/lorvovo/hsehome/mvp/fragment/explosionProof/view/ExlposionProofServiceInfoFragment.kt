/*
 * Shows the details of one service, fetched by the id given to newInstance, and lets the user
 * share a screenshot of them or go on to buy. onCreate starts the request as soon as the fragment
 * exists, and the response is bound only if a view exists by then. onViewCreated separately wires
 * the top bar and the buy button through initView. bindData fills the header, the provider block
 * and a stack of key-value rows, and keeps a copy of the service for the buy button.
 * captureShareImage returns a path kept in tempSharePath, whose file is deleted before each new
 * capture and again in onDestroy.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.ImageShareHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ServiceProvider
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyKeyValueHtmlView
import com.lorvovo.hsehome.view.pop.PopMenuShare
import com.zzhoujay.richtext.RichText

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.uiThread

class ExlposionProofServiceInfoFragment : BaseBackFragment() {

    /**
     * The id travels in the fragment arguments, so the fragment can read it again in onCreate and
     * when building the share image, rather than holding it in a field.
     */
    companion object Factory {
        private const val ARG_SERVICE_ID = "arg_service_id"

        @JvmStatic
        fun newInstance(mServiceId: String): ExlposionProofServiceInfoFragment {
            val mFragment = ExlposionProofServiceInfoFragment()
            mFragment.withArguments(
                ARG_SERVICE_ID to mServiceId
            )
            return mFragment
        }
    }


    // 所选服务详情
    private var serviceProvider: ServiceProvider? = null
    /**
     * Path of the most recent share capture; the empty default means nothing has been captured,
     * and both delete steps skip it then.
     */
    private var tempSharePath: String = ""

    /**
     * A null item returns before touching the view; otherwise every step uses requireView, so this
     * must run only while the view exists.
     */
    private fun bindData(item: ServiceProvider?) {
        item ?: return
        // The copy is what the buy button later hands to BuyCourseFragment; until this line runs
        // that field is null.
        this.serviceProvider = item.copy()
        requireView().findViewById<LinearLayout>(R.id.llContanier).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivCover).loadOss(item.serviceCoverUrl)
        requireView().findViewById<TextView>(R.id.tvTitle).text = item.serviceName
        requireView().findViewById<TextView>(R.id.tvTime).text =
            getString(R.string.face_course_learn_time, item.serverTime)
        // Price type "2" shows only the travel-expense label; containTravelExpense "1" picks "已",
        // and any other value, null included, picks "未".
        if (item.servicePriceType == "2") {
            requireView().findViewById<TextView>(R.id.tvMoney).text =
                getString(
                    R.string.face_course_learn_price_face,
                    if (item.containTravelExpense == "1") "已" else "未"
                )
        } else {
            // Both bounds are turned into Int and divided by 100 with integer division, so a
            // priceFrom of 12345 shows as 123 and the remainder is dropped.
            requireView().findViewById<TextView>(R.id.tvMoney).text = getString(
                R.string.face_course_learn_price,
                item.priceFrom.toInt() / 100,
                item.priceTo.toInt() / 100,
                if (item.containTravelExpense == "1") "已" else "未"
            )
        }
        // Only objType "user" takes the personal name, avatar and the REALNAME/EXPERT badges;
        // every other objType is shown as an organization with REAL/HSE badges.
        if (item.objType == "user") {
            requireView().findViewById<TextView>(R.id.tvProviderName).text = item.showname
            requireView().findViewById<CircleImageView>(R.id.itemIvHead).loadOss(item.avatarPicUrl)
            requireView().findViewById<ImageView>(R.id.ivCertified).apply {
                when (item.verifyCode) {
                    "REALNAME" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.user_attest_personal)
                    }
                    "EXPERT" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.user_attest_expert)
                    }
                    else -> {
                        visibility = View.GONE
                    }
                }
                // 点击了认证图标
                setOnClick {
                    // The badge click posts a StartFragmentEvent through EventBus instead of
                    // calling start here, passing the provider id and true for the user branch.
                    EventBus.post(
                        StartFragmentEvent(
                            SaferInformationFragment.newInstance(
                                item.objId,
                                true
                            )
                        )
                    )
                }
            }
        } else {
            // 组织信息
            requireView().findViewById<TextView>(R.id.tvProviderName).text = item.companyName
            requireView().findViewById<CircleImageView>(R.id.itemIvHead).loadOss(
                item.companyLogoPicUrl
            )
            requireView().findViewById<ImageView>(R.id.ivCertified).apply {
                when (item.cpyVerifyCode) {
                    "REAL" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.company_enterprise_attest)
                    }
                    "HSE" -> {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.company_agency_attest)
                    }
                    else -> {
                        visibility = View.GONE
                    }
                }
                // 点击了认证图标
                setOnClick {
                    EventBus.post(
                        StartFragmentEvent(
                            SaferInformationFragment.newInstance(
                                item.objId,
                                false
                            )
                        )
                    )
                }
            }
        }
        // The avatar opens the same screen as the badge, with the boolean computed from objType,
        // so it matches whichever branch ran above.
        requireView().findViewById<CircleImageView>(R.id.itemIvHead).apply {
            setOnClick {
                EventBus.post(
                    StartFragmentEvent(
                        SaferInformationFragment.newInstance(
                            item.objId,
                            item.objType == "user"
                        )
                    )
                )
            }
        }
        // Names are joined with "、" except after the last one: [A, B, C] gives "A、B、C". A null or
        // empty list gives an empty string, which addInfoRow then skips.
        val industriesBuilder = StringBuilder()
        item.industries?.forEachIndexed { index, industriesBean ->
            if (index != item.industries!!.size - 1) {
                industriesBuilder.append(industriesBean.name + "、")
            } else {
                industriesBuilder.append(industriesBean.name)
            }
        }
        // Rows are appended in call order, so this sequence sets the order on screen; fields that
        // are null or empty produce no row.
        addInfoRow(
            industriesBuilder.toString(), getString(
                R.string.target_industries
            )
        )
        //  所属专项
        addInfoRow(item.claName, getString(R.string.special_project))
        addInfoRow(item.applyCrowd, getString(R.string.for_people))
        addInfoRow(item.description, getString(R.string.service_introduce))
        addInfoRow(item.equipmentCommand, getString(R.string.equip_demand))
        addInfoRow(item.serviceScheme, getString(R.string.service_project))
        addInfoRow(item.serviceResult, getString(R.string.service_result))
        // The value here is a formatted string, not the raw field, so a zero expertNum does not by
        // itself drop this row.
        addInfoRow(getString(R.string.s_people, item.expertNum), getString(R.string.expert_num))
        addInfoRow(item.expertDescription, getString(R.string.expert_exp_and_description))
    }

    // 加载服务详情
    private fun loadServiceDetail(serviceId: String) {
        RetrofitApis.getEPServiceDetail(serviceId, object :
            MyObserver<BaseResult<ServiceProvider>>(context) {
            override fun next(requestResult: BaseResult<ServiceProvider>) {
                // On a nonzero code the message is shown and the fragment closes itself.
                if (requestResult.codeIsZero()) {
                    // The response can arrive when no view exists, and bindData would throw there,
                    // so the result is only bound while the view is present.
                    if (view != null) {
                        bindData(requestResult.data)
                    }
                } else {
                    showToast(requestResult.message)
                    pop()
                }
            }

            override fun error(throwable: Throwable) {
            }
        })
    }

    /**
     * Each call adds a new view to llContanier and nothing here removes old ones, so binding twice
     * on the same view would repeat every row.
     */
    private fun addInfoRow(value: String?, title: String) {
        if (value.isNullOrEmpty()) {
            return
        }
        val keyValue =
            MyKeyValueHtmlView(context!!).apply {
                setHtmlText(value, title)
            }
        requireView().findViewById<LinearLayout>(R.id.llContanier)
            .addView(keyValue)
    }


    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).apply {
            setOnClick { pop() }
        }
        // The right side of the top bar is shown with only the share icon; the more icon stays
        // hidden.
        requireView().findViewById<LinearLayout>(R.id.topLlRight).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.topMore).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.topShare).apply {
            setOnClick {
                showSharePop()
            }
        }
        requireView().findViewById<SuperTextView>(R.id.tvBuy).apply {
            setOnClick {
                // Passes whatever serviceProvider holds at tap time, which is null if the detail
                // has not been bound yet.
                start(BuyCourseFragment.newInstance(null, serviceProvider))
            }
        }

    }

    private fun showSharePop() {
        val pop = PopMenuShare(
            context!!,
            object :
                PopMenuShare.OnPopItemClickListener {
                override fun onItemClick(type: String) {
                    // The previous capture is removed before a new one is made, so at most one
                    // share file is kept at a time.
                    if (tempSharePath.isNotEmpty()) {
                        val file = File(tempSharePath)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                    val outViews = view?.findViewById<LinearLayout>(R.id.rlRootView)
                    outViews?.apply {
                        // The top bar is hidden through uiThread while the capture itself runs in
                        // the background block.
                        doAsync {
                            uiThread {
                                requireView().findViewById<RelativeLayout>(R.id.topBar).visibility =
                                    View.GONE
                            }
                            // The helper gets the root and top bar views, the share type chosen in
                            // the popup, a fixed tag and the service id from the arguments, using
                            // "" when that argument is missing.
                            tempSharePath = ImageShareHelper(
                                context,
                                requireView().findViewById(R.id.rlRootView),
                                requireView().findViewById(R.id.topBar),
                                type,
                                "share_feat_service",
                                arguments?.getString(ARG_SERVICE_ID) ?: ""
                            ).captureShareImage()
                        }
                    }
                }
            }
        )
        pop.showPopupWindow()
    }

    /**
     * BaseBackFragment inflates the layout returned here.
     */
    override fun getLayoutId(): Int = R.layout.fragment_explosion_proof_service_info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the view exists, which is why the callback checks view before
        // binding.
        loadServiceDetail(arguments?.getString(ARG_SERVICE_ID) ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The last share file is removed when the fragment is destroyed, using the same check as
        // before a new capture, and RichText.clear is then called with this fragment's context.
        if (tempSharePath.isNotEmpty()) {
            val file = File(tempSharePath)
            if (file.exists()) {
                file.delete()
            }
        }
        RichText.clear(context)
    }
}
