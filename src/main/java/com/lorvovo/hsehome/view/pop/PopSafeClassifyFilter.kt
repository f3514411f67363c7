/*
 * Shows a side popup for picking one top-level and one second-level classification, each drawn as
 * tags in a TagFlowLayout. The init block fills safeDataAll with level "1" entries from the cached
 * classification list, or fetches and caches the list when the cache is empty. It then restores
 * the selections passed in. Picking a top-level tag rebuilds safeSubDataAll from level "2" entries
 * whose pid matches that tag's clsId, and clears the sub selection. Reset clears both selections,
 * and Sure dismisses the popup and reports ids and positions to OnPopFilterSure.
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
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.AppHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.jetbrains.anko.doAsync
import razerdp.basepopup.BasePopupWindow

//  右侧弹窗  使用TagFlowLayout筛选分类
class PopSafeClassifyFilter(val mContext: Context, mClsIdSelPosition: Int, mClsIdSubIdSelPosition: Int,
                            val listener: OnPopFilterSure) : BasePopupWindow(mContext) {
    /**
     * Holds the top-level (level "1") entries, and safeSet holds tag positions into this list.
     */
    val safeDataAll = ArrayList<ClassificationBean>()
    /**
     * Holds the second-level entries for the chosen top-level entry, and safeSubSet holds
     * positions into it. That set is cleared whenever this list is rebuilt, so stale positions are
     * not reported.
     */
    val safeSubDataAll = ArrayList<ClassificationBean>()
    var safeSet: MutableSet<Int> = HashSet()
    private var safeSubSet: MutableSet<Int> = HashSet()


    init {


        // Reads the list cached under "sp_storage_classification"; a null or empty result triggers
        // the network request below.
        var classficationList: List<ClassificationBean>? = (SpUtils.getList<ClassificationBean>(AppHolder.getApp(), "sp_storage_classification"))
        if (classficationList == null || classficationList.size == 0) {
            RetrofitApis.getClassificationData(object : MyObserver<BaseResult<List<ClassificationBean>>>(AppHolder.getApp(), false) {
                override fun next(result: BaseResult<List<ClassificationBean>>) {
                    if (result.codeIsZero()) {
                        // The result is written to storage off the main thread, while the
                        // in-memory lists are filled right away and the tfSafe adapter is told to
                        // redraw.
                        doAsync {
                            SpUtils.putList(AppHolder.getApp(), "sp_storage_classification", result.data)
                        }
                        classficationList = result.data
                        safeDataAll.addAll(result.data.filter { it.level == "1" })
                        (findViewById(R.id.tfSafe) as TagFlowLayout).adapter?.notifyDataChanged()
                    }
                }

                override fun error(e: Throwable) {
                }
            })
        } else {
            safeDataAll.addAll(classficationList!!.filter { it.level == "1" })
        }

        // -1 means no earlier selection. Otherwise the position indexes safeDataAll, and the sub
        // list is rebuilt from that entry so that mClsIdSubIdSelPosition refers to a tag in it.
        if (mClsIdSelPosition != -1) {
            safeSet.add(mClsIdSelPosition)
            safeSubDataAll.clear()
            safeSubDataAll.addAll(classficationList!!.filter {
                it.level == "2" && it.pid == safeDataAll[safeSet.toIntArray()[0]].clsId
            })
        }
        if (mClsIdSubIdSelPosition != -1) {
            safeSubSet.add(mClsIdSubIdSelPosition)
        }

        val lLSafeSubView = findViewById(R.id.llSafeSub)
        val tfSafeSub = findViewById(R.id.tfSubSafe) as TagFlowLayout
        val tfSafe = findViewById(R.id.tfSafe) as TagFlowLayout
        val safeAdapter = object : TagAdapter<ClassificationBean>(safeDataAll) {
            override fun getCount(): Int {
                return safeDataAll.size
            }

            override fun getView(parent: FlowLayout?, position: Int, t: ClassificationBean?): View {
                val tv = LayoutInflater.from(mContext).inflate(R.layout.tag_text_pub_type, tfSafe, false) as TextView
                tv.text = t?.name
                return tv
            }
        }
        // Marks the restored positions as selected in the adapter before the adapter is attached
        // to tfSafe.
        safeAdapter.setSelectedList(safeSet)
        tfSafe.adapter = safeAdapter
        val safeSubAdapter = object : TagAdapter<ClassificationBean>(safeSubDataAll) {
            override fun getCount(): Int {
                return safeSubDataAll.size
            }

            override fun getView(parent: FlowLayout?, position: Int, t: ClassificationBean?): View {
                val tv = LayoutInflater.from(mContext).inflate(R.layout.tag_text_pub_type, tfSafe, false) as TextView
                tv.text = t?.name
                return tv
            }
        }
        safeSubAdapter.setSelectedList(safeSubSet)
        tfSafeSub.adapter = safeSubAdapter
        // The listener hands over the layout's current set of checked positions, which replaces
        // safeSubSet.
        tfSafeSub.setOnSelectListener {
            safeSubSet = it
        }

        if (safeSubDataAll.isEmpty()) {
        }
        // Only the first position in the set is used. For example, choosing tag 2 keeps the level
        // "2" entries whose pid equals safeDataAll[2].clsId, clears any sub selection and shows
        // llSafeSub. Clearing the selection hides llSafeSub and empties safeSubSet.
        tfSafe.setOnSelectListener {
            safeSet = it
            if (safeSet.isNotEmpty()) {
                val safeSubData = classficationList!!.filter {
                    it.level == "2" && it.pid == safeDataAll[safeSet.toIntArray()[0]].clsId
                }


                safeSubSet.clear()
                tfSafeSub.adapter.setSelectedList(safeSubSet)
                safeSubDataAll.clear()
                safeSubDataAll.addAll(safeSubData)
                tfSafeSub.adapter.notifyDataChanged()
                lLSafeSubView.setVisibility(View.VISIBLE)
            } else {
                lLSafeSubView.setVisibility(View.GONE)
                safeSubSet.clear()
            }
        }


        // Reset only clears the selections and hides the sub panel; it neither dismisses the popup
        // nor calls the listener.
        val reset = findViewById(R.id.reset)
        reset.setOnClick(View.OnClickListener {
            safeSet.clear()
            safeAdapter.setSelectedList(safeSet)

            safeSubSet.clear()
            tfSafeSub.adapter.setSelectedList(safeSubSet)

            lLSafeSubView.setVisibility(View.GONE)
        })
        val sure = findViewById(R.id.sure)
        // An empty selection is reported as id "0" and position -1. For example, with top tag 2
        // chosen and no sub tag, onSure gets safeDataAll[2].clsId, "0", 2 and -1.
        sure.setOnClick(View.OnClickListener {
            dismiss()
            listener.onSure(if (safeSet.size > 0) safeDataAll[safeSet.toIntArray()[0]].clsId else "0", if (safeSubSet.size > 0) safeSubDataAll[safeSubSet.toIntArray()[0]].clsId else "0",
                    if (safeSet.size > 0) safeSet.toIntArray()[0] else -1, if (safeSubSet.size > 0) safeSubSet.toIntArray()[0] else -1
            )
        })
    }


    interface OnPopFilterSure {
        /**
         * The positions use -1 for "none", the same value the constructor takes for no selection
         * to restore.
         */
        fun onSure(clsId: String, clsSubId: String, selClsIdPosition: Int, selClsSubIdPosition: Int)
    }


    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    /**
     * The exit and show animations come from the translate_to_right and translate_from_right anim
     * resources and are applied to popup_anima.
     */
    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_right)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_right)

    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_safe_classify_filter)
    }

}
