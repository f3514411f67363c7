/*
 * Shows the help topics as a plain list and opens the chosen one in a web view. onViewCreated
 * builds a list of fifteen localized titles, binds it to the RecyclerView through
 * StringListAdapter, and installs a click handler. The handler matches the tapped title against
 * the same string resources to pick a help path under Urls.BASE_WEB_HOST. It then starts
 * MyWebViewFragment with the title, URL and position. Because matching is by text, the list order
 * and the chain of branches need not line up, but a new topic has to be added both to the list and
 * to the chain.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.set

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.http.Urls
import com.lorvovo.hsehome.mvp.fragment.my.adapter.StringListAdapter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment

import kotlin.jvm.JvmStatic

/**
 *  使用说明
 */
class UseGuideFragment : BaseBackFragment() {

    /**
     * The JVM getter is renamed so this lazy value stays apart from the overridden getLayoutId().
     */
    @get:JvmName("layoutIdValue")
    private val layoutId:Int by lazy { R.layout.fragment_set_use_guide }

    override fun getLayoutId(): Int {
        return layoutId
    }
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener(View.OnClickListener { pop() })
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.use_guide)
        // Each entry here needs a matching branch in the click handler below; otherwise a tap on
        // it leaves title and url as their initial empty strings.
        val data = arrayListOf<String>(getString(R.string.user_type),
            getString(R.string.log_in_register),getString(R.string.identity_cert),
            getString(R.string.expert_cert),getString(R.string.tissue_certification),
        getString(R.string.agency_attest),getString(R.string.create_tissue),
            getString(R.string.log_out_enterprise),getString(R.string.join_tissue), getString(R.string.switch_Identity),
        getString(R.string.publish),getString(R.string.buy),getString(R.string.withdraw),
            getString(R.string.course_study),getString(R.string.enterprise_manager))
        // The adapter holds data directly, and the click handler indexes the same list by
        // position.
        val adapter = StringListAdapter(R.layout.item_set_use_guide, data)
         // The layout manager is set before the adapter is bound, so the list is laid out
         // vertically from the first bind.
         requireView().findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@UseGuideFragment.context)
        }
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rvList))
        adapter.setOnItemClickListener { adapter, view, position ->
            var title = ""
            var url = ""
            // Branches compare text, not position, so if two resources resolved to the same text
            // the earlier branch would win. For example, tapping the third row (position 2,
            // identity_cert) yields BASE_WEB_HOST + "/help/person_attestation".
            if (data[position] == getString(R.string.user_type)) {
                title = data[position]
                url = Urls.BASE_WEB_HOST + "/help/usertype"
            }else if (data[position] ==  getString(R.string.log_in_register)) {
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/account"
            }else if (data[position] ==  getString(R.string.identity_cert)) {
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/person_attestation"
            } else if (data[position] ==  getString(R.string.expert_cert)) {
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/expert_attestation"
            }else if (data[position] ==  getString(R.string.tissue_certification)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/company_attestation"
            }else if (data[position] ==  getString(R.string.agency_attest)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/hse_attestation"
            }else if (data[position] ==  getString(R.string.create_tissue)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/create"
            }else if (data[position] ==  getString(R.string.log_out_enterprise)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/destroy"
            }else if (data[position] ==  getString(R.string.join_tissue)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/add"
            }else if (data[position] ==  getString(R.string.switch_Identity)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/switch"
            }else if (data[position] ==  getString(R.string.publish)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/publish"
            }else if (data[position] ==  getString(R.string.buy)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/buy"
            }else if (data[position] ==  getString(R.string.withdraw)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/withdraw_deposit"
            }else if (data[position] ==  getString(R.string.course_study)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/course"
            }else if (data[position] ==  getString(R.string.enterprise_manager)){
                title = data[position]
                url = Urls.BASE_WEB_HOST +"/help/manage"
            }
            // Runs on every tap and passes the raw position as the third argument, alongside the
            // chosen title and URL.
            start(MyWebViewFragment.newInstanceWithGuidance(title,url,position))
        }

    }

    companion object {
        @JvmStatic
        fun newInstance() = UseGuideFragment()
    }
}
