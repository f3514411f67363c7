/*
 * Renders a single scrolling page from a flat list of MultiItemEntity rows that mixes section
 * headers, course cards, services, discussion posts, demands, agencies, experts, news and
 * activities. The init block links each view type to a layout. The base adapter inflates that
 * layout per row and calls convert, which switches on the row's view type, casts the item to its
 * bean, fills the views and registers child clicks; whoever listens on this adapter handles those
 * clicks. The one piece of shared state is totalCount, which must be assigned before any row
 * flagged isLast is bound. For the last row of most sections it decides whether the left divider
 * and the "more" link replace the right divider. Agency rows also build a nested horizontal
 * product list, whose taps either go to a scheme handler or post an event that opens a web view
 * fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.AgentProduct
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_ACTIVITY
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_ACTIVITY_NEWS
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_AGENCY
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_AGENCY_HEAD
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_DEMAND
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_DEMAND_HEAD
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_EMPTY
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_EXPERT
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_EXPERT_HEAD
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_FACE_COURSE
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_HEAD
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_NEWS
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_ONLINE_COURSE
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_QA
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_QA_HEAD
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.EXPLOSION_PROOF_SERVICE
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofActivityBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofActivityNewsBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofAgencyBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofCourseBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDemandBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofDiscussBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofFaceCourseBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofModuleHead
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofNewsBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofServiceBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.TotalCount
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.toast.loadOss
import com.lorvovo.hsehome.toast.loadOssDefaultHsePic
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.MyExpandTextView

/**
 * The caller supplies the rows, already ordered and already typed with the EXPLOSION_PROOF_*
 * constants. The adapter never reorders or filters them. Each row's itemType must match one of the
 * types registered below, or convert falls through to the logging else branch.
 */
class ExplosionProofAdapter(explosionProofData: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(explosionProofData) {

    // item view types and the layouts bound to them
    init {
        // Header rows of this type carry an ExplosionProofModuleHead whose title is written into
        // tvModuleName. The same layout is reused for every section, so the row's title is the
        // only thing that tells sections apart.
        addItemType(EXPLOSION_PROOF_HEAD, R.layout.item_explosion_proof_head)
        // EXPLOSION_PROOF_EMPTY has no fields to bind, so its branch in convert is empty.
        addItemType(EXPLOSION_PROOF_EMPTY, R.layout.empty_explosion_proof_list)
        addItemType(
            EXPLOSION_PROOF_ONLINE_COURSE,
            R.layout.item_explosion_proof_online_course
        )
        // EXPLOSION_PROOF_ONLINE_COURSE and EXPLOSION_PROOF_FACE_COURSE share one layout, so both branches must fill the same view ids
        // (tvCourseType, tvCourseName, tvCourseContent, tvCrowd, tvCourseMore, tvCourseCover).
        addItemType(
            EXPLOSION_PROOF_FACE_COURSE,
            R.layout.item_explosion_proof_online_course
        )
        // Service rows bind no hylLeft or hylRight dividers, unlike most other list sections. Only
        // their "more" link is toggled.
        addItemType(EXPLOSION_PROOF_SERVICE, R.layout.item_explosion_proof_service)
        addItemType(
            EXPLOSION_PROOF_QA_HEAD,
            R.layout.item_explosion_proof_q_and_a_head
        )
        // Discussion rows are filled from ExplosionProofDiscussBean and can show either a person
        // or a company as the author.
        addItemType(EXPLOSION_PROOF_QA, R.layout.item_explosion_proof_q_and_a)
        addItemType(
            EXPLOSION_PROOF_DEMAND_HEAD,
            R.layout.item_explosion_proof_demand_head
        )
        addItemType(EXPLOSION_PROOF_DEMAND, R.layout.item_explosion_proof_demand)
        addItemType(
            EXPLOSION_PROOF_AGENCY_HEAD,
            R.layout.item_explosion_proof_agency_head
        )
        addItemType(EXPLOSION_PROOF_AGENCY, R.layout.item_explosion_proof_agency)
        addItemType(
            EXPLOSION_PROOF_EXPERT_HEAD,
            R.layout.item_explosion_proof_expert_head
        )
        addItemType(EXPLOSION_PROOF_EXPERT, R.layout.item_explosion_proof_expert)
        // News rows show a cover, a title, a minute-precision date and a visit count.
        addItemType(EXPLOSION_PROOF_NEWS, R.layout.item_explosion_news)
        addItemType(
            EXPLOSION_PROOF_ACTIVITY,
            R.layout.item_explosion_activity_cover
        )
        // Activity-news rows sit under the activity cover rows. Only the row flagged isFirst shows
        // the section title view.
        addItemType(
            EXPLOSION_PROOF_ACTIVITY_NEWS,
            R.layout.item_explosion_activity_news
        )
    }

    /**
     * Holds per-section totals read by the isLast branches in convert. Each field is compared to a
     * fixed threshold; most use toInt(), while officialSer is compared directly. Because the
     * property is lateinit, binding a last row before it has been assigned throws
     * UninitializedPropertyAccessException. Rows that are not last never touch it.
     */
    lateinit var totalCount: TotalCount

    /**
     * Called by the base adapter for each row it binds, including recycled holders. Every branch
     * therefore sets each toggled view both ways (shown and hidden), so stale visibility from a
     * previous row cannot leak through.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // The branch is picked by the holder's view type rather than the item's class. The
        // unchecked casts below therefore depend on each row's itemType matching its bean class.
        when (helper.itemViewType) {
            EXPLOSION_PROOF_EMPTY -> {
            }
            // Covers are loaded from bean.heaAppFileUrl. The activity-more click is registered on
            // every row, even though the link is only visible on the last row when there are
            // enough activities.
            EXPLOSION_PROOF_ACTIVITY -> {
                val bean = item as ExplosionProofActivityBean
                helper.addOnClickListener(R.id.tvActivityMore)
                val view = helper.getView<View>(R.id.ivActivityCover) as ImageView
                view.loadOss(bean.heaAppFileUrl)
                // helper.setGone(id, true) makes a view VISIBLE and false makes it GONE. A middle
                // row shows the right divider and hides the left divider, the "more" link and the
                // bottom divider.
                if (!bean.isLast) {
                    helper.setGone(R.id.hylRight, true)
                    helper.setGone(R.id.hylLeft, false)
                    helper.setGone(R.id.tvActivityMore, false)
                    helper.setGone(R.id.hylBottom, false)
                } else {

                    // Example: activitys "3" gives 3 > 2, so the last row swaps in the left and
                    // bottom dividers and shows tvActivityMore. With "2", the last row looks like
                    // a middle row.
                    if (totalCount.activitys.toInt() > 2) {
                        helper.setGone(R.id.hylRight, false)
                        helper.setGone(R.id.hylLeft, true)
                        helper.setGone(R.id.hylBottom, true)
                        helper.setGone(R.id.tvActivityMore, true)
                    } else {
                        helper.setGone(R.id.hylRight, true)
                        helper.setGone(R.id.hylBottom, false)
                        helper.setGone(R.id.hylLeft, false)
                        helper.setGone(R.id.tvActivityMore, false)
                    }
                }
            }

            EXPLOSION_PROOF_ACTIVITY_NEWS -> {
                val bean = item as ExplosionProofActivityNewsBean
                helper.setText(R.id.tvActivityNews, bean.title)
                // tvActivityTitles is visible only when bean.isFirst is true. This puts the
                // section label on the first news row and nowhere else in the run.
                helper.setGone(R.id.tvActivityTitles, bean.isFirst)
                // createTime is formatted with DateUtils.formatDateSafe, while news rows further
                // down use DateUtils.formatMinute.
                helper.setText(R.id.tvActivityDate, DateUtils.formatDateSafe(bean.createTime))
                helper.addOnClickListener(R.id.tvActivityNewsMore)
                if (!bean.isLast) {
                    helper.setGone(R.id.hylRight, true)
                    helper.setGone(R.id.hylLeft, false)
                    helper.setGone(R.id.tvActivityNewsMore, false)
                } else {
                    // The threshold here is 5, unlike the 2 used for activities and the 6 used for
                    // most other sections. For example, acInfos "6" shows tvActivityNewsMore on
                    // the last row.
                    if (totalCount.acInfos.toInt() > 5) {
                        helper.setGone(R.id.hylRight, false)
                        helper.setGone(R.id.hylLeft, true)
                        helper.setGone(R.id.tvActivityNewsMore, true)
                    } else {
                        helper.setGone(R.id.hylRight, true)
                        helper.setGone(R.id.hylLeft, false)
                        helper.setGone(R.id.tvActivityNewsMore, false)
                    }
                }
            }

            // Apart from binding the section header layout, this header only registers a child
            // click on its apply button. The listener attached to this adapter decides what the
            // tap does.
            EXPLOSION_PROOF_AGENCY_HEAD -> {
                helper.addOnClickListener(R.id.ivApplyAgency)
            }

            EXPLOSION_PROOF_AGENCY -> {
                val bean = item as ExplosionProofAgencyBean
                helper.setText(R.id.tvName, bean.companyName)
                helper.addOnClickListener(R.id.tvAgencyMore)

                // The intro text is handed to MyExpandTextView.setContent rather than setText, so
                // the custom view controls how much of heoIntro is shown.
                val mytContent = helper.getView<MyExpandTextView>(R.id.mytContent)
                mytContent.setContent(bean.heoIntro)


                val iv = helper.getView<ImageView>(R.id.ivHead)
                iv.loadOss(bean.companyLogoPicUrl)

                val ivCertifacation = helper.getView<ImageView>(R.id.ivCertifacation)

                // Codes other than REAL and HSE are logged and the badge is hidden.
                ivCertifacation.visibility = View.VISIBLE
                // Exact string match on bean.verifyCode. REAL and HSE each pick a different
                // company badge drawable.
                if (bean.verifyCode == "REAL") {
                    ivCertifacation.setImageResource(R.drawable.company_enterprise_attest)
                } else if (bean.verifyCode == "HSE") {
                    ivCertifacation.setImageResource(R.drawable.company_agency_attest)
                } else {
                    ivCertifacation.visibility = View.GONE
                    Logger.e("未认证的verifyCode" + bean.verifyCode)
                }

                // A fresh product adapter and layout manager are created every time this row is
                // bound. This replaces whatever a recycled holder's nested list was showing
                // before.
                val rvPhoto = helper.getView<RecyclerView>(R.id.rvPhoto)

                // bean.products is passed as the adapter's data, so the positions reported by its
                // click listener index into that same list.
                val photoAdapter = ExplosionProofAgentProductAdapter(
                    R.layout.item_explosion_proof_agent_product,
                    bean.products as MutableList<AgentProduct>
                )

                rvPhoto.layoutManager = LinearLayoutManager(
                    mContext,
                    RecyclerView.HORIZONTAL, false
                )

                // bindToRecyclerView attaches the product adapter to rvPhoto, so no separate
                // setAdapter call is made.
                photoAdapter.bindToRecyclerView(rvPhoto)

                // Taps on a product carry the position within bean.products. The lambda captures
                // item, which the earlier cast has smart-cast to ExplosionProofAgencyBean.
                photoAdapter.setOnItemClickListener { _, _, position ->
                    Logger.d("我进来了")

                    val url = item.products[position].heopUrl

                    // When UserUtils.handleSchemeUrl returns true, the URL is treated as handled
                    // and no web view is opened.
                    if (UserUtils.handleSchemeUrl(url)) {
                        return@setOnItemClickListener
                    }

                    // Otherwise a StartFragmentEvent wrapping a certificate-aware web view
                    // fragment, titled and addressed from the tapped product, is posted on the
                    // app's EventBus for a subscriber to open.
                    EventBus.post(
                        StartFragmentEvent(
                            MyWebViewFragment.newInstanceWithCert(
                                title = item.products[position].heopTitle,
                                url = item.products[position].heopUrl
                            )
                        )
                    )
                }

                if (!bean.isLast) {
                    helper.setGone(R.id.hylRight, true)
                    helper.setGone(R.id.hylLeft, false)
                    helper.setGone(R.id.tvAgencyMore, false)
                } else {
                    // The threshold of 2 matches the activity section. For example, organs "3"
                    // shows tvAgencyMore on the last agency row.
                    if (totalCount.organs.toInt() > 2) {
                        helper.setGone(R.id.hylRight, false)
                        helper.setGone(R.id.hylLeft, true)
                        helper.setGone(R.id.tvAgencyMore, true)
                    } else {
                        helper.setGone(R.id.hylRight, true)
                        helper.setGone(R.id.hylLeft, false)
                        helper.setGone(R.id.tvAgencyMore, false)
                    }
                }
            }

            // Online and face-to-face courses share one layout but map different bean fields into
            // it. This branch reads frceType, courseTitle, ftceDescription, courseTargetUser,
            // fceNums and coverPicUrl.
            EXPLOSION_PROOF_ONLINE_COURSE -> {
                val bean = item as ExplosionProofCourseBean
                val title: String
                // Only the codes 1 to 4 map to a category label. Any other code leaves
                // tvCourseType blank and logs the code.
                when (bean.frceType) {
                    1 -> {
                        title = "防爆安全知识普及"
                    }

                    2 -> {
                        title = "防爆知识基础"
                    }

                    3 -> {
                        title = "防爆专业技术"
                    }

                    4 -> {
                        title = "资质认证培训"
                    }

                    else -> {
                        title = ""
                        Logger.e("错误的类型" + bean.frceType)
                    }
                }
                // ftceDescription is converted from HTML with htmlToPlainText before display. The
                // face-course branch shows its brief as is.
                val content = bean.ftceDescription.htmlToPlainText()

                helper.setText(R.id.tvCourseType, title)
                helper.setText(R.id.tvCourseName, bean.courseTitle)


                // Each text is built as a fixed prefix and then the value. The colour call sits
                // between the two appends, and the finished span is set on the TextView.
                val spContent = SpanUtils()
                spContent.append("课程介绍：")
                // mContext!! throws if the adapter has no context. That cannot happen while
                // convert runs for an attached RecyclerView.
                spContent.setForegroundColor(ContextCompat.getColor(mContext!!, R.color.standard_text_black_666666))
                spContent.append(content)


                helper.setText(R.id.tvCourseContent, spContent.create())


                val spCrowd = SpanUtils()
                spCrowd.append("适用人群：")
                spCrowd.setForegroundColor(ContextCompat.getColor(mContext!!, R.color.standard_text_black_666666))
                spCrowd.append(bean.courseTargetUser)


                helper.setText(R.id.tvCrowd, spCrowd.create())

                helper.addOnClickListener(R.id.tvCourseMore)

                // The "more" link appears only when fceNums is at least 2. For example, fceNums 1
                // hides it.
                if (bean.fceNums > 1) {
                    helper.setGone(R.id.tvCourseMore, true)
                } else {
                    helper.setGone(R.id.tvCourseMore, false)
                }

                // tvCourseCover is cast to ImageView even though its id reads like a text view.
                // The layout must declare it as an ImageView, or the cast fails.
                val cover = helper.getView<View>(R.id.tvCourseCover) as ImageView
                cover.loadOss(bean.coverPicUrl)
            }

            // This branch fills the same views from ExplosionProofFaceCourseBean, using
            // courseType, name, brief, applyCrowd, faNums and coverIdUrl.
            EXPLOSION_PROOF_FACE_COURSE -> {
                val bean = item as ExplosionProofFaceCourseBean
                val title: String
                // courseType is converted with toInt() before matching and uses the same 1 to 4
                // mapping as online courses. Other values give a blank type label.
                when (bean.courseType.toInt()) {
                    1 -> {
                        title = "防爆安全知识普及"
                    }

                    2 -> {
                        title = "防爆知识基础"
                    }

                    3 -> {
                        title = "防爆专业技术"
                    }

                    4 -> {
                        title = "资质认证培训"
                    }

                    else -> {
                        title = ""
                        Logger.e("错误的类型" + bean.courseType)
                    }
                }
                val content = bean.brief

                helper.setText(R.id.tvCourseType, title)
                helper.setText(R.id.tvCourseName, bean.name)

                val spContent = SpanUtils()
                spContent.append("课程介绍：")
                spContent.setForegroundColor(ContextCompat.getColor(mContext!!, R.color.standard_text_black_666666))
                spContent.append(content)


                helper.setText(R.id.tvCourseContent, spContent.create())


                val spCrowd = SpanUtils()
                spCrowd.append("适用人群：")
                spCrowd.setForegroundColor(ContextCompat.getColor(mContext!!, R.color.standard_text_black_666666))
                spCrowd.append(bean.applyCrowd)


                helper.setText(R.id.tvCrowd, spCrowd.create())

                helper.addOnClickListener(R.id.tvCourseMore)

                // faNums is converted with toInt(). For example, "2" shows tvCourseMore and "1"
                // hides it.
                if (bean.faNums.toInt() > 1) {
                    helper.setGone(R.id.tvCourseMore, true)
                } else {
                    helper.setGone(R.id.tvCourseMore, false)
                }

                val cover = helper.getView<View>(R.id.tvCourseCover) as ImageView

                // Unlike online courses, which use loadOss, the cover here is loaded through
                // loadOssDefaultHsePic.
                cover.loadOssDefaultHsePic(bean.coverIdUrl)
            }

            // Binds the same way as the other section heads, registering a child click on the
            // publish button. The adapter's listener handles the tap.
            EXPLOSION_PROOF_DEMAND_HEAD -> {
                helper.addOnClickListener(R.id.ivPublishDemand)
            }

            // Demand rows are filled from ExplosionProofDemandBean. Their colours, price text and
            // finished marker all depend on osrStatus and rewardDefined.
            EXPLOSION_PROOF_DEMAND -> {
                val bean = item as ExplosionProofDemandBean
                helper.setText(R.id.itemTvTitle, bean.title)
                helper.setText(R.id.itemTvContent, bean.brief)
                helper.addOnClickListener(R.id.tvDemandMore)

                val tvPrice = helper.getView<TextView>(R.id.itemTvPriceHint)

                // osrStatus 1 greys out both the price hint and the price. Any other status gives
                // a black hint and a red price.
                if (bean.osrStatus == 1) {
                    tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.standard_text_gray_999999))
                } else {
                    tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.standard_text_black_262626))
                }

                val tvPayment = helper.getView<TextView>(R.id.itemTvPrice)

                if (bean.osrStatus == 1) {
                    tvPayment.setTextColor(ContextCompat.getColor(mContext, R.color.standard_text_gray_999999))
                } else {
                    tvPayment.setTextColor(ContextCompat.getColor(mContext, R.color.standard_money_red))
                }

                // When rewardDefined is 1, the range is built from rewardMin and rewardMax, each
                // divided by 100 and shown after a ¥ sign. Otherwise a fixed label replaces the
                // range.
                if (bean.rewardDefined == 1) {
                    tvPayment.text = "¥" + bean.rewardMin.div(100) + "-" +
                            "¥" + bean.rewardMax.div(100)
                } else {
                    tvPayment.text = "面议"
                }

                // setVisible(false) makes the view INVISIBLE rather than GONE, so the finished
                // marker keeps its space whether or not it shows.
                if (bean.osrStatus == 1) {
                    helper.setVisible(R.id.itemIvFinish, true)
                } else {
                    helper.setVisible(R.id.itemIvFinish, false)
                }

                if (!bean.isLast) {
                    helper.setGone(R.id.hylRight, true)
                    helper.setGone(R.id.hylLeft, false)
                    helper.setGone(R.id.tvDemandMore, false)
                } else {
                    // officialSer is compared without toInt(), unlike the other totals. With a
                    // threshold of 6, a value of 7 shows tvDemandMore on the last row.
                    if (totalCount.officialSer > 6) {
                        helper.setGone(R.id.hylRight, false)
                        helper.setGone(R.id.hylLeft, true)
                        helper.setGone(R.id.tvDemandMore, true)
                    } else {
                        helper.setGone(R.id.hylRight, true)
                        helper.setGone(R.id.hylLeft, false)
                        helper.setGone(R.id.tvDemandMore, false)
                    }
                }
            }

            // Binds the section head for discussion posts and registers a child click on its
            // publish button.
            EXPLOSION_PROOF_QA_HEAD -> {
                helper.addOnClickListener(R.id.ivQAPublish)
            }


            EXPLOSION_PROOF_QA -> {
                val bean = item as ExplosionProofDiscussBean
                val title = bean.title
                // The post body is converted with htmlToPlainText, while the title is shown as
                // stored. viewCount and postCount go straight into setText.
                val content = bean.content.htmlToPlainText()
                helper.setText(R.id.tvDiscussTitle, title)
                helper.setText(R.id.tvDiscuss, content)
                helper.setText(R.id.tvVisitCount, bean.viewCount)
                helper.setText(R.id.itemTvDown, bean.postCount)


                // The popular tag shows only when isHeat converts to exactly 1.
                if (bean.isHeat.toInt() == 1) {
                    helper.setGone(R.id.tvPopular, true)
                } else {
                    helper.setGone(R.id.tvPopular, false)
                }

                val iv = helper.getView<ImageView>(R.id.itemIvHead)
                // The avatar, name, badge and "more" link each report their own child click, so
                // the host can tell which one was tapped.
                helper.addOnClickListener(R.id.itemIvHead)
                helper.addOnClickListener(R.id.tvName)
                helper.addOnClickListener(R.id.ivCertifacation)
                helper.addOnClickListener(R.id.tvQAMore)


                val headPic: String

                val name: String


                // createCpyId 0 means the post is shown under a person, with avatarPicUrl and
                // showname. Any other value shows it under a company, with companyLogoPicUrl and
                // companyName.
                if (bean.createCpyId.toInt() == 0) {
                    headPic = bean.avatarPicUrl
                    name = bean.showname
                } else {
                    headPic = bean.companyLogoPicUrl
                    name = bean.companyName
                }


                iv.loadOss(headPic)
                val tvName = helper.getView<View>(R.id.tvName) as TextView
                tvName.text = name

                val ivCertifacation = helper.getView<ImageView>(R.id.ivCertifacation)

                // The same createCpyId test picks the badge source. A person is checked against
                // verifyCode (EXPERT or REALNAME), a company against cpyVerifyCode (REAL or HSE),
                // and any other code hides the badge without logging.
                if (bean.createCpyId.toInt() == 0) {
                    // 个人
                    when (bean.verifyCode) {
                        "EXPERT" -> {
                            ivCertifacation.visibility = View.VISIBLE
                            ivCertifacation.setImageResource(R.drawable.user_attest_expert_simple)
                        }
                        "REALNAME" -> {
                            ivCertifacation.visibility = View.VISIBLE
                            ivCertifacation.setImageResource(R.drawable.user_attest_personal_simple)
                        }
                        else -> {
                            ivCertifacation.visibility = View.GONE
                        }
                    }
                } else {
                    // 公司
                    when (bean.cpyVerifyCode) {
                        "REAL" -> {
                            ivCertifacation.visibility = View.VISIBLE
                            ivCertifacation.setImageResource(R.drawable.company_enterprise_attest_simple)
                        }
                        "HSE" -> {
                            ivCertifacation.visibility = View.VISIBLE
                            ivCertifacation.setImageResource(R.drawable.company_agency_attest_simple)
                        }
                        else -> {
                            ivCertifacation.visibility = View.GONE
                        }
                    }
                }


                if (!bean.isLast) {
                    helper.setGone(R.id.hylRight, true)
                    helper.setGone(R.id.hylLeft, false)
                    helper.setGone(R.id.tvQAMore, false)
                } else {
                    // Example: discuss "7" is greater than 6, so the last post swaps dividers and
                    // shows tvQAMore. With "6", the "more" link stays hidden.
                    if (totalCount.discuss.toInt() > 6) {
                        helper.setGone(R.id.hylRight, false)
                        helper.setGone(R.id.hylLeft, true)
                        helper.setGone(R.id.tvQAMore, true)
                    } else {
                        helper.setGone(R.id.hylRight, true)
                        helper.setGone(R.id.hylLeft, false)
                        helper.setGone(R.id.tvQAMore, false)
                    }
                }
            }


            // Binds the expert section head and registers a child click on its apply button.
            EXPLOSION_PROOF_EXPERT_HEAD -> {
                helper.addOnClickListener(R.id.ivApplyExpert)
            }

            // Expert rows are filled from ExlposionProofExpertBean: name, brief, a data count
            // prefixed with a label, the avatar from heeFileUrl, a badge and a follow state.
            EXPLOSION_PROOF_EXPERT -> {
                val bean = item as ExlposionProofExpertBean
                helper.setText(R.id.itemTvTitle, bean.showname)
                helper.setText(R.id.itemTvContent, bean.personalBrief)
                helper.setText(R.id.tvExpertData, "资料：" + bean.proNums)
                helper.addOnClickListener(R.id.stvAttention)
                helper.addOnClickListener(R.id.stvAttention1)
                helper.addOnClickListener(R.id.tvExpertMore)

                val iv = helper.getView<ImageView>(R.id.itemIvHead)
                iv.loadOss(bean.heeFileUrl)

                // The badge is made visible first, then hidden only when verifyCode is neither
                // EXPERT nor REALNAME. This also resets a recycled holder whose badge was
                // previously hidden.
                val ivCertifacation = helper.getView<ImageView>(R.id.ivCertifacation)
                ivCertifacation.visibility = View.VISIBLE
                when (bean.verifyCode) {
                    "EXPERT" -> ivCertifacation.setImageResource(R.drawable.user_attest_expert)
                    "REALNAME" -> ivCertifacation.setImageResource(R.drawable.user_attest_personal)
                    else -> {
                        ivCertifacation.visibility = View.GONE
                        Logger.e("错误的verifyCode" + bean.verifyCode)
                    }
                }

                // Exactly one of the two attention views is visible. isFocus greater than 0 shows
                // stvAttention1, otherwise stvAttention shows. setVisible(false) leaves the other
                // one INVISIBLE rather than GONE. Both views report clicks, so the host can tell
                // the two states apart.
                if (bean.isFocus.toInt() > 0) {
                    helper.setVisible(R.id.stvAttention1, true)
                    helper.setVisible(R.id.stvAttention, false)
                } else {
                    helper.setVisible(R.id.stvAttention1, false)
                    helper.setVisible(R.id.stvAttention, true)
                }

                if (!bean.isLast) {
                    helper.setGone(R.id.hylRight, true)
                    helper.setGone(R.id.hylLeft, false)
                    helper.setGone(R.id.tvExpertMore, false)
                } else {
                    // experts is converted with toInt() and uses the common threshold of 6. For
                    // example, "10" shows tvExpertMore on the last row.
                    if (totalCount.experts.toInt() > 6) {
                        helper.setGone(R.id.hylRight, false)
                        helper.setGone(R.id.hylLeft, true)
                        helper.setGone(R.id.tvExpertMore, true)
                    } else {
                        helper.setGone(R.id.hylRight, true)
                        helper.setGone(R.id.hylLeft, false)
                        helper.setGone(R.id.tvExpertMore, false)
                    }
                }

            }

            // News rows take title, createTime (through DateUtils.formatMinute), visitCount and
            // coverImageUrl from ExplosionProofNewsBean.
            EXPLOSION_PROOF_NEWS -> {
                val bean = item as ExplosionProofNewsBean
                helper.setText(R.id.tvNewsTitle, bean.title)
                helper.setText(R.id.tvDate, DateUtils.formatMinute(bean.createTime))
                helper.setText(R.id.tvVisitCount, bean.visitCount)
                helper.addOnClickListener(R.id.tvNewsMore)

                val iv = helper.getView<ImageView>(R.id.ivNews)
                iv.loadOssDefaultHsePic(bean.coverImageUrl)

                if (!bean.isLast) {
                    helper.setGone(R.id.hylRight, true)
                    helper.setGone(R.id.hylLeft, false)
                    helper.setGone(R.id.tvNewsMore, false)
                } else {
                    // infos is converted with toInt(). The last news row shows the left divider
                    // and tvNewsMore only above 6.
                    if (totalCount.infos.toInt() > 6) {
                        helper.setGone(R.id.hylRight, false)
                        helper.setGone(R.id.hylLeft, true)
                        helper.setGone(R.id.tvNewsMore, true)
                    } else {
                        helper.setGone(R.id.hylRight, true)
                        helper.setGone(R.id.hylLeft, false)
                        helper.setGone(R.id.tvNewsMore, false)
                    }
                }
            }

            // Service rows bind only a title, a brief, a cover and a "more" link, using
            // ExplosionProofServiceBean.
            EXPLOSION_PROOF_SERVICE -> {
                val bean = item as ExplosionProofServiceBean
                helper.setText(R.id.tvServiceTitle, bean.name)
                helper.setText(R.id.tvServiceContent, bean.brief)
                helper.addOnClickListener(R.id.tvServiceMore)

                val iv = helper.getView<ImageView>(R.id.ivServiceCover)
                iv.loadOssDefaultHsePic(bean.coverIdUrl)

                // The check is inverted compared with the other sections, but the result is the
                // same: a row that is not last hides the link, and the last row shows it only when
                // services converts to more than 6.
                if (bean.isLast) {
                    if (totalCount.services.toInt() > 6) {
                        helper.setGone(R.id.tvServiceMore, true)
                    } else {
                        helper.setGone(R.id.tvServiceMore, false)
                    }
                } else {
                    helper.setGone(R.id.tvServiceMore, false)
                }
            }

            // Section headers carry only a title. Any view type without a branch here reaches the
            // else branch below, which only logs and leaves the row's views as inflated or as last
            // bound.
            EXPLOSION_PROOF_HEAD -> {
                val bean = item as ExplosionProofModuleHead
                helper.setText(R.id.tvModuleName, bean.title)
            }
            else ->
                Logger.e("类型错误")
        }
    }
}
