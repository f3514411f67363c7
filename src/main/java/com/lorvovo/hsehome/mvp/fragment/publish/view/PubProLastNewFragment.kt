/*
 * Shows the last step of the publish flow and fills in its result text from EventBus messages.
 * onViewCreated first marks all three steps complete and wires both buttons to the parent
 * PubProductRootFragment. It then subscribes to EventMessage using the fragment's
 * compositeDisposable. A 13005 message writes the success count and, in personal mode, the points
 * earned, while 180005 only sets isLimit.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductPublishResult
import com.lorvovo.hsehome.mvp.fragment.publish.presenter.FileCheckPresenter
import com.lorvovo.hsehome.mvp.callback.FileCheckView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import org.jetbrains.anko.textColor

class PubProLastNewFragment : MvpFragment<FileCheckView, FileCheckPresenter>() {
    override fun getLayoutId() = R.layout.fragment_publish_product_new_last
    private var isLimit = false

    private fun observePublishEvent() {
        EventBus.subscribe(EventMessage::class.java, compositeDisposable, object : EventBus.EventCallback<EventMessage> {
            override fun onEvent(event: EventMessage?) {
                // A null event or any other code falls through the when and changes nothing.
                when (event?.code) {
                    // 发布成功
                    13005 -> {
                        // The value is cast without a check, so a 13005 message must carry a
                        // ProductPublishResult.
                        val publishResult = event.value as ProductPublishResult
                        requireView().findViewById<TextView>(R.id.tvSuccessDes).text = "已成功发布${publishResult.success.size}份资料！"
                        // Outside personal mode, tvDes is left unchanged.
                        if (UserUtils.isPersonalMode()){
                            val integral = publishResult.integral
                            // Three outcomes: atTodayLimit 1 with integral 3 gives
                            // "本次获得+3积分，已达到今日上限". atTodayLimit 1 with integral 0 gives only the
                            // daily-limit sentence. Any other atTodayLimit with integral 5 gives
                            // "本次获得+5积分".
                            if (integral.atTodayLimit == 1){
                                if (integral.integral > 0){
                                    requireView().findViewById<TextView>(R.id.tvDes).text = SpanUtils().append("本次获得").append("+${integral.integral}积分")
                                            .setForegroundColor(ContextCompat.getColor(requireContext(),R.color.standard_button_yellow_follow))
                                            .append("，已达到今日上限").create()
                                }else{
                                    requireView().findViewById<TextView>(R.id.tvDes).text = "您今日获得的积分数已达到上限"
                                }
                            }else{
                                requireView().findViewById<TextView>(R.id.tvDes).text = SpanUtils().append("本次获得").append("+${integral.integral}积分")
                                        .setForegroundColor(ContextCompat.getColor(requireContext(),R.color.standard_button_yellow_follow))
                                        .create()
                            }

                        }

                    }
                    // 达到发布上限
                    180005 ->{
                        isLimit = true
                    }
                }

            }

            // On a stream error, handling ends with clearDisposables().
            override fun onError(e: Throwable?) {
                clearDisposables()
            }
        })
    }

    /**
     * Every step icon uses the complete drawable here. Step three's number text is cleared and its
     * label turns green.
     */
    private fun initView() {
        val ivDemandOne = requireView().findViewById<TextView>(R.id.ivDemandOne)
        ivDemandOne.background = ContextCompat.getDrawable(requireContext(), R.drawable.explosion_proof_complete_icon)

        val ivDemandTwo = requireView().findViewById<TextView>(R.id.ivDemandTwo)
        ivDemandTwo.background = ContextCompat.getDrawable(requireContext(), R.drawable.explosion_proof_complete_icon)

        val ivDemandThree = requireView().findViewById<TextView>(R.id.ivDemandThree)
        ivDemandThree.background = ContextCompat.getDrawable(ivDemandThree.context, R.drawable.explosion_proof_complete_icon)
        ivDemandThree.text = null

        requireView().findViewById<TextView>(R.id.tvDemandOne).text = "选择资料"
        requireView().findViewById<TextView>(R.id.tvDemandTwo).text = "补充信息"
        requireView().findViewById<TextView>(R.id.tvDemandThree).apply {
            text = "发布完成"
            textColor = ContextCompat.getColor(requireContext(), R.color.standard_background_green)
        }

        val tvBack = requireView().findViewById<SuperTextView>(R.id.tvBack)
        // Both buttons cast parentFragment with a plain as, so this fragment must be hosted by
        // PubProductRootFragment. Back calls close() and continue calls showRootFragment().
        tvBack.setOnClick {
            (parentFragment as PubProductRootFragment).close()
        }

        val btContinue = requireView().findViewById<Button>(R.id.btContinue)
        btContinue.setOnClick {
            (parentFragment as PubProductRootFragment).showRootFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is set up before the subscription is registered, so result text is written
        // into an already prepared view.
        initView()
        observePublishEvent()
    }

    override fun createPresenter(): FileCheckPresenter {
        return FileCheckPresenter(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): PubProLastNewFragment {
            return PubProLastNewFragment()
        }
    }

}
