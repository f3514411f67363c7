// Stand-in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow): an android.widget.PopupWindow-backed popup that shows
// the content view made by onCreatePopupView(), plays the show / exit animations on initAnimaView(), dismisses on a
// click on getClickToDismissView(), and asks its OnDismissListener (onBeforeDismiss) before it closes.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    private final Context mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final ProxyPopupWindow mPopupWindow;
    private Animation mShowAnimation;
    private Animation mExitAnimation;
    private boolean mAnimationsLoaded;
    private boolean mDismissing;
    private int mOffsetX;
    private int mOffsetY;
    private int mPopupGravity = Gravity.NO_GRAVITY;
    private boolean mDismissWhenTouchOutside = true;
    private boolean mFullScreen;
    private boolean mShowAtDown = true;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new ProxyPopupWindow(mPopupView, width, height);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(this);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> dismiss());
            if (mAnimaView != null && mAnimaView != dismissView) {
                mAnimaView.setOnClickListener(v -> { });
            }
        }
    }

    /** The popup's whole content view, usually createPopupById(layout). */
    public abstract View onCreatePopupView();

    /** The view the show and exit animations play on. */
    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    /** A click on this view dismisses the popup. */
    public abstract View getClickToDismissView();

    protected Animation initExitAnimation() {
        return null;
    }

    public View createPopupById(int resId) {
        return resId == 0 ? null : LayoutInflater.from(mContext).inflate(resId, null);
    }

    public View findViewById(int id) {
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public Context getContext() {
        return mContext;
    }

    public int getWidth() {
        return mPopupView.getWidth() > 0 ? mPopupView.getWidth() : mPopupWindow.getWidth();
    }

    public int getHeight() {
        return mPopupView.getHeight() > 0 ? mPopupView.getHeight() : mPopupWindow.getHeight();
    }

    public void setPopupWindowFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        mPopupWindow.setClippingEnabled(!fullScreen);
    }

    public boolean getPopupWindowFullScreen() {
        return mFullScreen;
    }

    public void setOffsetX(int offsetX) {
        mOffsetX = offsetX;
    }

    public int getOffsetX() {
        return mOffsetX;
    }

    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
    }

    public int getOffsetY() {
        return mOffsetY;
    }

    /** true (the default) shows the popup below its anchor, false above it. */
    public void setShowAtDown(boolean showAtDown) {
        mShowAtDown = showAtDown;
    }

    public void setPopupGravity(int gravity) {
        mPopupGravity = gravity;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public boolean isDismissWhenTouchOuside() {
        return mDismissWhenTouchOutside;
    }

    /** false keeps the popup open when the user touches outside it. */
    public void setDismissWhenTouchOuside(boolean dismissWhenTouchOutside) {
        mDismissWhenTouchOutside = dismissWhenTouchOutside;
        mPopupWindow.setOutsideTouchable(dismissWhenTouchOutside);
        mPopupWindow.setFocusable(dismissWhenTouchOutside);
    }

    /** Asked before the popup closes; false keeps it open. */
    public boolean onBeforeDismiss() {
        return true;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    private void loadAnimations() {
        if (mAnimationsLoaded) return;
        mAnimationsLoaded = true;
        mShowAnimation = initShowAnimation();
        mExitAnimation = initExitAnimation();
    }

    /** Shows the popup over the whole window of its activity. */
    public void showPopupWindow() {
        View root = windowRoot();
        if (root == null || isShowing()) return;
        int gravity = mPopupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mPopupGravity;
        mPopupWindow.showAtLocation(root, gravity, mOffsetX, mOffsetY);
        startShowAnimation();
    }

    /** Shows the popup below the anchor view. */
    public void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            showPopupWindow();
            return;
        }
        if (isShowing()) return;
        if (!mShowAtDown) {
            showOnTop(anchorView);
            return;
        }
        int gravity = mPopupGravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : mPopupGravity;
        mPopupWindow.showAsDropDown(anchorView, mOffsetX, mOffsetY, gravity);
        startShowAnimation();
    }

    /** Shows the popup above the anchor view. */
    public void showOnTop(View anchorView) {
        if (anchorView == null || isShowing()) return;
        mPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int y = -(anchorView.getHeight() + mPopupView.getMeasuredHeight()) + mOffsetY;
        mPopupWindow.showAsDropDown(anchorView, mOffsetX, y, Gravity.TOP | Gravity.START);
        startShowAnimation();
    }

    private void startShowAnimation() {
        loadAnimations();
        if (mAnimaView != null && mShowAnimation != null) {
            mAnimaView.clearAnimation();
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    private View windowRoot() {
        Context context = mContext;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) return ((Activity) context).getWindow().getDecorView();
        return null;
    }

    /** Called once the popup has closed; tells the OnDismissListener. */
    @Override
    public void onDismiss() {
        mDismissing = false;
        if (mOnDismissListener != null) mOnDismissListener.onDismiss();
    }

    private boolean checkPerformDismiss() {
        return onBeforeDismiss() && (mOnDismissListener == null || mOnDismissListener.onBeforeDismiss());
    }

    /** Plays the exit animation, then closes the popup. */
    public void dismiss() {
        if (!isShowing() || mDismissing || !checkPerformDismiss()) return;
        loadAnimations();
        if (mAnimaView != null && mExitAnimation != null) {
            mDismissing = true;
            mAnimaView.clearAnimation();
            mAnimaView.startAnimation(mExitAnimation);
            mPopupView.postDelayed(mPopupWindow::superDismiss, mExitAnimation.getDuration());
        } else {
            mPopupWindow.superDismiss();
        }
    }

    /** Closes the popup at once, without the exit animation. */
    public void dismissWithOutAnima() {
        if (!isShowing() || !checkPerformDismiss()) return;
        mPopupWindow.superDismiss();
    }

    public Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                       int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setDuration(300);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    public Animation getDefaultScaleAnimation() {
        return getScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    public Animation getDefaultAlphaAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    /** Routes the framework's own dismiss (outside touch, back key) through BasePopupWindow.dismiss(). */
    private final class ProxyPopupWindow extends PopupWindow {
        ProxyPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
        }

        @Override
        public void dismiss() {
            BasePopupWindow.this.dismiss();
        }

        void superDismiss() {
            if (isShowing()) super.dismiss();
        }
    }

    /** Listener of the popup's dismissal; onBeforeDismiss() may keep the popup open by returning false. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
        public boolean onBeforeDismiss() {
            return true;
        }
    }
}
