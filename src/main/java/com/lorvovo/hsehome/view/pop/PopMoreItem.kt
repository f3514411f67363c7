/*
 * Shows a full-screen popup that slides up from the bottom with a RecyclerView of text labels and
 * reports the chosen row to OnPopItemClickListener. Tapping a row stores its position in
 * selectPosition and calls dismiss(), and the dismiss() override passes that position to the
 * listener before closing. PopMoreAdapter binds each label, adds a permission note under two fixed
 * labels, and can colour four resource strings red.
 */
package com.lorvovo.hsehome.view.pop

import android.Manifest
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.util.ClickUtils

import razerdp.basepopup.BasePopupWindow

class PopMoreItem(
    val mContext: Context,
    val mData: List<String>,
    val popListener: OnPopItemClickListener,
    private val isTextTurnRed: Boolean? = true
) : BasePopupWindow(mContext) {
    /**
     * -1 means no row has been chosen since construction, and that is the value the listener gets
     * when the popup closes without a pick.
     */
    private var selectPosition: Int = -1

    init {
        selectPosition = -1
        setPopupWindowFullScreen(true)
        val rvList = findViewById(R.id.rvMore) as RecyclerView
        val adapter = PopMoreAdapter(R.layout.item_pop_more_text, mData,isTextTurnRed)
        rvList.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(rvList)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A fast repeat tap is dropped without recording a position or closing the popup.
                if (ClickUtils.isFastClick()) {
                    return
                }
                // This must be set before dismiss(), because dismiss() reads it to notify the
                // listener.
                selectPosition= position
                dismiss()
            }
        }
    }

    /**
     * Every close path that goes through dismiss() notifies the listener, including taps on the
     * dismiss view, so the listener must handle -1.
     */
    override fun dismiss() {
        popListener.onItemClick(selectPosition)
        super.dismiss()
    }

    /**
     * Returning the root popup view makes the whole popup a click-to-dismiss area, which also ends
     * in dismiss().
     */
    override fun getClickToDismissView(): View {
        return getPopupWindowView()
    }

    /**
     * The show and exit animations run on this inner view, sliding it in from the bottom and back
     * out.
     */
    override fun initAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }

    override fun initExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom)
    }

    override fun initShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom)
    }

    override fun onCreatePopupView(): View {
        return createPopupById(R.layout.pop_item_more)
    }

    fun interface OnPopItemClickListener {
        fun onItemClick(position: Int)
    }

    class PopMoreAdapter(layoutResId: Int, data: List<String>?, private val isTextTurnRed: Boolean?) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.itemText, item)
            // The note is shown only when the matching permission, CAMERA here or
            // READ_EXTERNAL_STORAGE below, is not yet granted.
            if (item == "照相") {
                //判断权限
                if (ContextCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.CAMERA
                    ) != android.content.pm.PackageManager.PERMISSION_GRANTED
                ) {
                    //拒绝授予权限的情况
                    helper.getView<TextView>(R.id.itemTextContent).text = "点击后“安全家”应用会申请获取相机权限，选择允许后，你可以使用照相功能拍摄并上传与您反馈意见相关的照片。你还可以在其他操作流程中访问摄像头进行照片拍摄。"
                    helper.getView<TextView>(R.id.itemTextContent).visibility=View.VISIBLE
                } else{
                    // The note is hidden explicitly because view holders are reused and may still
                    // show it from an earlier row.
                    helper.getView<TextView>(R.id.itemTextContent).visibility=View.GONE
                }
            }else if(item=="从相册/文件获取"){
                if (ContextCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != android.content.pm.PackageManager.PERMISSION_GRANTED
                ) {
                    //拒绝授予权限的情况
                    helper.getView<TextView>(R.id.itemTextContent).text = "点击后“安全家”应用会申请获取存储权限，选择允许后，你可以查看和选择相册里的图片视频伴随您反馈意见上传。你你还可以在其他场景访问设备里的照片视频和文件，以及保存内容到设备。"
                    helper.getView<TextView>(R.id.itemTextContent).visibility=View.VISIBLE
                } else{
                    helper.getView<TextView>(R.id.itemTextContent).visibility=View.GONE
                }
            }
            // The label turns red only when it equals one of these four strings and isTextTurnRed
            // is exactly true, so a null or false flag keeps the default colour.
            if(listOf(mContext.resources.getString(R.string.delete),mContext.resources.getString(R.string.unbind_sure),mContext.resources.getString(R.string.sure_cancel),mContext.resources.getString(R.string.cancel_care)).contains(item)&&isTextTurnRed==true){
                helper.setTextColor(R.id.itemText, mContext.resources.getColor(R.color.text_red))
            }
        }
    }
}
