// Stand-in for Fragmentation (fragmentationx 1.0.x): SupportFragment, the base of the app's fragments.
// It starts, pops and finds fragments on a stack kept on its FragmentManager (see TransactionDelegate), hands results
// from startForResult/setFragmentResult back on pop, and reports visibility: onLazyInitView once the view is first shown,
// onSupportVisible/onSupportInvisible as it is resumed, paused, shown, hidden or paged (user visible hint).
// Written in Java so that Kotlin overrides may declare Bundle or Bundle? (platform types), as the callers do.
package me.yokeyword.fragmentation;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    static final class ResultRecord {
        final int requestCode;
        final SupportFragment target;
        int resultCode = RESULT_CANCELED;
        Bundle data;

        ResultRecord(int requestCode, SupportFragment target) {
            this.requestCode = requestCode;
            this.target = target;
        }
    }

    protected FragmentActivity _mActivity;

    int mContainerId;
    String mEntryName;
    ResultRecord mResultRecord;

    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedInstanceState;
    private FragmentAnimator mFragmentAnimator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        Bundle args = getArguments();
        if (args != null && args.containsKey(TransactionDelegate.ARG_CONTAINER)) {
            mContainerId = args.getInt(TransactionDelegate.ARG_CONTAINER);
            mEntryName = args.getString(TransactionDelegate.ARG_ENTRY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mSupportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyInitDone = false;
    }

    private void updateVisibility() {
        if (!isResumed()) {
            return;
        }
        boolean shown = isShownToUser();
        if (shown != mSupportVisible) {
            dispatchSupportVisible(shown);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isShownToUser() {
        if (isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).mSupportVisible;
        }
        return parent == null || !parent.isHidden();
    }

    private void dispatchSupportVisible(boolean visible) {
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                SupportFragment c = (SupportFragment) child;
                if (visible) {
                    if (!c.mSupportVisible && c.isResumed() && c.isShownToUser()) {
                        c.dispatchSupportVisible(true);
                    }
                } else if (c.mSupportVisible) {
                    c.dispatchSupportVisible(false);
                }
            }
        }
    }

    /** Called once, when the view is first shown to the user (again after the view was destroyed). */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    /** Back was pressed while this fragment is shown; true consumes it, false lets the parent or the stack pop. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** The result handed to the fragment that started this one for a result, when this one is popped. */
    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        if (mResultRecord != null) {
            mResultRecord.resultCode = resultCode;
            mResultRecord.data = bundle;
        }
    }

    /** Called on the fragment already on the stack instead of starting another (SINGLETOP, SINGLETASK). */
    @Override
    public void onNewBundle(Bundle args) {
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
            if (mFragmentAnimator == null) {
                mFragmentAnimator = new FragmentAnimator();
            }
        }
        return mFragmentAnimator;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    /** Loads the first fragment of a stack in one of this fragment's own views (child fragment). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getChildFragmentManager(), containerId, (SupportFragment) toFragment);
    }

    /** Replaces this fragment's stack by {@code toFragment}. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        TransactionDelegate.replace(this, (SupportFragment) toFragment, addToBackStack);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        extraTransaction().start(toFragment, launchMode);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        extraTransaction().startForResult(toFragment, requestCode);
    }

    /** Starts {@code toFragment} and takes this one off the stack. */
    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.start(null, this, (SupportFragment) toFragment, null, STANDARD, -1, false, true);
    }

    /** Pops to {@code targetFragmentClass} (and it too when {@code includeTargetFragment}), then starts {@code toFragment}. */
    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        // the manager is taken before the pop, which may take this fragment off it too
        SupportFragment host = TransactionDelegate.host(this);
        androidx.fragment.app.FragmentManager fm = (host != null ? host : this).getParentFragmentManager();
        TransactionDelegate.popTo(fm, targetFragmentClass, includeTargetFragment);
        TransactionDelegate.start(fm, null, (SupportFragment) toFragment, null, STANDARD, -1, false, false);
    }

    public void pop() {
        SupportFragment host = TransactionDelegate.host(this);
        SupportFragment self = host != null ? host : this;
        if (!TransactionDelegate.pop(self.getParentFragmentManager()) && self.getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) self.getParentFragment()).pop();
        }
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportFragment host = TransactionDelegate.host(this);
        TransactionDelegate.popTo((host != null ? host : this).getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return TransactionDelegate.find(getParentFragmentManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return TransactionDelegate.find(getChildFragmentManager(), fragmentClass);
    }

    /** The fragment added before this one in its manager. */
    public ISupportFragment getPreFragment() {
        ISupportFragment pre = null;
        for (Fragment f : getParentFragmentManager().getFragments()) {
            if (f == this) {
                return pre;
            }
            if (f instanceof ISupportFragment) {
                pre = (ISupportFragment) f;
            }
        }
        return null;
    }

    public ISupportFragment getTopFragment() {
        return TransactionDelegate.top(getParentFragmentManager(), 0);
    }

    /** As Fragmentation: the last SupportFragment of the child manager, however it was added (a plain transaction too). */
    public ISupportFragment getTopChildFragment() {
        ISupportFragment top = TransactionDelegate.top(getChildFragmentManager(), 0);
        if (top != null) return top;
        List<Fragment> all = getChildFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i) instanceof ISupportFragment && !all.get(i).isRemoving()) return (ISupportFragment) all.get(i);
        }
        return null;
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = getView() != null ? getView() : activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
