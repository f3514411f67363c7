package com.lorvovo.hsehome.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.my.view.PersonBasicDataFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.PersonalCertificationInfoFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.WorkExpDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.set.WorkExpListFragment
import com.lorvovo.hsehome.toast.dpToPxInt
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.common_my_info_level_view.view.*

class MyInfoLevelView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val mContext = context

    init {
        init()
    }

    private fun setAvatar(imageView: CircleImageView, bgView: ImageView, url: String?) {
        bgView.visibility = View.VISIBLE
        val params = imageView.layoutParams
        params.width = dpToPxInt(23f)
        params.height = dpToPxInt(23f)
        imageView.layoutParams = params
        ImageLoader.loadImageWithPlaceholders(
            mContext,
            url,
            imageView,
            R.drawable.icon_head_default,
            R.drawable.icon_head_default
        )
    }

    private fun setLevel1(data: SessionUserInfo? = null) {
        if (data == null) return
        tvApply.visibility = View.GONE
        clBottom.visibility = View.VISIBLE
        tvZoneCertificateTitle.text = mContext.getString(R.string.become_safer)
        progress.progress = 30
        tvLevelText.text = tvLevel1.text
        setAvatar(ivAvatar1, ivAvatarBg1, data.avatarPicUrl)
        ivAvatar1.isEnabled = true
        ivAvatar2.isEnabled = false
        ivAvatar3.isEnabled = false
        tvLevel1.isEnabled = true
        tvLevel2.isEnabled = false
        tvLevel3.isEnabled = false
        findViewById<TextView>(R.id.tvCompleteWorkExp).setOnClickListener {
            if (!data.workExperienceRecords.isNullOrEmpty())
                EventBus.post(StartFragmentEvent(WorkExpListFragment.newInstance()))
            else
                EventBus.post(StartFragmentEvent(WorkExpDetailFragment.newInstance(null, -1)))
        }
    }

    private fun setLevel2(data: SessionUserInfo? = null) {
        if (data == null) return
        tvApply.visibility = View.VISIBLE
        clBottom.visibility = View.GONE
        tvZoneCertificateTitle.text = mContext.getString(R.string.become_server_expert)
        progress.progress = 50
        tvLevelText.text = tvLevel2.text
        setAvatar(ivAvatar2, ivAvatarBg2, data.avatarPicUrl)
        ivAvatar1.isEnabled = true
        ivAvatar2.isEnabled = true
        ivAvatar3.isEnabled = false
        tvLevel1.isEnabled = true
        tvLevel2.isEnabled = true
        tvLevel3.isEnabled = false
    }

    private fun setLevel3(data: SessionUserInfo? = null) {
        if (data == null) return
        tvApply.visibility = View.GONE
        clBottom.visibility = View.GONE
        tvZoneCertificateTitle.text = mContext.getString(R.string.is_server_expert)
        progress.progress = 100
        tvLevelText.text = tvLevel3.text
        setAvatar(ivAvatar3, ivAvatarBg3, data.avatarPicUrl)
        ivAvatar1.isEnabled = true
        ivAvatar2.isEnabled = true
        ivAvatar3.isEnabled = true
        tvLevel1.isEnabled = true
        tvLevel2.isEnabled = true
        tvLevel3.isEnabled = true
    }

    fun init() {
        LayoutInflater.from(mContext).inflate(getLayoutId(), this, true)
        findViewById<TextView>(R.id.tvCompleteBasicInfo).setOnClickListener {
            EventBus.post(StartFragmentEvent(PersonBasicDataFragment.newInstance()))
        }
        findViewById<SuperTextView>(R.id.tvApply).setOnClickListener {
            EventBus.post(StartFragmentEvent(PersonalCertificationInfoFragment.newInstance(true)))
        }
    }

    fun setLevel(data: SessionUserInfo? = null):MyInfoLevelView?{
        if (data == null) return null
        when(data.safetyRank) {
            "1" -> setLevel1(data)
            "2" -> setLevel2(data)
            "3" -> setLevel3(data)
        }
        return this
    }

    open fun getLayoutId() = R.layout.common_my_info_level_view


}
