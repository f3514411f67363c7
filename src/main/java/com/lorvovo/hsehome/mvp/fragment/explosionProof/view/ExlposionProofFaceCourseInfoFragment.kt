/*
 * Shows the details of one face-to-face course, loaded by the id passed in the fragment arguments.
 * onLazyInitView requests the detail. On success, setCourseInfo stores a copy in courseBean, fills
 * the fixed views and appends key/value rows to llContanier. The buy and check buttons read
 * courseBean, which stays null until a load succeeds. The share button opens a menu; the picked
 * item triggers a screen capture whose file path is kept in sharePath, and that file is deleted
 * before the next capture and when the fragment is destroyed.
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
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.helper.ImageShareHelper
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofFaceCourseBean
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.view.MyKeyValueHtmlView
import com.lorvovo.hsehome.view.pop.PopMenuShare
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.fragment_explosion_proof_face_course_info.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.uiThread
import java.io.File

class ExlposionProofFaceCourseInfoFragment : BaseBackFragment() {
    override fun getLayoutId(): Int {
        return layout
    }
    private val layout by lazy {
        R.layout.fragment_explosion_proof_face_course_info
    }
    /**
     * Written only by setCourseInfo; the click handlers read it at click time, so they see null
     * before the request succeeds.
     */
    private var courseBean: ExplosionProofFaceCourseBean? = null


    companion object {
        @JvmStatic
        fun newInstance(mFcId: String): ExlposionProofFaceCourseInfoFragment {
            val fragment = ExlposionProofFaceCourseInfoFragment()
            fragment.withArguments(
                "arg_fc_id" to mFcId
            )
            return fragment
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // With no arguments the request is still sent, with an empty id.
        val id = arguments?.getString("arg_fc_id") ?: ""
        loadCourseDetail(id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        leftArrow.setOnClick {
            pop()
        }
        // The right side of the top bar is shown with only the share control; the more control is
        // hidden.
        topLlRight.visibility = View.VISIBLE
        topMore.visibility = View.GONE
        topShare.setOnClick {
            showSharePop()
        }

        val tvPayLearn = requireView().findViewById<SuperTextView>(R.id.tvBuy)
        tvPayLearn.setOnClick {
            // Passes whatever courseBean holds when clicked, null included.
            start(BuyCourseFragment.newInstance(courseBean))
        }

        val tvCheck = requireView().findViewById<SuperTextView>(R.id.tvCheck)
        tvCheck.setOnClick {
            // The example link is first offered to handleSchemeUrl; only when that returns false
            // and the link is non-empty is it opened as a web page with an empty title.
            if (!UserUtils.handleSchemeUrl(courseBean?.example)) {
                if (!courseBean?.example.isNullOrEmpty()) {
                    start(
                        MyWebViewFragment.FACTORY.newInstanceWithShareParams(
                            "",
                            courseBean?.example ?: ""
                        )
                    )
                }
            }
        }


    }

    private fun loadCourseDetail(fcId: String) {
        RetrofitApis.getEPFaceCourseDetail(fcId, object :
            MyObserver<BaseResult<ExplosionProofFaceCourseBean>>(context) {
            override fun next(result: BaseResult<ExplosionProofFaceCourseBean>) {
                // A non-zero code shows the server message and closes this screen; the error
                // callback leaves the screen as it is.
                if (result.codeIsZero()) {
                    setCourseInfo(result.data)
                } else {
                    showToast(result.message)
                    pop()
                }
            }

            override fun error(e: Throwable) {
                // 请求失败时不做处理
            }

        })
    }

    private fun setCourseInfo(bean: ExplosionProofFaceCourseBean?) {
        bean?.let {
            // Later reads by the buttons go through this copy, not the response object.
            courseBean = bean.copy()

            val llContanier = requireView().findViewById<LinearLayout>(R.id.llContanier)
            llContanier.visibility = View.VISIBLE

            val tvCheck = requireView().findViewById<SuperTextView>(R.id.tvCheck)
            // The value is trimmed here, so a link made only of spaces hides the check button.
            tvCheck.visibility = if (courseBean?.example?.trim().isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            val coverImg = requireView().findViewById<ImageView>(R.id.ivCover)
            coverImg.loadOssDefaultHsePic(bean.coverIdUrl)

            val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = bean.name

            val tvTime = requireView().findViewById<TextView>(R.id.tvTime)
            tvTime.text = getString(R.string.face_course_learn_time, bean.learnTime)

            val tvMoney = requireView().findViewById<TextView>(R.id.tvMoney)

            //差旅费 1--包含，其他--不包含
            val ifInclude = if (bean.containTravelExpense == "1") "已" else "未"
            // Price type "2" uses the face-to-face price text with only the travel flag. Any other
            // type shows a range: each bound goes through toInt and is integer-divided by 100, so
            // 12999 gives 129 and the remainder is dropped.
            if (bean.learnPriceType == "2") {
                tvMoney.text = getString(R.string.face_course_learn_price_face, ifInclude)
            } else {
                tvMoney.text = getString(
                    R.string.face_course_learn_price,
                    bean.priceFrom.toInt() / 100,
                    bean.priceTo.toInt() / 100,
                    ifInclude
                )
            }


            // Joins industry names with "、" and adds no separator after the last, so A, B, C gives
            // "A、B、C". A null list gives an empty string, which addInfoRow skips.
            val mIndustries = java.lang.StringBuilder()
            bean.industries?.let {
                it.forEachIndexed { index, industriesBean ->
                    if (index != it.size - 1) {
                        mIndustries.append("${industriesBean.name}、")
                    } else {
                        mIndustries.append("${industriesBean.name}")
                    }
                }
            }
            // Rows are appended in call order and never cleared, so each run of setCourseInfo adds
            // a full new set.
            addInfoRow(mIndustries.toString(), getString(R.string.target_industries))
            addInfoRow(bean.claName, getString(R.string.special_project))
            addInfoRow(bean.applyCrowd, getString(R.string.for_people))
            addInfoRow(bean.description, getString(R.string.course_introduce))
            addInfoRow(bean.outline, getString(R.string.training_outline))
            addInfoRow(bean.aim, getString(R.string.training_target))
            addInfoRow(bean.expertDescription, getString(R.string.expert_exp_and_description))
        }
    }

    private fun addInfoRow(value: String?, key: String) {
        // A null or empty value adds no row, so missing fields leave no blank labels.
        value?.let {
            if (it.isNotEmpty()) {
                val htmlTextView = MyKeyValueHtmlView(context!!)
                htmlTextView.setHtmlText(value, key)
                requireView().findViewById<LinearLayout>(R.id.llContanier).addView(htmlTextView)
            }
        }
    }
    /**
     * Path of the last captured share image; empty means no file is waiting to be removed.
     */
    private var sharePath = ""
    private val shareTag = ""

    private fun showSharePop() {
        val popMenuShare = PopMenuShare(context!!, object : PopMenuShare.OnPopItemClickListener {
            override fun onItemClick(string: String) {
                // The previous capture is deleted before a new one, so at most one image file is
                // left from this screen.
                if (sharePath.isNotEmpty()) {
                    val file = File(sharePath)
                    if (file.exists()) {
                        file.delete()
                    }
                }

                val rlContanier = view?.findViewById<LinearLayout>(R.id.rlRootView)
                if (rlContanier != null) {
                    // The capture runs on a background thread. Hiding the top bar is posted to the
                    // UI thread, and the helper then receives the root view, the top bar, the
                    // picked item, the name "share_face_course" and shareTag. The resulting path
                    // is saved for later deletion.
                    rlContanier.doAsync {
                        uiThread {
                            val topBar = requireView().findViewById<RelativeLayout>(R.id.topBar)
                            topBar.visibility = View.GONE
                        }

                        val helper = ImageShareHelper(
                            rlContanier.context,
                            requireView().findViewById<LinearLayout>(R.id.rlRootView),
                            requireView().findViewById<RelativeLayout>(R.id.topBar),
                            string,
                            "share_face_course",
                            shareTag
                        )
                        val path = helper.captureShareImage()
                        sharePath = path
                    }
                }

            }
        })
        popMenuShare.showPopupWindow()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The last share image is removed here as well, because no later share will delete it.
        if (sharePath.isNotEmpty()) {
            val file = File(sharePath)
            if (file.exists()) {
                file.delete()
            }
        }


        // Clears RichText state tied to this context once the fragment is gone.
        RichText.clear(context)
    }

}
