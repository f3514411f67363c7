/*
 * Fills a company profile screen from the tissueBean that the parent
 * SaferCompanyInformationFragment already holds, so this fragment loads no data itself. Once the
 * view exists, onViewCreated calls populateViews, which sets the name, address, introduction and
 * advantage texts and builds three tag lists and three RecyclerViews. Each section whose data is
 * empty is hidden. Tapping a photo or certificate opens DisplayImageFragment through the parent's
 * transaction. Tapping a product posts a StartFragmentEvent on EventBus instead.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.db.AddressUtils.getAddressByCode
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.helper.PagingScrollHelper
import com.lorvovo.hsehome.mvp.fragment.account.bean.CpyPhotoRecordItem
import com.lorvovo.hsehome.mvp.fragment.account.bean.IndustryRecordItem
import com.lorvovo.hsehome.mvp.fragment.common.DisplayImageFragment
import com.lorvovo.hsehome.mvp.fragment.safer.bean.CertificateRecord
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ClassificationRecord
import com.lorvovo.hsehome.mvp.fragment.safer.bean.IndustryRecord
import com.lorvovo.hsehome.mvp.fragment.safer.bean.ProductRecords
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferCompanyInformationFragment
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.adapter.CertificateAdapter
import com.lorvovo.hsehome.adapter.CpyPhotoRecordAdapter
import com.lorvovo.hsehome.adapter.ProductRecordAdapter
import com.lorvovo.hsehome.safer.presenter.SaferDetailPresenter
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyExpandTextView
import com.lorvovo.hsehome.view.NestedViewPagerRecyclerView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 公司简介
 */
class SaferEnterpriseSynopsisFragment : MvpFragment<Any, SaferDetailPresenter>() {
    override fun releaseViews() {}

    /**
     * Takes no arguments because all content is read from the parent, so the fragment only shows
     * data when added as a child of SaferCompanyInformationFragment.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            SaferEnterpriseSynopsisFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_safer_enterprise_synopsis

    /**
     * populateViews runs here because view is already set at this point, so its view?.findViewById
     * calls find the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    /**
     * The cast throws if the parent is missing or of another type. If tissueBean is null, the let
     * block is skipped and every view keeps its layout defaults.
     */
    private fun populateViews() {
        (parentFragment as SaferCompanyInformationFragment).tissueBean?.let { info ->
            view?.findViewById<TextView>(R.id.tvName)?.text = info.companyName
            // A location of 0 skips the lookup entirely, so tvAddress shows neither the looked-up
            // text nor info.address.
            if (info.location != 0)
                // The code lookup runs on a background thread through Anko doAsync. The result is
                // joined on the main thread as the looked-up text, a newline, then the detailed
                // address.
                doAsync {
                    val address = getAddressByCode(info.location.toString())
                    uiThread {
                        // the view may already be destroyed when the lookup finishes
                        view?.findViewById<TextView>(R.id.tvAddress)?.text = address + "\n" + info.address
                    }
                }

            // Each tag view is inflated with attachToRoot false, so the flow layout can add the
            // returned SuperTextView itself.
            view?.findViewById<TagFlowLayout>(R.id.tfIndustry)?.adapter = object : TagAdapter<IndustryRecord>(info.industryRecords) {
                override fun getView(parent: FlowLayout?, position: Int, t: IndustryRecord?): View {
                    val textView: SuperTextView =
                        LayoutInflater.from(context).inflate(
                            R.layout.tag_text_show_info,
                            view?.findViewById<TagFlowLayout>(R.id.tflIndustry),
                            false) as SuperTextView
                    textView.text = t?.name
                    return textView
                }
            }
            // Business industries use the same tag layout and inflate logic as the industry tags
            // above.
            view?.findViewById<TagFlowLayout>(R.id.tfService)?.adapter = object : TagAdapter<IndustryRecordItem>(info.businessIndustryRecords) {
                override fun getView(parent: FlowLayout?, position: Int, t: IndustryRecordItem?): View {
                    val textView: SuperTextView =
                        LayoutInflater.from(context).inflate(
                            R.layout.tag_text_show_info,
                            view?.findViewById<TagFlowLayout>(R.id.tflIndustry),
                            false) as SuperTextView
                    textView.text = t?.name
                    return textView
                }
            }
            // Classification tags reuse the same tag layout and inflate logic as well.
            view?.findViewById<TagFlowLayout>(R.id.tfSpecial)?.adapter = object : TagAdapter<ClassificationRecord>(info.classificationRecords) {
                override fun getView(parent: FlowLayout?, position: Int, t: ClassificationRecord?): View {
                    val textView: SuperTextView =
                        LayoutInflater.from(context).inflate(
                            R.layout.tag_text_show_info,
                            view?.findViewById<TagFlowLayout>(R.id.tflIndustry),
                            false) as SuperTextView
                    textView.text = t?.name
                    return textView
                }
            }
            view?.findViewById<TextView>(R.id.tvIntroduction)?.text = info.companySentence
            // The content is set before the emptiness check, so an empty introduction still goes
            // through htmlToPlainText before its views are hidden.
            view?.findViewById<MyExpandTextView>(R.id.tvCompanyProfileContent)?.setContent(htmlToPlainText(info.companyIntroduction))
            // Hides the icon, title, content and divider together so no empty profile block
            // remains.
            if (info.companyIntroduction.isEmpty()) {
                view?.findViewById<ImageView>(R.id.ivCompanyProfile)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvCompanyProfile)?.visibility = View.GONE
                view?.findViewById<MyExpandTextView>(R.id.tvCompanyProfileContent)?.visibility = View.GONE
                view?.findViewById<View>(R.id.viewLine1)?.visibility = View.GONE
            }
            if (info.photoRecords.isNotEmpty()) {
                // The title shows the photo count, for example 4 records fill the format string
                // with "4".
                view?.findViewById<TextView>(R.id.tvPhotos)?.text = getString(R.string.enterprise_photo_s, info.photoRecords.size.toString())
                // The !! throws if the layout has no rlPhotos.
                val recyclerView: NestedViewPagerRecyclerView = view?.findViewById(R.id.rlPhotos)!!
                val layoutManager = LinearLayoutManager(recyclerView.context!!, RecyclerView.HORIZONTAL, false)
                recyclerView.layoutManager = layoutManager
                // Nested scrolling is turned off on this horizontal list.
                recyclerView.isNestedScrollingEnabled = false
                // The cast reuses the bean's list object as the adapter data rather than copying
                // it.
                val adapter = CpyPhotoRecordAdapter(R.layout.item_enterprise_photos, info.photoRecords as MutableList<CpyPhotoRecordItem>)
                // The position indexes adapter.data. The tapped row's ivImage view is handed to
                // DisplayImageFragment. The fragment is started with all four animations set to 0
                // through the parent's extraTransaction, which requires the parent to be a
                // SwipeBackFragment.
                adapter.setOnItemClickListener { adapter, view, position ->
                    val item = adapter.data[position] as CpyPhotoRecordItem
                    val fragment = DisplayImageFragment.newInstance(item.picUrl, view.findViewById(R.id.ivImage))
                    val transaction = (parentFragment as SwipeBackFragment).extraTransaction()
                    transaction.setCustomAnimations(0, 0, 0, 0)
                    transaction.start(fragment)
                }
                recyclerView.adapter = adapter
            } else {
                view?.findViewById<Group>(R.id.groupPhotos)?.visibility = View.GONE
            }
            if (info.productRecords.isNotEmpty()) {
                val recyclerView: NestedViewPagerRecyclerView = view?.findViewById(R.id.rlService)!!
                // The counter starts at page "1" before any scrolling.
                view?.findViewById<TextView>(R.id.tvService)?.text = getString(R.string.product_service_s, "1", info.productRecords.size.toString())
                // PagingScrollHelper is attached before the layout manager and adapter are set.
                // Its callback rewrites the counter as page + 1, so page 2 of 5 records shows "3"
                // and "5".
                val snapHelper = PagingScrollHelper()
                snapHelper.setUpRecycleView(recyclerView)
                snapHelper.setOnPageChangeListener { page ->
                    view?.findViewById<TextView>(R.id.tvService)?.text = getString(R.string.product_service_s, (page + 1).toString(), info.productRecords.size.toString())
                }
                val layoutManager = LinearLayoutManager(recyclerView.context!!, RecyclerView.HORIZONTAL, false)
                recyclerView.layoutManager = layoutManager
                recyclerView.isNestedScrollingEnabled = false
                // As with the photos, the adapter works directly on the bean's product list.
                val adapter = ProductRecordAdapter(R.layout.item_enterprise_product_service, info.productRecords as MutableList<ProductRecords>)
                adapter.setOnItemClickListener { adapter, view, position ->
                    if (info.productRecords.isNotEmpty())
                        // Sends the whole product list plus the tapped index, so
                        // SaferProductShowFragment can open at that product.
                        EventBus.post(StartFragmentEvent(SaferProductShowFragment.newInstance(info.productRecords, position)))
                }
                recyclerView.adapter = adapter
            } else {
                view?.findViewById<Group>(R.id.groupService)?.visibility = View.GONE
            }
            // An empty advantage text hides its whole group instead of setting empty content.
            if (info.companyAdvantage.isNotEmpty()) {
                view?.findViewById<MyExpandTextView>(R.id.tvCompanyAdvantageContent)?.setContent(htmlToPlainText(info.companyAdvantage))
            } else {
                view?.findViewById<Group>(R.id.groupCompanyAdvantage)?.visibility = View.GONE
            }
            if (info.certificateRecords.isNotEmpty()) {
                val recyclerView: RecyclerView = view?.findViewById(R.id.rlCertifications)!!
                // Certificates use the default vertical LinearLayoutManager, unlike the two
                // horizontal lists above.
                val layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.layoutManager = layoutManager
                recyclerView.isNestedScrollingEnabled = false
                val adapter = CertificateAdapter(R.layout.item_enterprise_certifications, info.certificateRecords as MutableList<CertificateRecord>)
                // Opens the tapped certificate image the same way as a tapped photo.
                adapter.setOnItemClickListener { adapter, view, position ->
                    val item = adapter.data[position] as CertificateRecord
                    val fragment = DisplayImageFragment.newInstance(item.picUrl, view.findViewById(R.id.ivImage))
                    val transaction = (parentFragment as SwipeBackFragment).extraTransaction()
                    transaction.setCustomAnimations(0, 0, 0, 0)
                    transaction.start(fragment)
                }
                recyclerView.adapter = adapter
            } else {
                view?.findViewById<Group>(R.id.groupCertifications)?.visibility = View.GONE
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * context!! throws if the presenter is created while the fragment has no context.
     */
    override fun createPresenter(): SaferDetailPresenter = SaferDetailPresenter(context!!)
}
