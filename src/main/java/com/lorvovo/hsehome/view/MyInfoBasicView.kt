/*
 * Shows a user's basic profile inside a LinearLayout: gender, self-introduction, two tag lists
 * (classification and industry records) in flow layouts, and an address looked up off the main
 * thread. init inflates the layout and wires the buttons, and setData then fills either the info
 * panel or the empty panel. Each tag adapter wraps the same list object held in its field, so the
 * expand buttons can refill that list from mData and notify the adapter. Expand clicks therefore
 * only show records after setData has stored data.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.AddressUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.ClassificationRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.IndustryRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.my.view.PersonBasicDataFragment
import com.lorvovo.hsehome.util.EventBus
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.common_my_info_basic_view.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MyInfoBasicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mData: SessionUserInfo? = null
    private var industryRecordItem = mutableListOf<IndustryRecordItem>()
    private var classificationRecordItem = mutableListOf<ClassificationRecordItem>()
    private var mContext: Context? = null
    private var attrs: AttributeSet? = null
    private var mSpecialAdapter: TagAdapter<ClassificationRecordItem>? = null
    private var mIndustryAdapter: TagAdapter<IndustryRecordItem>? = null
    init {
        this.mContext = context
        this.attrs = attrs
        // Runs after the field initializers above, so the lists exist, and after mContext is set,
        // which the inflate in init needs.
        init()
    }

    private fun showEditInformation(mIsCanEdit: Boolean) {
        tvEditInformation.visibility = if (mIsCanEdit) View.VISIBLE else View.GONE
    }

    fun init() {
        mContext?.let {
            // Inflates with attachToRoot true so the synthetic view references used below resolve
            // to children of this view; the listeners must be set after this.
            LayoutInflater.from(mContext).inflate(getLayoutId(), this, true)
        }
        tvEditInformation.setOnClickListener {
            EventBus.post(StartFragmentEvent(PersonBasicDataFragment.newInstance()))
        }

        tvSpecialExpandView.setOnClickListener {
            // Refills the list the adapter already holds instead of replacing it, so
            // notifyDataChanged shows every non-null record. If mData is null the list ends up
            // empty. The button then hides itself.
            classificationRecordItem.clear()
            classificationRecordItem.addAll(mData?.classificationRecords?.filterNotNull() ?: mutableListOf())
            mSpecialAdapter?.notifyDataChanged()
            it.visibility = View.GONE
        }

        tvIndustryExpandView.setOnClickListener {
            industryRecordItem.clear()
            industryRecordItem.addAll(mData?.industryRecords?.filterNotNull() ?: mutableListOf())
            mIndustryAdapter?.notifyDataChanged()
            it.visibility = View.GONE
        }
    }

    /**
     * With mIsNeedExpand true, each tag list longer than 6 shows only its first 6 items plus an
     * expand button. For example, 9 industry records show 6, and a click on tvIndustryExpandView
     * shows all 9. Returns this, or the result of setEmptyView.
     */
    fun setData(data: SessionUserInfo? = null, mIsCanEdit: Boolean, mIsNeedExpand: Boolean? = false): MyInfoBasicView? {

        if (data == null) return setEmptyView(mIsCanEdit)

        showEditInformation(mIsCanEdit)

        llEmpty.visibility = View.GONE
        llInfo.visibility = View.VISIBLE

        mData = data
        //如果自我介绍，成就项目，所在行业，地址都为空，则显示为空界面
        if ((data.personalBrief.isNullOrEmpty()) && data.classificationRecords.isNullOrEmpty() && data.industryRecords.isNullOrEmpty() && data.location <= 0) {
            return setEmptyView(mIsCanEdit)
        }

        // Gender 0 shows the not_fill string, 1 shows the first literal, and any other value shows
        // the second.
        tvSex.text = if (data.gender == 0) {
            mContext?.getString(R.string.not_fill)
        } else {
            if (data.gender == 1) {
                "男"
            } else {
                "女"
            }
        }

        tvIntroductionTitle.text = if (data.personalBrief.isNullOrEmpty()) {
            mContext?.getString(R.string.self_introduction_empty)
        } else {
            mContext?.getString(R.string.self_introduction_)

        }
        tvIntroduction.text = data.personalBrief

        tvSpecialTitle.text = if (data.classificationRecords.isNullOrEmpty()) {
            mContext?.getString(R.string.merit_project_empty)
        } else {
            mContext?.getString(R.string.merit_project_)

        }
        // Keeps the first 6 entries in a new list. The cast works because filterIndexed builds a
        // mutable list.
        if (mIsNeedExpand == true && (data.classificationRecords?.size ?: 0) > 6) {
            classificationRecordItem = (data.classificationRecords?.filterIndexed { i, _ ->
                i < 6
            } ?: mutableListOf()) as MutableList<ClassificationRecordItem>
            tvSpecialExpandView.visibility = View.VISIBLE
        } else {
            // The field is the record list itself, cast and not copied, so the adapter shows
            // exactly data's entries.
            classificationRecordItem = (data.classificationRecords ?: mutableListOf()) as MutableList<ClassificationRecordItem>
            tvSpecialExpandView.visibility = View.GONE
        }
        // A new adapter is built on every setData and wraps the list the field points to now. This
        // shared list object is what the expand handler mutates.
        mSpecialAdapter = object : TagAdapter<ClassificationRecordItem>(
                classificationRecordItem
        ) {
            override fun getView(parent: FlowLayout?, position: Int, t: ClassificationRecordItem): View {
                // Inflates with llSpecial only for layout params and does not attach the view. The
                // flow layout adds it, and the root is cast to SuperTextView.
                return (LayoutInflater.from(context).inflate(R.layout.item_industry, llSpecial, false) as SuperTextView).apply {
                    this.text = t.name
                }
            }
        }
        tfSpecial.adapter = mSpecialAdapter

        tvIndustryTitle.text = if (data.industryRecords.isNullOrEmpty()) {
            mContext?.getString(R.string.suo_zai_heng_ye_empty)
        } else {
            mContext?.getString(R.string.suo_zai_heng_ye_)

        }
        // Follows the same 6-item rule as the classification list, for industry records.
        if (mIsNeedExpand == true && (data.industryRecords?.size ?: 0) > 6) {
            industryRecordItem = (data.industryRecords?.filterIndexed { i, _ ->
                i < 6
            } ?: mutableListOf()) as MutableList<IndustryRecordItem>
            tvIndustryExpandView.visibility = View.VISIBLE
        } else {
            industryRecordItem = (data.industryRecords ?: mutableListOf()) as MutableList<IndustryRecordItem>
            tvIndustryExpandView.visibility = View.GONE
        }
        mIndustryAdapter = object : TagAdapter<IndustryRecordItem>(
                industryRecordItem
        ) {
            override fun getView(parent: FlowLayout?, position: Int, t: IndustryRecordItem): View {
                return (LayoutInflater.from(context).inflate(R.layout.item_industry, llIndustry, false) as SuperTextView).apply {
                    this.text = t.name
                }
            }

        }
        tfIndustry.adapter = mIndustryAdapter

        // A location of 0 or below counts as no address, both here and in the empty check above.
        tvAddressTitle.text = if (data.location <= 0) {
            mContext?.getString(R.string.address_empty)
        } else {
            mContext?.getString(R.string.address_)
        }

        if (data.location > 0) {
            // Resolves the location code, passed as a string, on a background thread, then writes
            // the text on the UI thread. tvAddress is only written when the location is positive.
            doAsync {
                val addressString = AddressUtils.getAddressByCode("${data.location}")
                uiThread {
                    tvAddress.text = addressString
                }
            }
        }

        return this
    }

    /**
     * Shows the empty panel, hides the info panel and still applies the edit button's visibility.
     */
    fun setEmptyView(mIsCanEdit: Boolean): MyInfoBasicView? {
        llEmpty.visibility = View.VISIBLE
        llInfo.visibility = View.GONE
        showEditInformation(mIsCanEdit)
        return this
    }

    /**
     * Supplies the layout that init inflates into this view.
     */
    open fun getLayoutId(): Int {
        return R.layout.common_my_info_basic_view
    }

}
