/*
 * Binds StudyCenterBean rows, each with title, content, an optional study link and a nested list
 * of videos. Taps are not returned to the host. They post a StartFragmentEvent through EventBus,
 * which opens MyWebViewFragment for the contract template or StudyCenterVideoFragment for a video.
 * A null item leaves the row untouched.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyCenterBean
import com.lorvovo.hsehome.mvp.fragment.my.view.partner.StudyCenterVideoFragment
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.util.EventBus

class StudyCenterAdapter(layoutResId: Int, data: MutableList<StudyCenterBean>) : BaseQuickAdapter<StudyCenterBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: StudyCenterBean?) {
        if (item != null) {
            helper.setText(R.id.tvTitle, item.title)
            helper.setText(R.id.tvContent, item.content)
            // The link is shown only when contractTemplate is non-empty; otherwise it is GONE.
            helper.setGone(R.id.tvGoToStudy, !item.contractTemplate.isNullOrEmpty())
            helper.setText(R.id.tvGoToStudy, item.templateTip)
            helper.addOnClickListener(R.id.tvGoToStudy)
            helper.getView<TextView>(R.id.tvGoToStudy).setOnClickListener {
                EventBus.post(StartFragmentEvent(MyWebViewFragment.newInstance("", item.contractTemplate)))
            }
            val videoRecyclerView = helper.getView<RecyclerView>(R.id.videoRecyclerView)
            // A fresh StudyCenterVideoAdapter is built on every bind, so a recycled row's nested
            // list always shows this item's videos.
            val videoAdapter = StudyCenterVideoAdapter(R.layout.item_study_center_video, item.video)
            videoRecyclerView.layoutManager = LinearLayoutManager(mContext)
            videoAdapter.bindToRecyclerView(videoRecyclerView)
            // The lambda reads the URL from videoAdapter.data at the tapped position and passes
            // the outer row's title along with it.
            videoAdapter.setOnItemClickListener { _, _, position ->
                EventBus.post(StartFragmentEvent(StudyCenterVideoFragment.newInstance(videoAdapter.data[position].url, item.title)))
            }
        }
    }

    private val dataList = mutableListOf<StudyCenterBean>()
}
