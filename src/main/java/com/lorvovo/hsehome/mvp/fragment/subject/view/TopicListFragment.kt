/*
 * Shows every topic of a module and opens a topic's detail page when one is tapped. The list comes
 * from the "arg_bean" argument when that holds items; otherwise one request is made using the
 * module id stored under "arg_module_id". Both paths end in showTopics, which refills topicList.
 * There is no paging, and pull-to-refresh is turned off.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.subject.adapter.TopicListAdapter
import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import org.jetbrains.anko.support.v4.withArguments

/**
 * Des: 全部话题
 */
class TopicListFragment : BaseBackFragment() {

    private val layout by lazy { R.layout.fragment_default_list }

    override fun getLayoutId(): Int = layout


    companion object {
        @JvmStatic
        fun newInstance(moduleId: String?, topicList: List<TopicBean>?): TopicListFragment {
            // Both values go into the arguments Bundle under the keys that onViewCreated and
            // loadTopics read back.
            return TopicListFragment().withArguments("arg_module_id" to moduleId, "arg_bean" to topicList)
        }
    }


    private var adapter: TopicListAdapter? = null
    /**
     * Handed to the adapter in initView, so filling it before the adapter exists still shows its
     * items once the adapter is built.
     */
    private val topicList = arrayListOf<TopicBean>()

    private fun initView() {
        val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
        centerTitle.text = "全部话题"
        val leftArrow = requireView().findViewById<ImageView>(R.id.leftArrow)
        leftArrow.setOnClick {
            pop()
        }
        adapter = TopicListAdapter(R.layout.item_topic_list, topicList)
        val rvList = requireView().findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter!!.bindToRecyclerView(rvList)
        adapter!!.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                // The fast-click check drops repeated taps; position indexes topicList, the list
                // the adapter displays.
                start(TopicDetailFragment.newInstance(topicList[position].id))
            }
        }
    }

    fun showTopics(data: List<TopicBean>) {
        topicList.clear()
        topicList.addAll(data)
        adapter?.setNewData(topicList)
    }

    fun loadTopics() {
        // The !! makes a missing module id throw; this path runs only when no topics were passed
        // in.
        val moduleId = arguments?.getString("arg_module_id")!!
        RetrofitApis.getTopicList(moduleId, object : MyObserver<BaseResult<BaseResultItems<List<TopicBean>>>>(context!!, true) {
            override fun next(result: BaseResult<BaseResultItems<List<TopicBean>>>) {
                // A non-zero code shows the server message and leaves the current list untouched.
                if (result.codeIsZero()) {
                    showTopics(result.data!!.items)
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                showResToast(R.string.load_data_fail)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arg = arguments?.getSerializable("arg_bean")
        val list = arg as List<TopicBean>?
        if (list.isNullOrEmpty()) {
            loadTopics()
        } else {
            // Runs before initView while adapter is still null, so setNewData is skipped; the
            // items still appear because initView builds the adapter over the same topicList.
            showTopics(list)
        }
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setEnableRefresh(false)
        initView()
    }

}
