/*
 * Shows a filter popup that slides in from the right with two tag groups: industries and level "1"
 * risk classifications. Each list comes from the SharedPreferences cache or, when the cache is
 * empty, from the server, and a server result is written back to the cache in the background. The
 * selected tag positions live in industrySet and safeSet. The TagFlowLayout select listeners
 * replace these sets, and Reset empties them. Sure dismisses the popup and hands the listener the
 * id and position of the first selected tag in each group.
 */
package com.lorvovo.hsehome.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.ClassificationBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.setOnClickDelay
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import razerdp.basepopup.BasePopupWindow
import org.jetbrains.anko.doAsync

/**
 * mIdstIdSelPosition and mClsIdSelPosition are list positions from an earlier selection, with -1
 * meaning nothing was selected; the same values are passed back through onSure.
 */
class PopSaferFilter(val mContext: Context, val title: String, val mIdstIdSelPosition: Int, val mClsIdSelPosition: Int, val listener: PopSaferFilter.OnPopFilterSure) : BasePopupWindow(mContext) {
    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_safer_filter);
    }

    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    //定义行业列表
    val industryDataAll = ArrayList<IndustryBean>();
    //定义风险源列表
    val safeDataAll = ArrayList<ClassificationBean>();


    /**
     * The exit and show animations are a pair: the popup slides in from the right and slides back
     * out to the right.
     */
    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_right)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_right)
    }

    var industryShowAll = false;
    var saferShowAll = false;

    /**
     * Holds positions in industryDataAll, not ids. The select listener swaps in a new set, so code
     * must read the property each time instead of keeping a reference to the set.
     */
    private var industrySet: MutableSet<Int> = HashSet();

    var safeSet: MutableSet<Int> = HashSet();

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below the lists and sets it fills; moved above them, they would still be null here.
     */
    init {
        // Use the cached list when present, otherwise load it from the server and cache it
        SpUtils.getList<IndustryBean>(AppHolder.getApp(), "sp_storage_industry").let { it ->
            if (it == null || it.size == 0) {
                // The request finishes after construction. The tags therefore first render from
                // the empty list, and next() fills the list and redraws them. The safe call skips
                // the redraw if no adapter is attached.
                RetrofitApis.getIndustryData(object : MyObserver<BaseResult<List<IndustryBean>>>(context) {
                    override fun error(e: Throwable) {
                    }

                    override fun next(result: BaseResult<List<IndustryBean>>) {
                        if (result.codeIsZero()) {
                            doAsync {
                                SpUtils.putList(AppHolder.getApp(), "sp_storage_industry", result.data)
                            }
                            industryDataAll.addAll(result.data)
                            (findViewById(R.id.tfIndustry) as TagFlowLayout).adapter?.notifyDataChanged()
                        }
                    }
                })
            } else {
                industryDataAll.addAll(it)
            }

        }

        var classficationList: List<ClassificationBean>? = SpUtils.getList<ClassificationBean>(AppHolder.getApp(), "sp_storage_classification")

        // Only level "1" classifications are offered as filters
        classficationList.let {
            // An empty cached list is treated like a missing one, so an empty server response
            // leads to a new request the next time the popup is built.
            if (it == null || it.size == 0) {
                RetrofitApis.getClassificationData(object : MyObserver<BaseResult<List<ClassificationBean>>>(AppHolder.getApp(), false) {
                    override fun error(e: Throwable) {
                    }

                    override fun next(result: BaseResult<List<ClassificationBean>>) {
                        if (result.codeIsZero()) {
                            doAsync {
                                SpUtils.putList(AppHolder.getApp(), "sp_storage_classification", result.data)
                            }
                            classficationList = result.data;
                            safeDataAll.addAll(result.data.filter { it.level == "1" })
                            (findViewById(R.id.tfSafe) as TagFlowLayout).adapter?.notifyDataChanged()
                        }
                    }
                })
            } else {
                safeDataAll.addAll(it.filter { it.level == "1" })
            }
        }

        // Positions are restored before the lists may have arrived from the network. A remembered
        // position therefore indexes whatever list is loaded by the time Sure is pressed.
        if (mIdstIdSelPosition != -1) {
            industrySet.add(mIdstIdSelPosition);
        }
        if (mClsIdSelPosition != -1) {
            safeSet.add(mClsIdSelPosition)
        }

        (findViewById(R.id.tvTitle) as TextView).setText(title)
        var svScroll = findViewById(R.id.svScroll) as ScrollView
        var tfIndustry = findViewById(R.id.tfIndustry) as TagFlowLayout
        // getCount reads industryDataAll directly, so items added later by the network callback
        // are counted once notifyDataChanged runs.
        var industryAdapter = object : TagAdapter<IndustryBean>(industryDataAll) {
            override fun getView(parent: FlowLayout?, position: Int, t: IndustryBean?): View {
                val tv = LayoutInflater.from(mContext).inflate(
                        R.layout.tag_text_pub_type, tfIndustry, false) as TextView
                tv.text = t?.name
                // Tags after the first six are shown only when the list is expanded
                if (position >= 6) {
                    tv.visibility = if (industryShowAll) View.VISIBLE else View.GONE
                }
                return tv
            }

            override fun getCount(): Int {
                return industryDataAll.size;
            }
        }
        industryAdapter.setSelectedList(industrySet);
        tfIndustry.adapter = industryAdapter
        var ivIndustryArrow = findViewById(R.id.ivIndustryArrow) as ImageView;
        var tvIndustryAll = findViewById(R.id.tvIndustryAll) as TextView
        findViewById(R.id.llIndustryALl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                // Expanding only has an effect when some tags are hidden, so with six or fewer
                // items the click shows the "no more" toast and leaves the state unchanged.
                if (industryDataAll.size > 6) {
                    industryShowAll = !industryShowAll;
                    if (!industryShowAll) {
                        ivIndustryArrow.setImageResource(R.drawable.icon_arrow_bottom);
                        tvIndustryAll.setTextColor(mContext.resources.getColor(R.color.text_black_title))
                    } else {
                        ivIndustryArrow.setImageResource(R.drawable.icon_tablayout_top_green);
                        tvIndustryAll.setTextColor(mContext.resources.getColor(R.color.text_green))
                    }
                    // notifyDataChanged rebuilds the tag views so getView applies the new
                    // visibility. The current selection is then passed in again so the chosen tags
                    // stay marked.
                    industryAdapter.notifyDataChanged()
                    industryAdapter.setSelectedList(industrySet);
                } else {
                    showToast(mContext.getString(R.string.no_more));
                }
            }
        })
        tfIndustry.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(selectPosSet: MutableSet<Int>) {
                // Replaces the set rather than copying from it, so Reset and Sure act on the set
                // that the layout last reported.
                industrySet = selectPosSet;
            }
        })


        var showSafer = if (safeDataAll.size > 6) 6 else safeDataAll.size;

        var tfSafe = findViewById(R.id.tfSafe) as TagFlowLayout
        var safeAdapter = object : TagAdapter<ClassificationBean>(safeDataAll) {
            override fun getView(parent: FlowLayout?, position: Int, t: ClassificationBean?): View {
                val tv = LayoutInflater.from(mContext).inflate(
                        R.layout.tag_text_pub_type, tfSafe, false) as TextView
                tv.text = t?.name
                // Uses the same six-tag cutoff as the industry group, controlled by saferShowAll.
                if (position >= 6) {
                    tv.visibility = if (saferShowAll) View.VISIBLE else View.GONE
                }
                return tv
            }

            override fun getCount(): Int {
                return safeDataAll.size;
            }
        }
        safeAdapter.setSelectedList(safeSet);
        tfSafe.adapter = safeAdapter
        var ivSafeArrow = findViewById(R.id.ivSafeArrow) as ImageView;
        var tvSafeAll = findViewById(R.id.tvSafeAll) as TextView
        findViewById(R.id.llSafeAll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                if (safeDataAll.size > 6) {
                    saferShowAll = !saferShowAll;
                    if (!saferShowAll) {
                        ivSafeArrow.setImageResource(R.drawable.icon_arrow_bottom);
                        tvSafeAll.setTextColor(mContext.resources.getColor(R.color.text_black_title))
                    } else {
                        tvSafeAll.setTextColor(mContext.resources.getColor(R.color.text_green))
                        ivSafeArrow.setImageResource(R.drawable.icon_tablayout_top_green);
                    }
                    safeAdapter.notifyDataChanged()
                    safeAdapter.setSelectedList(safeSet);
                    // The scroll waits 50 ms so it runs after the rebuilt tags are laid out; an
                    // immediate fullScroll would stop at the old, shorter content height.
                    tfSafe.postDelayed(object : Runnable {
                        override fun run() {
                            svScroll.fullScroll(View.FOCUS_DOWN)
                        }
                    }, 50)
                } else {
                    showToast(mContext.getString(R.string.no_more));
                }
            }
        })

        tfSafe.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(selectPosSet: MutableSet<Int>) {
                safeSet = selectPosSet;
            }
        })



        findViewById(R.id.reset).setOnClickDelay(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Clearing the sets alone does not update the tags on screen, so each cleared set
                // is passed back to its adapter.
                industrySet.clear();
                industryAdapter.setSelectedList(industrySet);
                safeSet.clear();
                safeAdapter.setSelectedList(safeSet);
            }
        })
        findViewById(R.id.sure).setOnClickDelay(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The popup is dismissed before the listener is called, so the listener never runs
                // while the popup is still on screen.
                dismiss()
                // Only the first element of each set is used. For example, industrySet {3} and an
                // empty safeSet give industryDataAll[3].idstId, "0", 3 and -1.
                listener.onSure(
                        if (industrySet.size > 0) industryDataAll[industrySet.first()].idstId else "0",
                        if (safeSet.size > 0) safeDataAll[safeSet.first()].clsId else "0",
                        if (industrySet.size > 0) industrySet.first() else -1,
                        if (safeSet.size > 0) safeSet.first() else -1
                )
            }
        })

    }

    /**
     * Receives "0" as the id and -1 as the position for any group with no selection.
     */
    interface OnPopFilterSure {
        fun onSure(idstId: String, clsId: String, selIdstIdPostion: Int, selClsIdPosition: Int)
    }

}
