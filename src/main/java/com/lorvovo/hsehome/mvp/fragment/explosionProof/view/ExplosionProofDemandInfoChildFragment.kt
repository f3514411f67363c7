/*
 * Fills a scrolling container with titled HTML sections that describe one demand. The demand is
 * read from the parent fragment, so this fragment must be hosted inside
 * ExplosionProofDemandInfoFragment, or the cast in onViewCreated throws. The isCompany argument
 * picks company sections. Otherwise serverType picks course sections (0) or service sections (any
 * other value). Sections whose text is null or empty are left out.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDemandBean
import com.lorvovo.hsehome.view.MyKeyValueHtmlView
import com.zzhoujay.richtext.RichText
import kotlinx.android.synthetic.main.fragment_explosion_proof_demand_child.*
import org.jetbrains.anko.support.v4.withArguments

class ExplosionProofDemandInfoChildFragment : BaseStatisticsFragment() {

    private val layout by lazy { R.layout.fragment_explosion_proof_demand_child }
    private var isCompany = false
    private var demandBean: ExplosionProofDemandBean? = null

    companion object {
        @JvmStatic
        fun newInstance(isCompany: Boolean) = ExplosionProofDemandInfoChildFragment().withArguments(
            "arg_is_cpy" to isCompany
        )
    }

    override fun getLayoutId() = layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is read after the view exists, so the parent must already hold its demandBean when
        // this child's view is created.
        demandBean =
            (parentFragment as ExplosionProofDemandInfoFragment).demandBean
        isCompany = arguments?.getBoolean("arg_is_cpy") ?: false
        fillContent()
    }

    // Adds a titled HTML section only when there is content to show
    private fun addSection(contain: String?, title: String) {
        if (!contain.isNullOrEmpty()) {
            // Needs the fragment to be attached, since context is forced non-null.
            MyKeyValueHtmlView(context!!).apply {
                setHtmlText(contain, title)
            }.also { llContanier.addView(it) }
        }
    }

    private fun fillContent() {
        demandBean?.run {
            if (isCompany) {
                // Joins the industry names with "、" between them and none after the last. Names A,
                // B and C give "A、B、C". An empty industry list gives an empty string, which
                // addSection skips.
                val industries = StringBuilder()
                this.industry.forEachIndexed { index, it ->
                    if (index != this.industry.size - 1) {
                        industries.append(it.name + "、")
                    } else {
                        industries.append(it.name)
                    }
                }
                addSection(industries.toString(), getString(R.string.suo_zai_heng_ye))
                addSection(this.productDescription, getString(R.string.product_introduce))
                addSection(this.companyScale, getString(R.string.cpy_scale))
            } else {
                // A serverType of 0 is treated as a course demand. Every other value shows the
                // service fields.
                if (serverType == 0) {
                    addSection(this.courseBrief, getString(R.string.course_introduce))
                    addSection(this.trainOutline, getString(R.string.training_outline))
                    addSection(this.trainAim, getString(R.string.training_target))
                    addSection(this.others, getString(R.string.other_demand))
                } else {
                    addSection(this.serverBrief, getString(R.string.service_introduce))
                    addSection(this.equipmentCommand, getString(R.string.equip_demand))
                    addSection(this.serverScheme, getString(R.string.service_project))
                    addSection(this.serverResult, getString(R.string.service_result))
                    // The expert count is added only when it is positive, so a count of zero or
                    // less shows no section.
                    if (this.expertNum > 0) {
                        addSection(getString(R.string.s_people, this.expertNum.toString()),
                            getString(R.string.expert_num))
                    }
                    addSection(this.others, getString(R.string.other_demand))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the RichText state kept for this context, after the base class's own teardown.
        RichText.clear(context)
    }
}
