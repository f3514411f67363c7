/*
 * Feeds one list with two row kinds chosen per item: discussion rows showing the asker, the title
 * and the latest reply, and a row that hosts a horizontal RecyclerView of recommended users. The
 * item's isRecommendUser value is used directly as the view type, which picks the layout
 * registered in init. Taps on avatars, reply author names, reply text and recommended users all
 * become StartFragmentEvent posts on EventBus, which open SaferInformationFragment or
 * TalkDetailFragment. The nested RecommendUserAdapter built for the latest recommend row is kept
 * so callers can reach it through getRecommendAdapter.
 */
package com.lorvovo.hsehome.mvp.fragment.home.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferInformationFragment
import com.lorvovo.hsehome.mvp.fragment.talk.bean.TalkListItemBean
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.toast.htmlToPlainText
import com.lorvovo.hsehome.toast.loadHeadIconOss
import com.lorvovo.hsehome.toast.loadResourcePic
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.TimeUtils

/**
 * 话题列表Adapter，包含推荐用户列表
 */
class TalkAndRecommendUserAdapter(layoutResId: Int,
                        data: List<TalkListItemBean>?) : BaseQuickAdapter<TalkListItemBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the adapter created by the most recent type-2 bind; it stays null until such a row is
     * bound, and each rebind replaces it.
     */
    private var recommendAdapter: RecommendUserAdapter?=null

    class TalkItemTypeDelegate : MultiTypeDelegate<TalkListItemBean>() {
        /**
         * Only the values 1 and 2 have layouts registered, and convert has no branch for any other
         * value.
         */
        override fun getItemType(saferDynamicBean: TalkListItemBean) = saferDynamicBean.isRecommendUser
    }

    init {
        multiTypeDelegate = TalkItemTypeDelegate()
        multiTypeDelegate.apply {
            registerItemType(1, R.layout.item_home_last_question_and_answer)
            registerItemType(2, R.layout.item_home_last_question_and_answer_commend_safer)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: TalkListItemBean) {
        // The type is read back through the delegate, so 1 means a discussion row and 2 means the
        // recommended user strip.
        when (getItemViewType(helper.adapterPosition)) {
            1 -> {

                // A companyId of "0" marks a question posted by a person; this decides the avatar,
                // the name, the badge and the target of the avatar click.
                val isPersonalQuestion = item.companyId == "0"
                helper.getView<ImageView>(R.id.itemIvHead).setOnClickListener(AvatarClickListener(isPersonalQuestion,item))

                helper.setText(R.id.itemTvTitle, item.title)

                // With no reply, the comment line shows a fixed string and the time comes from
                // newTime instead of pCreateTime.
                if (item.pContent.isEmpty()) {
                    helper.setText(R.id.itemTvComment, R.string.have_no_comment)
                    helper.setText(R.id.itemTvTime, TimeUtils.formatRelativeTime(item.newTime))
                }else{
                    val message = htmlToPlainText(item.pContent)
                    val isPersonalAnswer = item.pCompanyId == "0"
                    // The reply author is the person's showname when pCompanyId is "0", otherwise
                    // the company name. Names over 10 characters are cut, so a 14-character name
                    // becomes its first 10 characters plus "...".
                    var userName = (if (isPersonalAnswer) {
                        item.pShowname
                    } else {
                        item.pCompanyName
                    })
                        if (userName.length > 10) {
                            userName = userName.substring(0, 10)
                            userName += "..."
                        }
                    //标签化textview
                    val span = SpanUtils()
                        .append(userName + "")
                    // 对userName设置点击事件
                    span.setClickSpan(UserNameClickableSpan(isPersonalAnswer, item))
                    span.append("回复： " + message.trim())
                    helper.setText(R.id.itemTvComment, span.create())
                    helper.setText(R.id.itemTvTime, TimeUtils.formatRelativeTime(item.pCreateTime))
                    //对textview设置一个ontouch监听，点到span时交给span处理，否则打开话题详情
                    helper.getView<TextView>(R.id.itemTvComment).setOnTouchListener(object : View.OnTouchListener {
                        // Every event is consumed and only ACTION_UP acts. A tap on a
                        // ClickableSpan runs that span, and any other tap opens the discussion
                        // detail.
                        override fun onTouch(v: View?, event: MotionEvent): Boolean {
                            if (event.action != MotionEvent.ACTION_UP) return true
                            var tv: TextView = helper.getView(R.id.itemTvComment)
                            val text = tv.text
                            /*android.text.SpannableStringBuilder, android.text.SpannedString和android.text.SpannableString
                     都是Spanned的子类，只在这三类中查找可点击的span*/
                            if (text is SpannableStringBuilder || text is SpannedString || text is SpannableString) {
                                var x = event.x.toInt()
                                var y = event.y.toInt()
                                // Turns the touch point into text layout coordinates by removing
                                // padding and adding scroll. For example, x 50 with a left padding
                                // of 12 and scrollX 0 gives 38.
                                x -= tv.totalPaddingLeft
                                y -= tv.totalPaddingTop

                                x += tv.scrollX
                                y += tv.scrollY
                                val layout = tv.layout
                                // The line under y and the character offset under x on that line
                                // give one text position; getSpans with that offset as both ends
                                // returns the spans covering it.
                                val line = layout.getLineForVertical(y)
                                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                                val spans = (text as Spanned).getSpans(off, off, ClickableSpan::class.java)
                                if (spans.isNotEmpty()) {
                                    // Only the first matching span runs, and the tap then does not
                                    // fall through to opening the detail page.
                                    spans[0].onClick(tv)
                                    return true
                                }
                            }
                            // Reads the item by layoutPosition at tap time, so the tap opens the
                            // discussion currently shown in that holder.
                            val talkListItemBean = mData!![helper.layoutPosition]
                            var talkDetailFragment = TalkDetailFragment.newInstance(talkListItemBean.dcsId)
                            EventBus.post(StartFragmentEvent(talkDetailFragment))
                            return true
                        }
                    })
                }


                if (isPersonalQuestion) {
                    helper.getView<ImageView>(R.id.itemIvHead).loadHeadIconOss(item.avatar)
                    helper.setText(R.id.itemTvName, item.showname)
                } else {
                    helper.getView<ImageView>(R.id.itemIvHead).loadHeadIconOss(item.companyLogoPicUrl)
                    helper.setText(R.id.itemTvName,item.companyName)
                }

                // Reset to visible because the branches below hide it for an unrecognised code,
                // and the holder may be reused.
                helper.getView<ImageView>(R.id.itemIvRank).setVisibility(View.VISIBLE)
                // Personal questions use the verifyCode badges and company questions use the
                // companyVerifyCode badges; either branch hides the badge when the code matches
                // none of its cases.
                if (isPersonalQuestion) {
                    when (item.verifyCode) {
                        "REALNAME" -> {
                            helper.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.user_attest_personal)
                        }
                        "EXPERT" -> {
                            helper.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.user_attest_expert)
                        }
                        else -> {
                            helper.getView<ImageView>(R.id.itemIvRank).setVisibility(View.GONE)
                        }
                    }
                } else {
                    when (item.companyVerifyCode) {
                        "HSE" -> {
                            helper.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.company_agency_attest)
                        }
                        "REAL" -> {
                            helper.getView<ImageView>(R.id.itemIvRank).loadResourcePic(R.drawable.company_enterprise_attest)
                        }
                        else -> {
                            helper.getView<ImageView>(R.id.itemIvRank).setVisibility(View.GONE)
                        }
                    }
                }
            }
            2 -> {
                val rvCommendSafer = helper.getView<RecyclerView>(R.id.rvCommendSafer)
                // A new layout manager and a new RecommendUserAdapter are created on every bind of
                // this row, with item.recommendUser as the nested list.
                rvCommendSafer.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                (rvCommendSafer.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                val recommendUserAdapter = RecommendUserAdapter(R.layout.item_home_last_question_and_answer_commend_safer_item, item.recommendUser)
                recommendUserAdapter.bindToRecyclerView(rvCommendSafer)
                // isFirstOnly(true) limits BaseQuickAdapter's item load animation to each
                // position's first appearance.
                recommendUserAdapter.isFirstOnly(true)
                //设置点击事件
                recommendUserAdapter.setOnItemClickListener(RecommendUserClickListener(rvCommendSafer, item))
                recommendUserAdapter.setEnableLoadMore(false)
                recommendAdapter = recommendUserAdapter
            }
        }
    }

    fun getRecommendAdapter(): RecommendUserAdapter? {
        return recommendAdapter
    }

    class RecommendUserClickListener(view: RecyclerView,
                                     private val bean: TalkListItemBean) : BaseQuickAdapter.OnItemClickListener {

        /**
         * Ignores rapid repeat taps via ClickUtils.isFastClick. It then uses position to index the
         * same recommendUser list the nested adapter was built from, and opens that user's page
         * with the personal flag set to true.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // 防止快速点击
            if (ClickUtils.isFastClick()) return

            EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(bean.recommendUser[position].huid.toString(), true)))
        }
    }

    // 头像点击，跳转到用户或企业信息页
    class AvatarClickListener(private val isPersonalQuestion: Boolean,
                              private val bean: TalkListItemBean) : View.OnClickListener {

        /**
         * Opens the asker's page, using huid with true for a personal question and createCpyId
         * with false for a company one.
         */
        override fun onClick(v: View) {
            EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(
                    if (isPersonalQuestion) {
                        bean.huid
                    } else {
                        bean.createCpyId
                    }, isPersonalQuestion)))
        }

    }

    class UserNameClickableSpan(private val isPersonalAnswer: Boolean,
                                private val bean: TalkListItemBean) : ClickableSpan() {

        /**
         * Mirrors the avatar click for the reply author, using pHuid or pCompanyId.
         */
        override fun onClick(widget: View) {
            EventBus.post(StartFragmentEvent(SaferInformationFragment.newInstance(
                    if (isPersonalAnswer) {
                        bean.pHuid
                    } else {
                        bean.pCompanyId
                    }, isPersonalAnswer)))
        }

        /**
         * Replaces the default link drawing and only sets a fixed text color, so the name is not
         * underlined.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#3A5477")
        }

    }

}
