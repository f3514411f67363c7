// Stand-in for ENViews (moe.codeest:enviews, not served) ENDownloadView: a loading indicator, a turning arc while started.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    public static final int STATE_PRE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_END = 2;
    public static final int STATE_RESET = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int currentState = STATE_PRE;
    private int angle;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void start() {
        currentState = STATE_DOWNLOADING;
        invalidate();
    }

    /** Back to the state before start(). */
    public void reset() {
        currentState = STATE_PRE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In every state but downloading, nothing is drawn in this stub, unlike ENViews' own view,
        // which draws its circle and arrow before start().
        if (currentState != STATE_DOWNLOADING) return;
        float s = Math.min(getWidth(), getHeight()) / 2f - 6f;
        oval.set(getWidth() / 2f - s, getHeight() / 2f - s, getWidth() / 2f + s, getHeight() / 2f + s);
        canvas.drawArc(oval, angle, 270, false, paint);
        angle = (angle + 12) % 360;
        postInvalidateDelayed(40);
    }
}
