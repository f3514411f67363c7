// Stand-in for Fragmentation swipeback (fragmentationx-swipeback 1.0.x): SwipeBackLayout. The swipe-to-go-back gesture is
// not implemented: the layout keeps its settings and listeners so that the callers run; no drag ever starts.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT;

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int edgeFlag);

        void onDragScrolled(float scrollPercent);
    }

    /**
     * Listeners are only kept here. Nothing in this stub ever calls them, unlike the library's
     * layout, which reports drag state, edge touches and scroll percent during a swipe.
     */
    private final List<OnSwipeListener> listeners = new ArrayList<>();
    private boolean enable = true;
    private float parallaxOffset = 0.33f;
    private int shadowRes;
    private int shadowEdge = EDGE_LEFT;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setShadow(int resId, int edgeFlag) {
        shadowRes = resId;
        shadowEdge = edgeFlag;
    }

    public void addSwipeListener(OnSwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(OnSwipeListener listener) {
        listeners.remove(listener);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableGesture() {
        return enable;
    }

    public void setParallaxOffset(float offset) {
        parallaxOffset = offset;
    }
}
