// Stand-in for SuperTextView 3.x (com.coorchice.library.SuperTextView): a TextView that paints its own background,
// a rounded rectangle filled with the solid colour and outlined with the stroke colour, each corner rounded only
// while enabled. Layouts may set stv_corner, stv_solid, stv_stroke_width, stv_stroke_color when the app declares them.
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    private float corner;
    private int solid;
    private float strokeWidth;
    private int strokeColor;
    private boolean leftTopCornerEnable = true;
    private boolean rightTopCornerEnable = true;
    private boolean leftBottomCornerEnable = true;
    private boolean rightBottomCornerEnable = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) return;
        // Only these four attributes are read; the library's other layout attributes, such as its
        // per-corner switches, have no effect here.
        String[] names = {"stv_corner", "stv_solid", "stv_stroke_width", "stv_stroke_color"};
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
            // These attributes are read only if the app itself declares all four; otherwise layout
            // values are ignored, whereas the library declares them in its own resources.
            if (ids[i] == 0) return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        corner = a.getDimension(0, 0f);
        solid = a.getColor(1, 0);
        strokeWidth = a.getDimension(2, 0f);
        strokeColor = a.getColor(3, 0);
        a.recycle();
    }

    public SuperTextView setSolid(int solid) {
        this.solid = solid;
        invalidate();
        return this;
    }

    public SuperTextView setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
        return this;
    }

    public SuperTextView setLeftTopCornerEnable(boolean enable) {
        leftTopCornerEnable = enable;
        invalidate();
        return this;
    }

    public SuperTextView setRightTopCornerEnable(boolean enable) {
        rightTopCornerEnable = enable;
        invalidate();
        return this;
    }

    public SuperTextView setLeftBottomCornerEnable(boolean enable) {
        leftBottomCornerEnable = enable;
        invalidate();
        return this;
    }

    public SuperTextView setRightBottomCornerEnable(boolean enable) {
        rightBottomCornerEnable = enable;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float r = Math.min(corner, Math.min(rect.width(), rect.height()) / 2);
        float lt = leftTopCornerEnable ? r : 0, rt = rightTopCornerEnable ? r : 0;
        float rb = rightBottomCornerEnable ? r : 0, lb = leftBottomCornerEnable ? r : 0;
        path.reset();
        path.addRoundRect(rect, new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        if (solid != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(solid);
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0 && strokeColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }
}
