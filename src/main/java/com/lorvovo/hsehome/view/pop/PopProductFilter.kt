/*
 * Builds a slide-in filter popup where the user picks at most one tag per category (industry,
 * safety class and its sub-class, file format, pay type) and returns the picked ids and positions
 * through OnPopFilterSure. Industry, classification and format lists come from SpUtils caches when
 * present, otherwise from RetrofitApis; fetched results are cached in the background and the
 * matching tag adapter is notified. Each LimitLineTagAdapter wraps the same ArrayList field that
 * its getCount reads, so data added later appears after notifyDataChanged. The selection sets are
 * seeded from the constructor positions, replaced by each layout's select listener, cleared by
 * reset and read by the sure button.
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
import com.lorvovo.hsehome.bean.FileFormatBean
import com.lorvovo.hsehome.bean.IndustryBean
import com.lorvovo.hsehome.bean.PriceTypeDataBean
import com.lorvovo.hsehome.constant.AppSettings
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.toast.setOnClickIsLoginInAndIsPerson
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.view.LimitLineTagAdapter
import com.lorvovo.hsehome.view.LimitLineTagFlowLayout
import com.zhy.view.flowlayout.FlowLayout
import razerdp.basepopup.BasePopupWindow
import org.jetbrains.anko.doAsync

/**
 * The five Int parameters are list positions from an earlier onSure call, with -1 meaning nothing
 * was selected; mContext is used for inflating tags and reading colors.
 */
class PopProductFilter(
    val mContext: Context,
    val title: String,
    private val mIdstIdSelPosition: Int,
    private val mClsIdSelPosition: Int,
    private val mClsIdSubIdSelPosition: Int,
    private val mFormatSelPosition: Int,
    private val mPaySelPosition: Int,
    val listener: OnPopFilterSure
) : BasePopupWindow(mContext) {

    /**
     * Callback fired by the sure button after the popup is dismissed. Each id is "0" and each
     * position is -1 when that category has no selection. The positions can be passed back into
     * the constructor to restore the same choices.
     */
    interface OnPopFilterSure {
        fun onSure(
            idstId: String,
            clsId: String,
            clsSubId: String,
            formatId: String,
            payTypeId: String,
            selIdstIdPostion: Int,
            selClsIdPosition: Int,
            selClsSubIdPosition: Int,
            selFormatPosition: Int,
            payTypePosition: Int
        )
    }

    //行业
    val industryDataAll: ArrayList<IndustryBean> = ArrayList()
    //安全类别
    val safeDataAll: ArrayList<ClassificationBean> = ArrayList()
    //安全类子别
    val safeSubDataAll: ArrayList<ClassificationBean> = ArrayList()
    //文件格式
    val formatDataAll: ArrayList<FileFormatBean> = ArrayList()
    //付费类型
    val payDataAll: ArrayList<PriceTypeDataBean> = ArrayList()

    private var industryShowAll = false     //是否全部展示行业
    private var saferShowAll = false        //是否全部展示安全类别
    private var formatShowAll = false       //是否全部展示文件格式
    private var payShowAll = false          //是否全部展示付费类型

    //当前选中行业
    private var industrySet: MutableSet<Int> = HashSet()
    //当前选中安全类
    var safeSet: MutableSet<Int> = HashSet()
    //当前选中安全类的子类
    private var safeSubSet: MutableSet<Int> = HashSet()
    //当前选中的格式
    private var formatSet: MutableSet<Int> = HashSet()
    //当前选中的付费类型
    private var paySet: MutableSet<Int> = HashSet()

    /**
     * All the findViewById calls below rely on the popup view already existing once the
     * BasePopupWindow constructor has run, because that view comes from onCreatePopupView.
     */
    init {
        //从本地读取行业
        val industry = SpUtils.getList<IndustryBean>(AppHolder.getApp(), "sp_storage_industry")
        // A null or empty cache both lead to a network fetch, so an empty cached list is never
        // used as real data.
        if (industry != null && industry.size != 0)
            industryDataAll.addAll(industry)
        else
            RetrofitApis.getIndustryData(object : MyObserver<BaseResult<List<IndustryBean>>>(context) {
                override fun next(result: BaseResult<List<IndustryBean>>) {
                    // Only a zero result code is accepted. Failures are ignored by the empty error
                    // handler, so the industry tags stay empty.
                    if (result.codeIsZero()) {
                        doAsync {
                            SpUtils.putList(
                                AppHolder.getApp(),
                                "sp_storage_industry",
                                result.data
                            )
                        }
                        // The list is appended and the existing adapter is notified, which works
                        // because industryAdapter was built over this same ArrayList instance.
                        industryDataAll.addAll(result.data)
                        (this@PopProductFilter.findViewById(R.id.tfIndustry) as LimitLineTagFlowLayout).adapter?.notifyDataChanged()
                    }
                }

                override fun error(e: Throwable) {}
            })
        //从本地读取安全类别
        var classficationList: List<ClassificationBean>? = SpUtils.getList<ClassificationBean>(AppHolder.getApp(), "sp_storage_classification")
        // Only level "1" entries become top-level safety classes. The full list is kept in
        // classficationList so level "2" children can be found by pid later.
        if (classficationList != null && classficationList.size != 0)
            safeDataAll.addAll(classficationList.filter { it.level == "1" })
        else
            RetrofitApis.getClassificationData(object :
                MyObserver<BaseResult<List<ClassificationBean>>>(AppHolder.getApp(), false) {
                override fun next(result: BaseResult<List<ClassificationBean>>) {
                    if (result.codeIsZero()) {
                        doAsync {
                            SpUtils.putList(
                                AppHolder.getApp(),
                                "sp_storage_classification",
                                result.data
                            )
                        }
                        // Storing the full response lets the later pid lookups use fetched data as
                        // well as cached data.
                        classficationList = result.data
                        safeDataAll.addAll(result.data.filter { it.level == "1" })
                        (this@PopProductFilter.findViewById(R.id.tfSafe) as LimitLineTagFlowLayout).adapter?.notifyDataChanged()
                    }
                }

                override fun error(e: Throwable) {}
            })
        //从本地读取文件格式
        val format = SpUtils.getList<FileFormatBean>(AppHolder.getApp(), "sp_storage_fileformat")
        if (format != null && format.size != 0)
            formatDataAll.addAll(format)
        else
            RetrofitApis.getFileFormatData(object : MyObserver<BaseResult<List<FileFormatBean>>>(AppHolder.getApp()) {
                override fun next(result: BaseResult<List<FileFormatBean>>) {
                    if (result.codeIsZero()) {
                        doAsync {
                            SpUtils.putList(
                                AppHolder.getApp(),
                                "sp_storage_fileformat",
                                result.data
                            )
                        }
                        formatDataAll.addAll(result.data)
                        (this@PopProductFilter.findViewById(R.id.tfFormal) as LimitLineTagFlowLayout).adapter?.notifyDataChanged()
                    }
                }

                override fun error(e: Throwable) {}
            })
        // Pay types come from StorageDataUtils and are not fetched here.
        payDataAll.addAll(StorageDataUtils.getPriceTypeList())
        // Industry, format and pay positions are only checked against -1, not against their list
        // sizes, so a stale position stays in the set.
        if (mIdstIdSelPosition != -1) industrySet.add(mIdstIdSelPosition)
        // The safety class is restored only if the position fits safeDataAll at this point. When
        // the classes are still being fetched, the list is empty and the restored selection is
        // dropped.
        if (mClsIdSelPosition in safeDataAll.indices) {
            safeSet.add(mClsIdSelPosition)
            // safeDataAll can only have entries after classficationList was assigned, which is
            // what the !! depends on. For example, if the selected class has clsId "7", the
            // sub-list becomes every level "2" entry whose pid is "7".
            val list = classficationList!!.filter { it.level == "2" && it.pid == safeDataAll[safeSet.toIntArray()[0]].clsId }
            safeSubDataAll.clear()
            safeSubDataAll.addAll(list)
        }
        // The sub-class position is checked against the sub-list just rebuilt, so it is dropped
        // when no class was restored.
        if (mClsIdSubIdSelPosition in safeSubDataAll.indices) {
            safeSubSet.add(mClsIdSubIdSelPosition)
        }
        if (mFormatSelPosition != -1) formatSet.add(mFormatSelPosition)
        if (mPaySelPosition != -1) paySet.add(mPaySelPosition)

        val lLSafeSubView = findViewById(R.id.llSafeSub)
        val tfSafeSub = findViewById(R.id.tfSafeSub) as LimitLineTagFlowLayout
        val tvTitle = findViewById(R.id.tvTitle) as TextView
        // The top padding equals the status bar height so the title clears the status bar, with
        // 8dp added below it.
        tvTitle.setPadding(0, AppSettings.statusBarHeight, 0, dpToPxInt(8f))
        tvTitle.text = title
        val svScroll = findViewById(R.id.svScroll) as ScrollView
        //行业
        val tfIndustry = findViewById(R.id.tfIndustry) as LimitLineTagFlowLayout
        val industryAdapter = object : LimitLineTagAdapter<IndustryBean>(industryDataAll) {
            override fun getCount(): Int = industryDataAll.size
            override fun getView(parent: FlowLayout?, position: Int, item: IndustryBean?): View {
                val iv = LayoutInflater.from(mContext).inflate(R.layout.tag_text_pub_type, tfIndustry, false) as TextView
                iv.text = item?.name
                return iv
            }
        }
        industryAdapter.setSelectedList(industrySet)
        tfIndustry.adapter = industryAdapter
        val ivIndustryArrow = findViewById(R.id.ivIndustryArrow) as ImageView
        val tvIndustryAll = findViewById(R.id.tvIndustryAll) as TextView
        // Toggles between a line-limited view and the full tag list. The arrow icon and text color
        // show the current state.
        findViewById(R.id.llIndustryALl).setOnClickListener {
            industryShowAll=!industryShowAll
            if (!industryShowAll) {
                ivIndustryArrow.setImageResource(R.drawable.icon_arrow_bottom)
                tvIndustryAll.setTextColor(mContext.resources.getColor(R.color.text_black_title))
            } else {
                ivIndustryArrow.setImageResource(R.drawable.icon_tablayout_top_green)
                tvIndustryAll.setTextColor(mContext.resources.getColor(R.color.text_green))
            }
            tfIndustry.setIsLimitLine(!industryShowAll)
            // The selection is set again after the rebuild so the highlighted tags match
            // industrySet.
            industryAdapter.notifyDataChanged()
            industryAdapter.setSelectedList(industrySet)
        }
        // The layout hands over its own set, which then becomes industrySet for the reset and sure
        // handlers.
        tfIndustry.setOnSelectListener { selectPosSet ->
            industrySet = selectPosSet
        }
        //安全类
        val tfSafe = findViewById(R.id.tfSafe) as LimitLineTagFlowLayout
        val safeAdapter = object : LimitLineTagAdapter<ClassificationBean>(safeDataAll) {
            override fun getCount(): Int = safeDataAll.size
            override fun getView(parent: FlowLayout?, position: Int, t: ClassificationBean?): View {
                val iv = LayoutInflater.from(mContext).inflate(R.layout.tag_text_pub_type,tfSafe, false) as TextView
                iv.text = t?.name
                return iv
            }
        }
        safeAdapter.setSelectedList(safeSet)
        tfSafe.adapter = safeAdapter
        val ivSafeArrow = findViewById(R.id.ivSafeArrow) as ImageView
        val tvSafeAll = findViewById(R.id.tvSafeAll) as TextView
        findViewById(R.id.llSafeAll).setOnClickListener {
            saferShowAll =!saferShowAll
            if (!saferShowAll) {
                ivSafeArrow.setImageResource(R.drawable.icon_arrow_bottom)
                tvSafeAll.setTextColor(mContext.resources.getColor(R.color.text_black_title))
            } else {
                tvSafeAll.setTextColor(mContext.resources.getColor(R.color.text_green))
                ivSafeArrow.setImageResource(R.drawable.icon_tablayout_top_green)
            }
            tfSafe.setIsLimitLine(!saferShowAll)
            safeAdapter.notifyDataChanged()
            safeAdapter.setSelectedList(safeSet)
        }
        //安全类子类
        val adapterSafeSub = object : LimitLineTagAdapter<ClassificationBean>(safeSubDataAll) {
            override fun getCount(): Int = safeSubDataAll.size
            override fun getView(parent: FlowLayout?, position: Int, t: ClassificationBean?): View {
                val iv = LayoutInflater.from(mContext).inflate(R.layout.tag_text_pub_type,tfSafe, false) as TextView
                iv.text = t?.name
                return iv
            }
        }
        // The sub-class adapter starts with the sub-list built in init, which is empty unless a
        // class position was restored.
        adapterSafeSub.setSelectedList(safeSubSet)
        tfSafeSub.adapter = adapterSafeSub
        tfSafeSub.setOnSelectListener { selectPosSet ->
            this.safeSubSet = selectPosSet
        }
        if (safeSubDataAll.isEmpty()) {
        }

        // Picking a safety class rebuilds the sub-class list from classficationList and shows its
        // section. The old sub-selection is cleared before the new data is shown. Clearing the
        // class selection hides that section and clears the sub-selection, but the old sub-list
        // entries remain in safeSubDataAll.
        tfSafe.setOnSelectListener { selectPosSet ->
            this.safeSet = selectPosSet
            if (!safeSet.isEmpty()) {
                // Only the first position taken from the set is used. With several positions, the
                // order is whatever HashSet iteration gives.
                val dataArr = classficationList!!.filter { it.level == "2" && it.pid == safeDataAll[safeSet.toIntArray()[0]].clsId }
                lLSafeSubView.visibility = View.VISIBLE
                safeSubSet.clear()
                tfSafeSub.adapter.setSelectedList(safeSubSet)
                safeSubDataAll.clear()
                safeSubDataAll.addAll(dataArr)
                tfSafeSub.adapter.notifyDataChanged()
            } else {
                lLSafeSubView.visibility = View.GONE
                safeSubSet.clear()
            }
        }

        //文件格式
        val tfFormal = findViewById(R.id.tfFormal) as LimitLineTagFlowLayout
        val formalAdapter = object : LimitLineTagAdapter<FileFormatBean>(formatDataAll) {
            override fun getCount(): Int = formatDataAll.size
            override fun getView(parent: FlowLayout?, position: Int, t: FileFormatBean?): View {
                val iv = LayoutInflater.from(mContext).inflate(R.layout.tag_text_pub_type, tfFormal, false) as TextView
                iv.text = t?.format
                return iv
            }
        }
        formalAdapter.setSelectedList(formatSet)
        tfFormal.adapter = formalAdapter
        val ivFormalArrow = findViewById(R.id.ivFormalArrow) as ImageView
        val tvFormalAll = findViewById(R.id.tvFormalAll) as TextView
        findViewById(R.id.llFormalAll).setOnClickListener {
            formatShowAll =!formatShowAll
            if (!formatShowAll) {
                ivFormalArrow.setImageResource(R.drawable.icon_arrow_bottom)
                tvFormalAll.setTextColor(mContext.resources.getColor(R.color.text_black_title))
            } else {
                tvFormalAll.setTextColor(mContext.resources.getColor(R.color.text_green))
                ivFormalArrow.setImageResource(R.drawable.icon_tablayout_top_green)
            }
            tfFormal.setIsLimitLine(!formatShowAll)
            formalAdapter.notifyDataChanged()
            formalAdapter.setSelectedList(formatSet)
            // The scroll is posted with a 50 ms delay so it runs after the expanded or collapsed
            // layout has been measured. It places the format section 150 px below the top of the
            // scroll view.
            tfFormal.postDelayed({
                svScroll.scrollTo(tfFormal.x.toInt(), tfFormal.y.toInt()-150)
            },50)
        }
        tfFormal.setOnSelectListener { selectPosSet ->
            this.formatSet = selectPosSet
        }
        //付费类型
        val tfPay = findViewById(R.id.tfPay) as LimitLineTagFlowLayout
        val payAdapter = object :
            LimitLineTagAdapter<PriceTypeDataBean>(payDataAll) {
            override fun getCount(): Int = payDataAll.size

            override fun getView(parent: FlowLayout?, position: Int, t: PriceTypeDataBean?): View {
                val iv = LayoutInflater.from(mContext).inflate(R.layout.tag_text_pub_type, tfPay, false) as TextView
                iv.text = t?.name
                return iv
            }
        }
        payAdapter.setSelectedList(paySet)
        tfPay.adapter = payAdapter
        val ivPaylArrow = findViewById(R.id.ivPayArrow) as ImageView
        val tvPaylAll = findViewById(R.id.tvPayAll) as TextView
        findViewById(R.id.llPayAll).setOnClickListener {
            payShowAll =!payShowAll
            if (!payShowAll) {
                ivPaylArrow.setImageResource(R.drawable.icon_arrow_bottom)
                tvPaylAll.setTextColor(mContext.resources.getColor(R.color.text_black_title))
            } else {
                tvPaylAll.setTextColor(mContext.resources.getColor(R.color.text_green))
                ivPaylArrow.setImageResource(R.drawable.icon_tablayout_top_green)
            }
            tfPay.setIsLimitLine(!payShowAll)
            payAdapter.notifyDataChanged()
            payAdapter.setSelectedList(paySet)
            // Same delayed scroll as for formats, aimed at the pay section.
            tfPay.postDelayed({
                svScroll.scrollTo(tfPay.x.toInt(), tfPay.y.toInt()-150)
            },50)
        }
        tfPay.setOnSelectListener { selectPosSet ->
            this.paySet = selectPosSet
        }

        val reset = findViewById(R.id.reset)
        // Reset clears every selection set, refreshes each adapter's highlighted tags and hides
        // the sub-class section. It leaves the popup open and sends nothing to the listener.
        reset.setOnClickIsLoginInAndIsPerson({
            industrySet.clear()
            industryAdapter.setSelectedList(industrySet)

            safeSet.clear()
            safeAdapter.setSelectedList(safeSet)

            formatSet.clear()
            formalAdapter.setSelectedList(formatSet)

            safeSubSet.clear()
            tfSafeSub.adapter.setSelectedList(safeSubSet)
            lLSafeSubView.visibility = View.GONE

            paySet.clear()
            tfPay.adapter.setSelectedList(paySet)
        })

        val sure = findViewById(R.id.sure)
        // The popup is dismissed before the listener runs. Each category sends the id at the first
        // selected position, or "0" when nothing is selected, followed by the positions
        // themselves, or -1. For example, industrySet {2} sends industryDataAll[2].idstId and
        // position 2.
        sure.setOnClickIsLoginInAndIsPerson({
            dismiss()
            this.listener.onSure(
                if (industrySet.size > 0) industryDataAll[industrySet.toIntArray()[0]].idstId else "0",
                if (safeSet.size > 0) safeDataAll[safeSet.toIntArray()[0]].clsId else "0",
                if (safeSubSet.size > 0) safeSubDataAll[safeSubSet.toIntArray()[0]].clsId else "0",
                if (formatSet.size > 0) formatDataAll[formatSet.toIntArray()[0]].id else "0",
                if (paySet.size > 0) payDataAll[paySet.toIntArray()[0]].id else "0",
                if (industrySet.size > 0) industrySet.toIntArray()[0] else -1,
                if (safeSet.size > 0) safeSet.toIntArray()[0] else -1,
                if (safeSubSet.size > 0) safeSubSet.toIntArray()[0] else -1,
                if (formatSet.size > 0) formatSet.toIntArray()[0] else -1,
                if (paySet.size > 0) paySet.toIntArray()[0] else -1)
        })

    }

    /**
     * Returning the whole popup view makes it the click-to-dismiss area for BasePopupWindow.
     */
    override fun getClickToDismissView(): View = popupWindowView
    override fun onCreatePopupView(): View = createPopupById(R.layout.pop_product_filter)
    /**
     * The popup slides in from the right and slides back out to the right, playing on the view
     * with id popup_anima.
     */
    override fun initShowAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.translate_from_right)
    override fun initExitAnimation(): Animation = AnimationUtils.loadAnimation(context, R.anim.translate_to_right)
    override fun initAnimaView(): View = findViewById(R.id.popup_anima)

}
