/*
 * Shows the user's real-name verification record and its review state. When the view is created,
 * it reads the REALNAME verify entry from the cached session and picks a record id. It fetches
 * that record and switches the status views on ovrStatus. It also listens on the EventBus so that
 * the integer event 106 repeats this load. The re-certify button, which is visible only in the
 * failed state, opens the explanation screen through ExplainClickListener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.VerifyInfoBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_set_personal_identity_cert_detail.*
import org.jetbrains.anko.textColor

/**
 * 个人实名认证
 */
class PersonalIdentityCertDetailFragment : BaseBackFragment() {

    /**
     * The layout resource id, resolved once and handed back by getLayoutId.
     */
    private val layout by lazy { R.layout.fragment_set_personal_identity_cert_detail }

    companion object {
        @JvmStatic
        fun newInstance(): PersonalIdentityCertDetailFragment {

            return PersonalIdentityCertDetailFragment()
        }
    }

    /**
     * Fetches one verification record by id. A zero result code renders it; any other code shows
     * the server message as a toast.
     */
    private fun loadVerifyRecord(id: Int) {
        RetrofitApis.getVerifyRecordInfo(id, object : MyObserver<BaseResult<VerifyInfoBean>>(context) {
            override fun next(result: BaseResult<VerifyInfoBean>) {
                if (result.codeIsZero()) {
                    showVerifyInfo(result.data)
                } else {
                    showToast(result.message)
                }
            }

            // The failure callback is empty, so a failed request leaves the views as they were.
            override fun error(e: Throwable) {

            }

        })

    }

    /**
     * A null record renders nothing. Status 1 means pending and 10 means passed; every other value
     * takes the failure branch, which shows verifyNotice as the reason.
     */
    private fun showVerifyInfo(verifyInfoBean: VerifyInfoBean?) {
        verifyInfoBean?.apply {
            fillPersonalInfo(this)
            when (ovrStatus) {
                1 -> {
                    //待审核

                    //隐藏审核失败视图
                    tvNotPassTitle.visibility = View.GONE
                    tvNotPassReason.visibility = View.GONE

                    //文字样式改为 待审核
                    tvVerifyStatus.visibility = View.VISIBLE
                    tvVerifyStatus.text = getString(R.string.under_review_)
                    // context!! assumes the fragment is still attached when the response arrives.
                    tvVerifyStatus.textColor = ContextCompat.getColor(context!!, R.color.standard_text_black_262626)

                    //隐藏认证成功图标
                    ivCertSuc.visibility = View.GONE
                    //隐藏重新认证按钮
                    tvCommit.visibility = View.GONE
                }
                10 -> {
                    //认证成功

                    //显示认证成功图标
                    ivCertSuc.visibility = View.VISIBLE
                    //隐藏审核失败视图
                    tvNotPassTitle.visibility = View.GONE
                    tvNotPassReason.visibility = View.GONE
                    //隐藏重新认证按钮
                    tvCommit.visibility = View.GONE
                }
                else -> {
                    //其他  认证失败

                    //显示审核失败视图
                    tvNotPassTitle.visibility = View.VISIBLE
                    tvNotPassReason.visibility = View.VISIBLE
                    // The label selects the fragment's view, while verifyNotice is read from the
                    // record through the apply receiver.
                    this@PersonalIdentityCertDetailFragment.tvNotPassReason.text = verifyNotice

                    tvVerifyStatus.visibility = View.VISIBLE
                    tvVerifyStatus.textColor = ContextCompat.getColor(context!!, R.color.standard_warning_red)
                    tvVerifyStatus.text = getString(R.string.cert_not_pass)

                    //隐藏认证成功图标
                    ivCertSuc.visibility = View.GONE
                    //显示重新认证按钮
                    tvCommit.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun registerEventBus() {
        // Subscribes to events of every type. Only a value equal to the boxed Int 106 triggers a
        // reload; all other events are ignored.
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {
            override fun onEvent(obj: Any?) {
                when (obj) {
                    106 -> {
                        loadVerifyStatus()
                    }
                }
            }

            override fun onError(throwable: Throwable?) {
            }

        })
    }

    private fun initClickListeners() {
        centerTitle.text = getString(R.string.identity_cert)
        leftArrow.setOnClickListener { this@PersonalIdentityCertDetailFragment.pop() }


        // The same shared listener object serves every instance of this fragment.
        tvCommit.setOnClickListener(ExplainClickListener)
    }

    /**
     * If any link in the session → userInfo → verifyList → REALNAME chain is null, no request is
     * made. verifyStatus 1 loads lastSuccessOvrId; any other status loads lastOvrId.
     */
    private fun loadVerifyStatus() {
        val sessionInfo = UserUtils.getSessionInfo()
        sessionInfo?.apply {
            this.userInfo?.apply {
                this.verifyList?.apply {
                    this.REALNAME?.apply {
                        //判断realname是否认证成功
                        if (this.verifyStatus == 1) {
                            //认证成功,加载认证成功的信息
                            this@PersonalIdentityCertDetailFragment.loadVerifyRecord(this.lastSuccessOvrId)
                        } else {
                            //未认证成功,加载最后一次认证的信息
                            this@PersonalIdentityCertDetailFragment.loadVerifyRecord(this.lastOvrId)
                        }

                    }
                }
            }
        }

    }

    /**
     * A missing realname shows as an empty string. nationalCode must be non-null, or the !!
     * throws.
     */
    private fun fillPersonalInfo(verifyInfoBean: VerifyInfoBean) {
        tvName.rightText = verifyInfoBean.verifyPersonalInfoBean?.realname ?: ""
        var idCard = verifyInfoBean.verifyPersonalInfoBean?.nationalCode
        // IDs of 18 or more characters keep their first 3 and last 4 characters. An 18-character
        // ID has its middle 11 characters replaced by 11 asterisks, which keeps the length at 18.
        // A 20-character ID loses 13 characters to the 11 asterisks and becomes 18 long. Shorter
        // IDs are shown unmasked.
        tvIdCard.rightText = if (idCard!!.length >= 18) {
            idCard = idCard.replace(idCard.substring(3, idCard.length - 4), "***********", false)
            idCard
        } else {
            idCard
        }
    }

    override fun getLayoutId(): Int {
        return layout
    }

    /**
     * Empty, because all setup runs in onViewCreated.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }


    /**
     * The synthetic view references are used only after super.onViewCreated. The load is
     * asynchronous, so the listeners set up right after it are in place before the views are
     * filled.
     */
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        loadVerifyStatus()
        //注册通信事件
        registerEventBus()
        initClickListeners()

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

}
