/*
 * Cycles through a list of text tips as a vertical ticker. Two stacked TextViews take turns, one
 * sliding up out of view while the other slides in from below. setTipList resets the counter and
 * starts the first cycle, and each later cycle starts when the incoming animation ends. getNextTip
 * advances a shared counter: its value modulo the list size picks the tip, and its parity picks
 * which TextView shows it.
 */
package com.lorvovo.hsehome.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import java.util.List;

public class TipView extends FrameLayout {
    private static final String DEFAULT_TEXT_COLOR = "#626262";

    /**
     * Start offset of both animations, so each tip stays still this long before the 1000 ms slide.
     */
    private static final int ANIM_DELAYED_MILLIONS = 4000;
    private static final int ANIM_DURATION = 1000;
    private static final int DEFAULT_TEXT_SIZE = 14;
    private Animation anim_in, anim_out;
    private long lastTimeMillis;

    /**
     * Number of tips taken so far; grows without wrapping, and only its uses take the modulo.
     */
    private int curTipIndex = 0;

    private List<String> tipList;
    private TextView tv_tip_in, tv_tip_out;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTipFrame();
        initAnimation();
    }

    /**
     * True for a null or empty list.
     */
    public static boolean isListEmpty(List list) {
        return null == list || list.isEmpty();
    }

    /**
     * Logs both views' texts at error level and returns an empty string.
     */
    public String getCurTipIndexString() {
        Logger.e("tv_tip_in:" + tv_tip_in.getText().toString());
        Logger.e("tv_tip_out:" + tv_tip_out.getText().toString());
        return "";
    }

    /**
     * @param tipList the tipList to set
     */
    public void setTipList(List<String> tipList) {
        // With tips A, B, C: tv_tip_out gets A (counter becomes 1), then the odd branch gives
        // tv_tip_in B (counter 2) and slides it in while A slides out.
        this.tipList = tipList;
        this.curTipIndex = 0;
        updateTip(tv_tip_out);
        updateTipAndPlayAnimation();
    }


    private String getNextTip() {
        if (isListEmpty(tipList)) {
            return null;
        }
        // Post-increment returns the tip at the old counter; e.g. counter 4 with three tips gives
        // index 1. A null or empty list leaves the counter unchanged.
        return tipList.get((curTipIndex++) % tipList.size());
    }

    private void initAnimation() {
        // Y values are fractions of the view's own height: out goes from 0 to one height up, in
        // comes from one height below to 0.
        anim_out = newAnimation(0f, -1f);
        anim_in = newAnimation(1f, 0f);
        anim_in.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only anim_in drives the loop.
                updateTipAndPlayAnimationWithCheck();
            }
        });
    }

    private void initTipFrame() {
        tv_tip_out = newTextView();
        tv_tip_in = newTextView();
        // tv_tip_in is added first, so tv_tip_out starts drawn on top.
        addView(tv_tip_in);
        addView(tv_tip_out);
    }

    private Animation newAnimation(float fromYDelta, float toYDelta) {
        int animationMode = TranslateAnimation.RELATIVE_TO_SELF;
        Animation animation = new TranslateAnimation(animationMode, 0f, animationMode, 0f, animationMode, fromYDelta, animationMode,
                toYDelta);
        animation.setDuration(ANIM_DURATION);
        animation.setStartOffset(ANIM_DELAYED_MILLIONS);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    private TextView newTextView() {
        TextView tv = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        tv.setLayoutParams(params);
        tv.setCompoundDrawablePadding(10);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        return tv;
    }

    private void updateTip(TextView textView) {
        String tip = getNextTip();
        // A null or empty tip leaves the previous text showing.
        if (!TextUtils.isEmpty(tip)) {
            textView.setText(tip);
        }
    }

    private void updateTipAndPlayAnimation() {
        // Even counter: tv_tip_out takes the next tip and slides in; odd does the reverse. In the
        // A, B, C example, counter 2 puts C in tv_tip_out.
        if (curTipIndex % 2 == 0) {
            updateTip(tv_tip_out);
            tv_tip_in.startAnimation(anim_out);
            tv_tip_out.startAnimation(anim_in);
            bringChildToFront(tv_tip_in);
        } else {
            updateTip(tv_tip_in);
            tv_tip_out.startAnimation(anim_out);
            tv_tip_in.startAnimation(anim_in);
            bringChildToFront(tv_tip_out);
        }
    }

    private void updateTipAndPlayAnimationWithCheck() {
        // Drops a request made within ANIM_DURATION ms of the last accepted one. The first call
        // passes, because lastTimeMillis starts at 0.
        if (System.currentTimeMillis() - lastTimeMillis < ANIM_DURATION) {
            return;
        }
        lastTimeMillis = System.currentTimeMillis();
        updateTipAndPlayAnimation();
    }
}
