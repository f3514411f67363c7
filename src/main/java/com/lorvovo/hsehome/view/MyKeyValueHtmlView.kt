/*
 * A compound ConstraintLayout that inflates a title TextView and a content TextView, styles both
 * from XML attributes when it is built, and later renders an HTML string into the content view
 * with the RichText library. The init block inflates first, because tvTitle and tvHtml refer to
 * children of the inflated layout. setHtmlText shows or hides both views together, uses one
 * drawable for missing and failed images, and turns on image auto-fix only for images wider than
 * the content view. The other image callbacks only log heights.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import org.jetbrains.anko.textColor
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.util.ScreenUtils
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichTextConfig
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.DrawableGetter
import com.zzhoujay.richtext.callback.ImageFixCallback
import kotlinx.android.synthetic.main.common_my_key_value_html_view.view.*

class MyKeyValueHtmlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Reading layoutId before its declaration works because it has a getter and no backing
        // field; an initialized property declared below init would still be 0 here.
        LayoutInflater.from(context).inflate(layoutId, this, true)

        // Attributes are read only when the view comes from XML; a view built in code keeps the
        // sizes and colors set in the layout file.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyKeyValueHtmlView)

            // 标题文字
            val titleTxt = typedArray.getString(R.styleable.MyKeyValueHtmlView_mkh_title)

            tvTitle.text = titleTxt

            // 内容文字
            val contentTxt = typedArray.getString(R.styleable.MyKeyValueHtmlView_mkh_content)

            tvHtml.text = contentTxt

            //标题文字颜色
            val defaultTitleColor = ContextCompat.getColor(context, R.color.standard_text_black_262626)
            // If the attribute is absent, the given default color is used instead.
            val titleTextColor = typedArray.getColor(R.styleable.MyKeyValueHtmlView_mkh_title_color, defaultTitleColor)
            tvTitle.textColor = titleTextColor

            //内容框颜色
            val defaultHtmlColor = ContextCompat.getColor(context, R.color.standard_text_gray_999999)
            val htmlTextColor = typedArray.getColor(R.styleable.MyKeyValueHtmlView_mkh_content_color, defaultHtmlColor)
            tvHtml.textColor = htmlTextColor

            // 标题文字大小
            val titleSize = typedArray.getDimensionPixelOffset(R.styleable.MyKeyValueHtmlView_mkh_title_size, 0)
            // getDimensionPixelOffset truncates to an int, for example 14.6px becomes 14, and 0
            // also means "not set", so a size of 0 leaves the layout's text size in place.
            if (titleSize != 0) {
                // COMPLEX_UNIT_PX is needed because the value is already in pixels; the default sp
                // unit would scale it a second time.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
            }

            // 内容文字大小
            val contentSize = typedArray.getDimensionPixelOffset(R.styleable.MyKeyValueHtmlView_mkh_content_size, 0)
            if (contentSize != 0) {
                tvHtml.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize.toFloat())
            }

            // Recycling comes after every read, since the TypedArray can't be used once recycled.
            typedArray.recycle()
        }

    }

    val layoutId: Int
        get() = R.layout.common_my_key_value_html_view

    /**
     * 显示HTML内容，内容为空时隐藏标题和内容
     */
    fun setHtmlText(htmlText: String?, topText: String? = null) {
        // Only null or "" hides the views; a whitespace-only string is still shown and rendered.
        if (htmlText.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
            tvHtml.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvHtml.visibility = View.VISIBLE

            // A null or empty topText keeps the title set from the XML attribute.
            if (!topText.isNullOrEmpty()) {
                tvTitle.text = topText
            }

            RichText.initCacheDir(context)

            /**
             * 默认图片
             */
            val drawable: Drawable?
            drawable = ContextCompat.getDrawable(context, R.drawable.icon_default_hsehome)
            // Bounds give the drawable a nonzero size when it is drawn; if getDrawable returns
            // null, both getters below return null.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

            RichText.fromHtml(htmlText).apply {
                clickable(false)
                // The same Drawable instance serves as both placeholder and error image.
                placeHolder(object : DrawableGetter {
                    override fun getDrawable(holder: ImageHolder?, config: RichTextConfig?, textView: TextView?): Drawable? {
                        return drawable
                    }
                })
                errorImage(object : DrawableGetter {
                    override fun getDrawable(holder: ImageHolder?, config: RichTextConfig?, textView: TextView?): Drawable? {
                        return drawable
                    }
                })
                // Auto-fix is off for all images here and is turned back on per image in
                // onSizeReady.
                autoFix(false)
                fix(object : ImageFixCallback {
                    override fun onInit(holder: ImageHolder?) {
                        // Reads as (holder?.height ?: 0) > 0, so a null holder counts as zero and
                        // nothing is logged.
                        if (holder?.height ?: 0 > 0) {
                            Logger.d("init" + holder?.height)
                        }
                    }

                    override fun onLoading(holder: ImageHolder?) {
                        if (holder?.height ?: 0 > 0) {
                            Logger.d("loading" + holder?.height)
                        }
                    }

                    override fun onSizeReady(
                        holder: ImageHolder?,
                        imageWidth: Int,
                        imageHeight: Int,
                        sizeHolder: ImageHolder.SizeHolder?
                    ) {
                        // An image is auto-fixed only when it is wider than tvHtml: a 1200px image
                        // in a 1000px-wide view gets true, an 800px one false. Before layout the
                        // width is 0, so every image with a positive width is auto-fixed. The
                        // screen width is used only when tvHtml is null.
                        holder?.setAutoFix(imageWidth > tvHtml?.width ?: ScreenUtils.getScreenWidth())
                        if (holder?.height ?: 0 > 0) {
                            Logger.d("SizeReady-holder" + holder?.height)
                        }
                        if (sizeHolder?.height ?: 0 > 0) {
                            Logger.d("SizeReady-sizeHolder" + sizeHolder?.height)
                        }
                    }

                    override fun onImageReady(holder: ImageHolder?, width: Int, height: Int) {
                        if (holder?.height ?: 0 > 0) {
                            Logger.d("onImageReady" + holder?.height)
                        }
                    }

                    override fun onFailure(holder: ImageHolder?, e: Exception?) {
                        if (holder?.height ?: 0 > 0) {
                            Logger.d("onFailure" + holder?.height)
                        }
                    }

                })

            }.apply {
                // into starts loading and rendering once all options are set; the second apply
                // only calls into on the same object.
                into(tvHtml)
            }

        }
    }

}
