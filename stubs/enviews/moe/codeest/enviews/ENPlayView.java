// Stand-in for ENViews (moe.codeest:enviews, not served) ENPlayView: a play/pause button drawn as a triangle (paused) or two bars (playing).
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int currentState = STATE_PAUSE;
    private int duration = 1200;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Length in ms of the change between the two shapes (drawn at once here). */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void play() {
        currentState = STATE_PLAY;
        invalidate();
    }

    public void pause() {
        currentState = STATE_PAUSE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), s = Math.min(w, h) / 2f, cx = w / 2f, cy = h / 2f;
        if (currentState == STATE_PLAY) {
            canvas.drawRect(cx - s * 0.5f, cy - s * 0.6f, cx - s * 0.15f, cy + s * 0.6f, paint);
            canvas.drawRect(cx + s * 0.15f, cy - s * 0.6f, cx + s * 0.5f, cy + s * 0.6f, paint);
        } else {
            path.reset();
            path.moveTo(cx - s * 0.4f, cy - s * 0.6f);
            path.lineTo(cx + s * 0.6f, cy);
            path.lineTo(cx - s * 0.4f, cy + s * 0.6f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
