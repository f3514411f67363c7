// Stand-in for Fragmentation swipeback (fragmentationx-swipeback 1.0.x): SwipeBackFragment, a SupportFragment with a
// SwipeBackLayout. The gesture itself is not implemented (see SwipeBackLayout); its settings are kept.
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragment extends SupportFragment {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(context);
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /** Puts the fragment's view into its SwipeBackLayout and returns the layout, which becomes the fragment's view. */
    public View attachToSwipeBack(View view) {
        mSwipeBackLayout.removeAllViews();
        mSwipeBackLayout.addView(view);
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    public void setParallaxOffset(float offset) {
        mSwipeBackLayout.setParallaxOffset(offset);
    }
}
