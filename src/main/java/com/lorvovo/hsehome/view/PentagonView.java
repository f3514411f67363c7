package com.lorvovo.hsehome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pentagon (radar) chart of five scores, drawn on a five-ring grid: each corner stands for one
 * score, and a score of mMaxScore reaches the outer ring.
 */
public class PentagonView extends View {

    private static final int SIDES = 5;
    private int[] mScoreData = new int[SIDES];
    private int mMaxScore = 100;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PentagonView(Context context) {
        this(context, null);
    }

    public PentagonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#FFB0BEC5"));
        gridPaint.setStrokeWidth(2f);
        scorePaint.setStyle(Paint.Style.FILL);
        scorePaint.setColor(Color.parseColor("#992E7D32"));
    }

    public void setMScoreData(int[] scoreData) {
        mScoreData = scoreData == null ? new int[SIDES] : scoreData;
        invalidate();
    }

    public int getMMaxScore() {
        return mMaxScore;
    }

    public void setMMaxScore(int maxScore) {
        mMaxScore = maxScore;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        for (int ring = 1; ring <= SIDES; ring++) {
            canvas.drawPath(polygon(cx, cy, radius * ring / SIDES, null), gridPaint);
        }
        canvas.drawPath(polygon(cx, cy, radius, mScoreData), scorePaint);
    }

    // Corners start at the top and go clockwise; with scores, each corner sits at its share of
    // the radius (capped at the outer ring).
    private Path polygon(float cx, float cy, float radius, int[] scores) {
        Path path = new Path();
        for (int i = 0; i < SIDES; i++) {
            float r = radius;
            if (scores != null) {
                float value = i < scores.length ? scores[i] : 0;
                r = mMaxScore > 0 ? radius * Math.max(0f, Math.min(1f, value / mMaxScore)) : 0f;
            }
            double angle = -Math.PI / 2 + 2 * Math.PI * i / SIDES;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        return path;
    }
}
