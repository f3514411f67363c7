/*
 * Binds agency entries to rows with a logo, name, expandable intro, certification badge and a
 * horizontal strip of product images. Each bind builds a fresh ExplosionProofAgentProductAdapter
 * over the entry's products and attaches it to the row's nested RecyclerView. A tapped product URL
 * is first offered to UserUtils.handleSchemeUrl. If that does not take it, a web view fragment is
 * posted as a StartFragmentEvent on the app's EventBus.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.AgentProduct
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofAgencyBean
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyExpandTextView

class ExplosionProofAgencyAdapter(layoutResId: Int, data: List<ExplosionProofAgencyBean>) : BaseQuickAdapter<ExplosionProofAgencyBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ExplosionProofAgencyBean) {
        //头像
        val ivIcon = helper.getView<ImageView>(R.id.ivHead)
        ivIcon.loadHeadIconOss(item.companyLogoPicUrl)

        helper.setText(R.id.tvName, item.companyName)
        helper.getView<MyExpandTextView>(R.id.mytContent).setContent(item.heoIntro,false)
        // Visibility is reset before the switch because rows are recycled. A row whose earlier
        // entry hid the badge would otherwise stay hidden.
        helper.getView<ImageView>(R.id.ivCertified).visibility = View.VISIBLE
        // "REAL" and "HSE" pick different badge pictures; any other code hides the badge.
        when (item.verifyCode) {
            "REAL" -> helper.getView<ImageView>(R.id.ivCertified).loadResourcePic(R.drawable.company_enterprise_attest)
            "HSE" -> helper.getView<ImageView>(R.id.ivCertified).loadResourcePic(R.drawable.company_agency_attest)
            else -> helper.getView<ImageView>(R.id.ivCertified).visibility = View.GONE
        }

        val rvList = helper.getView<RecyclerView>(R.id.rvPhoto)
        // A new nested adapter and click listener are made on each bind, so the strip and its
        // clicks match this entry's products, not a recycled row's.
        val albumAdapter = ExplosionProofAgentProductAdapter(R.layout.item_explosion_proof_agent_product, item.products as MutableList<AgentProduct>)
        rvList.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        albumAdapter.bindToRecyclerView(rvList)

        albumAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            // position comes from the nested adapter and indexes item.products, the same list that
            // adapter was built over.
            val url = item.products[position].heopUrl
            // When handleSchemeUrl returns true, the URL counts as handled and no web view opens.
            if (UserUtils.handleSchemeUrl(url)) {
                return@setOnItemClickListener
            }
            val mTitle = item.products[position].heopTitle
            val fragment = com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment.FACTORY.newInstanceWithCert(mTitle,url)
            EventBus.post(StartFragmentEvent(fragment))
        }


        albumAdapter.setEnableLoadMore(false)



    }
}
