/*
 * Draws a horizontal experience bar along the bottom edge of the view, split into five equal
 * segments, with the level numbers 1 to 6 above the segment boundaries. setExpLevelData stores the
 * level and the fraction within it, then calls invalidate. onSizeChanged computes the bar width
 * and gradient and loads the level icon from the size the layout gives. onDraw paints the track
 * and gradient fill first, then the labels, icon and white dividers on top. Level 6 counts as full
 * and fills the whole bar with the gradient.
 */
package com.lorvovo.hsehome.view

import android.content.Context
import org.jetbrains.anko.sp
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.dpToPx

class MyExpLevelView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {


    //一共分为几个等级，这里分了5个等级
    private val mLevelProgressCount = 5;
    //是否是满级，满级就显示金色的进度条
    private var mIsFullLevel = false;
    //开始的渐变色
    private val mStartGradientColor = Color.parseColor("#F9E594");
    //结束的渐变色
    private val mEndGradientColor = Color.parseColor("#F56700");
    //进度条的背景色
    private val mProgressBackColor = Color.parseColor("#EEEEEE");
    //等级等分竖线的宽度
    private val mVerticalLineWidth = dpToPx(1f);
    //进度条圆角高度,进度条竖线高度
    private val mProgressHeight = dpToPx(12f);
    //等级文字的下边距
    private val mLevelTextMarginBottom = dpToPx(7f)
    //进度条距离左右左右留出来的空白
    private val mHorizontalMargin = dpToPx(33f)
    //进度条的长度
    private var mProgressWidth = 0f;
    /**
     * Filled length in pixels, truncated to an Int. It is recomputed on every draw from the level
     * and fraction.
     */
    private var mCurrentProgressWidth = 0;
    //显示等级的文字区域
    private val mTextRect = Rect()
    //用来做缓存
    private val mCacheRect = RectF();
    //当前等级
    private var mCurrentLevel = 0;
    //当前经验百分比
    private var mCurrentSmallPercent = 0f;
    //进度条背景画笔
    private val mBackProgressPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = mProgressHeight
        strokeCap = Paint.Cap.ROUND
        color = mProgressBackColor
    }
    //经验条画笔
    private val mExpProgressPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = mProgressHeight
        strokeCap = Paint.Cap.ROUND
    }
    //画竖线画笔
    private val mVerticalLinePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = mVerticalLineWidth
        color = Color.WHITE
    }
    //画等级文字画笔
    private val mLevelTextPaint = Paint().apply {
        isAntiAlias = true
        textSize = context.sp(11).toFloat()
    }
    //当前等级的图标
    private var mLevelIconBitmap: Bitmap? = null;
    //线性渐变
    private lateinit var mLinearGradient: LinearGradient;

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The icon is decoded again on every size change. Until it is set, drawLevelTextAndLine
        // draws nothing.
        mLevelIconBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.icon_current_level)
        // Both ends of the gradient share one y, so colour varies only from left to right across
        // the full bar. A partial fill shows only the start colours, and CLAMP holds the end
        // colours past the ends.
        mLinearGradient = LinearGradient(mHorizontalMargin,
            height - mProgressHeight,
            width - mHorizontalMargin,
            height - mProgressHeight,
            mStartGradientColor, mEndGradientColor, Shader.TileMode.CLAMP)
        // Width left for the bar after the margin on each side.
        mProgressWidth = width - mHorizontalMargin * 2
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawBackgroundAndProgress(canvas)
        drawLevelTextAndLine(canvas)
    }

    /**
     * 画进度和背景
     */
    private fun drawBackgroundAndProgress(canvas: Canvas?) {
        // The same gradient paint serves both the full bar and the partial fill.
        mExpProgressPaint.shader = mLinearGradient
        //如果是满级就显示金色的进度框
        if (mIsFullLevel) {
            mCacheRect.set(mHorizontalMargin,
                height - mProgressHeight,
                mHorizontalMargin + mProgressWidth,
                height.toFloat())
            // A corner radius of half the bar height rounds each end into a semicircle.
            canvas?.drawRoundRect(mCacheRect, mProgressHeight / 2, mProgressHeight / 2, mExpProgressPaint)
        } else {
            //否则画普通的
            //画背景框
            mCacheRect.set(mHorizontalMargin,
                height - mProgressHeight,
                mHorizontalMargin + mProgressWidth,
                height.toFloat())
            canvas?.drawRoundRect(mCacheRect,
                mProgressHeight / 2,
                mProgressHeight / 2,
                mBackProgressPaint)
            //计算当前进度占比
            when (mCurrentLevel) {
                1 -> {
                    mCurrentProgressWidth = (mProgressWidth * mCurrentSmallPercent / mLevelProgressCount).toInt()
                }
                2 -> {
                    mCurrentProgressWidth = (mProgressWidth * 1 / mLevelProgressCount + mProgressWidth * mCurrentSmallPercent / mLevelProgressCount).toInt()
                }
                3 -> {
                    mCurrentProgressWidth = (mProgressWidth * 2 / mLevelProgressCount + mProgressWidth * mCurrentSmallPercent / mLevelProgressCount).toInt()
                }
                4 -> {
                    mCurrentProgressWidth = (mProgressWidth * 3 / mLevelProgressCount + mProgressWidth * mCurrentSmallPercent / mLevelProgressCount).toInt()
                }
                5 -> {
                    mCurrentProgressWidth = (mProgressWidth * 4 / mLevelProgressCount + mProgressWidth * mCurrentSmallPercent / mLevelProgressCount).toInt()
                }
                else -> {
                    // Level 0 and any value outside 1 to 5 give an empty fill.
                    mCurrentProgressWidth = 0
                }
            }
            //画进度条
            if (mCurrentLevel != 0) {
                mCacheRect.set(mHorizontalMargin,
                    height - mProgressHeight,
                    mHorizontalMargin + mCurrentProgressWidth,
                    height.toFloat())
                canvas?.drawRoundRect(mCacheRect,
                    mProgressHeight / 2,
                    mProgressHeight / 2,
                    mExpProgressPaint)
            }
        }
    }

    /**
     * 画等级文字显示在条形进度条的底下
     */
    private fun drawLevelTextAndLine(canvas: Canvas?) {
        // Runs over six labels for five segments. Label n sits at the start of segment n, so label
        // 6 lands at the bar's right end.
        for (index in 1..(mLevelProgressCount + 1)) {
            //图标未加载时不绘制
            if (mLevelIconBitmap == null) return
            if (mCurrentLevel == index) {
                mLevelTextPaint.color = Color.WHITE
                // Only the first character is measured, which covers the whole label because each
                // index here is a single digit.
                mLevelTextPaint.getTextBounds(index.toString(), 0, 1, mTextRect)
                //第6级的图标位置特殊处理
                if (index == 6) {
                    canvas?.drawBitmap(
                        mLevelIconBitmap!!,
                        mHorizontalMargin + mProgressWidth * (index - 1) / mLevelProgressCount + mLevelTextPaint.measureText(index.toString()) / 2 - mLevelIconBitmap!!.width / 2 - mProgressHeight,
                        height - mProgressHeight - mLevelTextMarginBottom - mTextRect.height() / 2 - mLevelIconBitmap!!.height / 2,
                        Paint()
                    )
                } else {
                    // The icon is centred horizontally on the label's centre and vertically on
                    // roughly the label's middle, since the baseline minus half the text height
                    // lands there. It is drawn before the text so the white number shows on top.
                    canvas?.drawBitmap(
                        mLevelIconBitmap!!,
                        mHorizontalMargin + mProgressWidth * (index - 1) / mLevelProgressCount + mLevelTextPaint.measureText(index.toString()) / 2 - mLevelIconBitmap!!.width / 2,
                        height - mProgressHeight - mLevelTextMarginBottom - mTextRect.height() / 2 - mLevelIconBitmap!!.height / 2,
                        Paint()
                    )
                }
            } else {
                // Labels other than the current level are black.
                mLevelTextPaint.color = Color.BLACK
            }
            //特殊处理
            if (index == 6) {
                // Shifting label 6 left by the bar height keeps it from running past the bar's
                // right end.
                canvas?.drawText(index.toString(),
                    mHorizontalMargin + mProgressWidth * (index - 1) / mLevelProgressCount - mProgressHeight,
                    height - mProgressHeight - mLevelTextMarginBottom,
                    mLevelTextPaint)
            } else {
                canvas?.drawText(index.toString(),
                    mHorizontalMargin + mProgressWidth * (index - 1) / mLevelProgressCount,
                    height - mProgressHeight - mLevelTextMarginBottom,
                    mLevelTextPaint)
            }
            //最后一段之后无需画竖线
            if (index < mLevelProgressCount) {
                canvas?.drawLine(mHorizontalMargin + mProgressWidth * index / mLevelProgressCount,
                    height - mProgressHeight,
                    mHorizontalMargin + mProgressWidth * index / mLevelProgressCount,
                    height.toFloat(),
                    mVerticalLinePaint)
            }
        }
    }

    /**
     * 设置数据
     */
    public fun setExpLevelData(currentLevel: Int, smallLevelPercent: Float) {
        mCurrentLevel = currentLevel
        mCurrentSmallPercent = smallLevelPercent
        //等级为6时显示满级状态
        mIsFullLevel = currentLevel == 6
        invalidate();
    }
}
