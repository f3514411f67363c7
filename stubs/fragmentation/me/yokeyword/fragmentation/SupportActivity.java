// Stand-in for Fragmentation (fragmentationx 1.0.x): SupportActivity, the one activity that holds the fragment stack.
// Back goes to the shown fragment first (onBackPressedSupport), else pops the stack, else finishes.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getSupportFragmentManager(), containerId, (SupportFragment) toFragment);
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(getSupportFragmentManager());
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        extraTransaction().start(toFragment, launchMode);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        extraTransaction().startForResult(toFragment, requestCode);
    }

    public void pop() {
        TransactionDelegate.pop(getSupportFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        TransactionDelegate.popTo(getSupportFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    public ISupportFragment getTopFragment() {
        return TransactionDelegate.top(getSupportFragmentManager(), 0);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return TransactionDelegate.find(getSupportFragmentManager(), fragmentClass);
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (TransactionDelegate.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        // This stub gives the root no back stack entry, so it pops while any entry is left and
        // finishes only when none is. Fragmentation's root has an entry of its own, and its
        // activity pops only while more than one is left.
        if (!TransactionDelegate.pop(getSupportFragmentManager())) {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
