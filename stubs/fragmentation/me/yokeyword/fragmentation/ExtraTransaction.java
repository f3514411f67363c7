// Stand-in for Fragmentation (fragmentationx 1.0.x): ExtraTransaction, a start with custom animations, a launch mode,
// for a result, or without hiding the current fragment (an overlay such as an image viewer).
package me.yokeyword.fragmentation;

import androidx.fragment.app.FragmentManager;

public class ExtraTransaction {
    private final SupportFragment from;
    private final FragmentManager activityFm;
    int enter;
    int exit;
    int popEnter;
    int popExit;
    private boolean customAnimations;

    ExtraTransaction(SupportFragment from) {
        this.from = from;
        this.activityFm = null;
    }

    ExtraTransaction(FragmentManager activityFm) {
        this.from = null;
        this.activityFm = activityFm;
    }

    boolean hasCustomAnimations() {
        return customAnimations;
    }

    public ExtraTransaction setCustomAnimations(int targetFragmentEnter, int currentFragmentPopExit,
                                                int currentFragmentPopEnter, int targetFragmentExit) {
        enter = targetFragmentEnter;
        exit = currentFragmentPopExit;
        popEnter = currentFragmentPopEnter;
        popExit = targetFragmentExit;
        customAnimations = true;
        return this;
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(activityFm, from, (SupportFragment) toFragment, this, launchMode, -1, false, false);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.start(activityFm, from, (SupportFragment) toFragment, this, ISupportFragment.STANDARD, requestCode, false, false);
    }

    /** Starts {@code toFragment} over the current one, which stays shown underneath. */
    public void startDontHideSelf(ISupportFragment toFragment) {
        TransactionDelegate.start(activityFm, from, (SupportFragment) toFragment, this, ISupportFragment.STANDARD, -1, true, false);
    }
}
