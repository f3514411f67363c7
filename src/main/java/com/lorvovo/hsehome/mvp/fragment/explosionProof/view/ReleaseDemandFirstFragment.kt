/*
 * First step of a two-step demand-publishing form. It copies the title, service type, service
 * days, reward choice, travel-expense flag and platform-contact choice into the presenter's
 * releaseDemandData. When validateServiceDemand passes, it starts ReleaseDemandTwoFragment with
 * that same object. A choice left unselected is stored as the string "-1". The reward range is
 * kept in fields on this fragment and is only written into the data when a custom reward was
 * picked.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter.DemandFormPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.view.ComNoTitleDialog
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.RewardDialog
import com.lorvovo.hsehome.view.explosion.ExplosionProofFocusView
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

class ReleaseDemandFirstFragment : MvpBackFragment<ExplosionProofFocusView, DemandFormPresenter>() {

    companion object {
        /**
         * featureType is stored under "arg_featureType" and read back in onViewCreated, which
         * falls back to "ex" when it is missing or null.
         */
        @JvmStatic
        fun newInstance(featureType: String? = "ex") = ReleaseDemandFirstFragment().withArguments(
            "arg_featureType" to featureType
        )
    }

    override fun getLayoutId(): Int = layoutId

    private val layoutId: Int = R.layout.fragment_explosion_proof_release_demand

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In personal mode the user sees a toast and the fragment is popped, but the setup below
        // still runs.
        if (UserUtils.isPersonalMode()) {
            Toast.makeText(
                this.requireActivity(),
                getString(R.string.explosion_proof_publish_demand_point),
                Toast.LENGTH_SHORT
            ).show()
            pop()
        }
        presenter!!.destroy()
        val arguments = arguments
        presenter!!.releaseDemandData.featureType =
            arguments?.getString("arg_featureType") ?: "ex"
        initView()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            this@ReleaseDemandFirstFragment.pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle)
            .setText(getString(R.string.publish_demand))

        // Draws the step indicator: step one uses the processing icon, and step two uses a grey
        // oval with "2" and a grey label.
        requireView().findViewById<TextView>(R.id.ivDemandOne).background =
            ContextCompat.getDrawable(
                getContext()!!,
                R.drawable.explosion_proof_processing_icon
            )
        requireView().findViewById<TextView>(R.id.ivDemandTwo).background = ContextCompat.getDrawable(
            getContext()!!,
            R.drawable.shape_oval_gray_dddddd
        )
        requireView().findViewById<TextView>(R.id.ivDemandTwo).text = "2"
        requireView().findViewById<TextView>(R.id.tvDemandTwo).setTextColor(
            ContextCompat.getColor(getContext()!!, R.color.standard_text_black_666666)
        )

        // Only the negotiable option is handled here; the custom option has its own click listener
        // so the dialog opens on every tap, even when it is already checked.
        requireView().findViewById<RadioGroup>(R.id.rgBudget)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        R.id.rbBudgetNegotiable -> {
                            rewardType = 0
                        }
                    }
                }
            })

        requireView().findViewById<RadioButton>(R.id.rbBudgetEdit).setOnClick{
            rewardType = 1
            showRewardDialog()
        }

        requireView().findViewById<Button>(R.id.btNext).setOnClickListener {
            val releaseDemand = presenter!!.releaseDemandData
            releaseDemand.title =
                requireView().findViewById<MyInputCountView>(R.id.icvServiceTitle).getContent()
            // "0" means face-to-face, "1" means advisory and "-1" means neither is checked.
            releaseDemand.serverType = when {
                requireView().findViewById<RadioButton>(R.id.rbFace).isChecked -> "0"
                requireView().findViewById<RadioButton>(R.id.rbAdvisory).isChecked -> "1"
                else -> "-1"
            }
            releaseDemand.serverTime =
                if (requireView().findViewById<EditText>(R.id.etServiceDay).text.isNotEmpty()) {
                    requireView().findViewById<EditText>(R.id.etServiceDay).text.toString()
                } else {
                    "-1"
                }

            // If neither budget option was chosen, rewardType is still -1, so this stores "-1".
            releaseDemand.rewardDefined = rewardType.toString() // "是否自定了报酬,0:面议,1:自定义"
            // For a negotiable budget, rewardMin and rewardMax are not copied and keep whatever
            // the presenter's data already held.
            if (releaseDemand.rewardDefined == "1") { // 自定义
                releaseDemand.rewardMin = rewardMin.toString()
                releaseDemand.rewardMax = rewardMax.toString()
            }
            releaseDemand.containTravelExpense =
                if (requireView().findViewById<CheckBox>(R.id.cbBudget).isChecked) {
                    "1"
                } else {
                    "0"
                }
            // Here "0" means the platform contact is needed and "1" means it is not, the reverse
            // order of the radio buttons' layout names.
            releaseDemand.needConnect = when {
                requireView().findViewById<RadioButton>(R.id.rbPlatformNeed).isChecked -> {
                    "0"
                }
                requireView().findViewById<RadioButton>(R.id.rbPlatformNoNeed).isChecked -> {
                    "1"
                }
                else -> {
                    "-1"
                }
            }
            if (presenter!!.validateServiceDemand()) {
                this@ReleaseDemandFirstFragment.start(
                    ReleaseDemandTwoFragment.newInstance(
                        presenter!!.releaseDemandData
                    )
                )
            }
        }
    }

    private fun showRewardDialog() {
        // Passes the current max and min. Only a confirmed close updates the stored range and puts
        // the content text on the button label.
        RewardDialog(getContext(), rewardMax, rewardMin, object : RewardDialog.OnCloseListener{
            override fun onClick(confirm: Boolean, max: Int, min: Int, content: String) {
                if (confirm) {
                    requireView().findViewById<RadioButton>(R.id.rbBudgetEdit).text =
                        getString(R.string.manual_input_, content)
                    rewardMax = max
                    rewardMin = min
                }
            }
        }).show()
    }

    override fun onBackPressedSupport(): Boolean {
        // Only a non-empty title or day count triggers the confirmation; reward and radio choices
        // alone do not.
        if (requireView().findViewById<MyInputCountView>(R.id.icvServiceTitle)
                .getContent().isNotEmpty()
            || requireView().findViewById<EditText>(R.id.etServiceDay).text.isNotEmpty()
        ) {
            ComNoTitleDialog(
                getContext(),
                getString(R.string.are_you_sure_give_up_current_action),
                object : ComNoTitleDialog.OnCloseListener{
                    override fun onClick(dialog: Dialog?, confirm: Boolean) {
                        if (confirm) {
                            pop()
                        }
                    }
                }
            ).setTitleCenter().show()
            // Returning true consumes the back press, so the fragment is popped only when the user
            // confirms.
            return true
        }
        return super.onBackPressedSupport()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): DemandFormPresenter = DemandFormPresenter(getContext()!!)


    /**
     * Set only by a confirmed RewardDialog; these stay 0 until then.
     */
    private var rewardMax = 0
    private var rewardMin = 0
    /**
     * -1 until a budget option is chosen, 0 for negotiable, 1 for custom.
     */
    private var rewardType = -1
}
