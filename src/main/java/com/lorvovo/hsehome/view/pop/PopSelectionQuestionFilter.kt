/*
 * Shows a slide-in filter panel where the user picks a classification tag and confirms it,
 * returning the tag's clsId and position to OnPopFilterSure. Beans come from a list stored under
 * "sp_storage_classification". When that list is missing or empty, they come from a network
 * request whose result is also written back to storage on a background thread. Only level "2"
 * beans go into safeDataAll, which the TagFlowLayout adapter reads directly. safeSet holds the
 * selected tag positions and is shared by the select, reset and confirm handlers.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.setOnClickIsLoginInAndIsPerson
import com.lorvovo.hsehome.util.AppHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import razerdp.basepopup.BasePopupWindow

import org.jetbrains.anko.doAsync

class PopSelectionQuestionFilter(val mContext: Context, val title: String,
                                 val mClsIdSelPosition: Int, val listener: OnPopFilterSure) :
        BasePopupWindow(mContext) {

    /**
     * Backing list for the tag adapter; it is filled in place and never replaced, so the adapter
     * always reads its current contents.
     */
    val safeDataAll = arrayListOf<ClassificationBean>()
    var safeSet: MutableSet<Int> = hashSetOf()
    /**
     * clsId of the bean whose name matches the fixed category name; stays empty when no bean
     * matches, and is copied onto every bean before the level filter.
     */
    var pid: String = ""

    init {
        var classficationList: List<ClassificationBean>? = SpUtils.getList<ClassificationBean>(AppHolder.getApp(), "sp_storage_classification")
        if (null==classficationList || classficationList.size==0) {
            RetrofitApis.getClassificationData(object : MyObserver<BaseResult<List<ClassificationBean>>>(AppHolder.getApp(), false) {
                override fun next(result: BaseResult<List<ClassificationBean>>) {
                    if (result.codeIsZero()) {
                        doAsync {
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_classification", result.data)
                        }
                        classficationList = result.data
                        for (data in result.data) {
                            if (data.name == "防爆电气") {
                                // When several beans share that name, the last one wins, because
                                // the loop keeps overwriting pid.
                                pid = data.clsId
                            }
                        };

                            safeDataAll.addAll(result.data.map { r -> r.apply { pid=this@PopSelectionQuestionFilter.pid } }.filter { it.level=="2"  })
                            (findViewById(R.id.tablayout_safe) as TagFlowLayout).adapter?.notifyDataChanged()

                    }
                }

                // A failed request leaves safeDataAll empty, so the panel shows no tags.
                override fun error(e: Throwable) {
                }
            })
        } else {
            for (data in classficationList!!) {
                if (data.name == "防爆电气") {
                    pid = data.clsId
                }
            }
            safeDataAll.addAll(classficationList!!.map { r -> r.apply { pid=this@PopSelectionQuestionFilter.pid } }.filter { it.level=="2"  })
        }

        // A position of -1 means no earlier choice; any other value is preselected, even before
        // network data has arrived.
        if (mClsIdSelPosition != -1) {
            safeSet.add(mClsIdSelPosition)
        }
        (findViewById(R.id.tv_title) as TextView).text = title


        val tlSafe = findViewById(R.id.tablayout_safe) as TagFlowLayout
        val safeAdapter = object : TagAdapter<ClassificationBean>(safeDataAll) {
            override fun getCount(): Int {
                return safeDataAll.size
            }

            override fun getView(parent: FlowLayout?, position: Int, t: ClassificationBean?): View {
                val tv = LayoutInflater.from(mContext).inflate(R.layout.tag_text_pub_type, tlSafe, false) as TextView
                tv.text = t?.name
                return tv
            }
        }

        safeAdapter.setSelectedList(safeSet)
        tlSafe.adapter = safeAdapter


        // Each selection change replaces safeSet with the layout's own set, so reset and confirm
        // act on the latest selection.
        tlSafe.setOnSelectListener { selectPosSet -> safeSet = selectPosSet }


        findViewById(R.id.reset).setOnClickIsLoginInAndIsPerson({
            //重置操作
            safeSet.clear()
            // Handing the now-empty set back to the adapter clears the highlighted tags.
            safeAdapter.setSelectedList(safeSet)

        })

        findViewById(R.id.sure).setOnClickIsLoginInAndIsPerson({
            dismiss()
            // Only the set's first element in iteration order is sent; an empty set, or a position
            // outside the list, sends "" and -1.
            val selPos = safeSet.firstOrNull()?.takeIf { it in safeDataAll.indices } ?: -1
            listener.onSure(if (selPos != -1) safeDataAll[selPos].clsId else "", selPos)

        })


    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_selection_question_filter)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_right)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_right)
    }

    /**
     * Tapping anywhere on the popup's root view closes it.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }


    interface OnPopFilterSure {
        fun onSure(clsId: String,selClsIdPosition:Int)

    }
}
