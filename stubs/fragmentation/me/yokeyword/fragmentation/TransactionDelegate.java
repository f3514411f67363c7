// Stand-in for Fragmentation (fragmentationx 1.0.x): the fragment stack kept on a FragmentManager, shared by
// SupportActivity, SupportFragment and ExtraTransaction.
// A stack is the SupportFragments of one container in the order they were added; the root (loadRootFragment) has no
// back stack entry, every started fragment has one entry of its own (unique name), so pop() and popTo() are
// FragmentManager back stack pops. Results of startForResult are handed to the caller when the started fragment is popped.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.exception.AfterSaveStateTransactionWarning;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

final class TransactionDelegate {
    static final String ARG_CONTAINER = "fragmentation_arg_container";
    static final String ARG_ENTRY = "fragmentation_arg_entry";

    private static int sEntryCounter;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TransactionDelegate() {
    }

    /** The fragment that stands in a stack for {@code from}: itself, or the nearest parent loaded or started here. */
    static SupportFragment host(Fragment from) {
        for (Fragment f = from; f != null; f = f.getParentFragment()) {
            if (f instanceof SupportFragment && ((SupportFragment) f).mContainerId != 0) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    /** The SupportFragments of the manager in the order they were added (all containers when containerId is 0). */
    static List<SupportFragment> stack(FragmentManager fm, int containerId) {
        List<SupportFragment> list = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && !f.isRemoving()) {
                SupportFragment s = (SupportFragment) f;
                if (containerId == 0 ? s.mContainerId != 0 : s.mContainerId == containerId) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    static SupportFragment top(FragmentManager fm, int containerId) {
        List<SupportFragment> list = stack(fm, containerId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        Fragment byTag = fm.findFragmentByTag(cls.getName());
        if (cls.isInstance(byTag) && !byTag.isRemoving()) {
            return (T) byTag;
        }
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (cls.isInstance(all.get(i))) {
                return (T) all.get(i);
            }
        }
        return null;
    }

    static void loadRoot(FragmentManager fm, int containerId, SupportFragment to) {
        bind(to, containerId, null);
        FragmentTransaction ft = fm.beginTransaction();
        // Fragmentation adds the root to the back stack by default. This stub instead replaces the
        // container without an entry, so back never pops a root.
        ft.replace(containerId, to, to.getClass().getName());
        commit(fm, ft, "loadRootFragment()");
    }

    /** replaceFragment: the new fragment takes the container of {@code from}'s stack. */
    static void replace(Fragment from, SupportFragment to, boolean addToBackStack) {
        SupportFragment host = host(from);
        FragmentManager fm = (host != null ? host : from).getParentFragmentManager();
        int containerId = host != null ? host.mContainerId : from.getId();
        String entry = addToBackStack ? newEntry(to) : null;
        bind(to, containerId, entry);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerId, to, to.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(entry);
        }
        commit(fm, ft, "replaceFragment()");
    }

    /** Starts {@code to} over the stack that {@code from} (a fragment, or null for the activity's top) stands in. */
    static void start(FragmentManager activityFm, Fragment from, SupportFragment to, ExtraTransaction ex,
                      int launchMode, int requestCode, boolean dontHide, boolean popTop) {
        FragmentManager fm;
        int containerId;
        SupportFragment host = from != null ? host(from) : top(activityFm, 0);
        if (host != null) {
            fm = host.getParentFragmentManager();
            containerId = host.mContainerId;
        } else if (from != null) {
            fm = from.getParentFragmentManager();
            containerId = from.getId();
        } else {
            throw new IllegalStateException("There is no root fragment: call loadRootFragment() first");
        }
        execute(fm);

        if (launchMode == ISupportFragment.SINGLETOP) {
            SupportFragment top = top(fm, containerId);
            if (top != null && top.getClass() == to.getClass()) {
                top.onNewBundle(to.getArguments());
                return;
            }
        } else if (launchMode == ISupportFragment.SINGLETASK) {
            SupportFragment existing = null;
            for (SupportFragment f : stack(fm, containerId)) {
                if (f.getClass() == to.getClass()) {
                    existing = f;
                }
            }
            if (existing != null) {
                popAbove(fm, containerId, existing);
                existing.onNewBundle(to.getArguments());
                return;
            }
        }

        if (requestCode >= 0) {
            to.mResultRecord = new SupportFragment.ResultRecord(requestCode,
                    from instanceof SupportFragment ? (SupportFragment) from : host);
        }
        if (popTop) {
            pop(fm);
        }
        SupportFragment top = top(fm, containerId);

        String entry = newEntry(to);
        bind(to, containerId, entry);
        FragmentTransaction ft = fm.beginTransaction();
        if (ex != null && ex.hasCustomAnimations()) {
            ft.setCustomAnimations(ex.enter, ex.exit, ex.popEnter, ex.popExit);
        } else {
            int exit = top != null ? top.getFragmentAnimator().getExit() : 0;
            int popEnter = top != null ? top.getFragmentAnimator().getPopEnter() : 0;
            ft.setCustomAnimations(to.getFragmentAnimator().getEnter(), exit, popEnter, to.getFragmentAnimator().getPopExit());
        }
        ft.add(containerId, to, to.getClass().getName());
        if (top != null && !dontHide) {
            ft.hide(top);
        }
        ft.addToBackStack(entry);
        commit(fm, ft, "start()");
    }

    /** Pops the last entry of the manager; false when there is none. */
    static boolean pop(FragmentManager fm) {
        execute(fm);
        int count = fm.getBackStackEntryCount();
        if (count == 0) {
            return false;
        }
        String entry = fm.getBackStackEntryAt(count - 1).getName();
        List<SupportFragment> removed = new ArrayList<>();
        for (SupportFragment f : stack(fm, 0)) {
            if (entry != null && entry.equals(f.mEntryName)) {
                removed.add(f);
            }
        }
        popBackStack(fm, entry, removed);
        return true;
    }

    /** Pops back to the last fragment of {@code cls} in the manager, and that one too when {@code inclusive}. */
    static void popTo(FragmentManager fm, Class<?> cls, boolean inclusive) {
        execute(fm);
        List<SupportFragment> list = stack(fm, 0);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass() == cls) {
                index = i;
            }
        }
        if (index < 0) {
            return;
        }
        SupportFragment target = list.get(index);
        // A root has no entry here, so an inclusive popTo to it keeps the root. In Fragmentation,
        // whose root has an entry, the root would be popped too.
        if (inclusive && target.mEntryName != null) {
            index--;
        }
        popAbove(fm, list, index);
    }

    private static void popAbove(FragmentManager fm, int containerId, SupportFragment keep) {
        List<SupportFragment> list = stack(fm, containerId);
        popAbove(fm, list, list.indexOf(keep));
    }

    /** Pops every fragment of the list after {@code index}. */
    private static void popAbove(FragmentManager fm, List<SupportFragment> list, int index) {
        for (int i = index + 1; i < list.size(); i++) {
            if (list.get(i).mEntryName != null) {
                popBackStack(fm, list.get(i).mEntryName, new ArrayList<>(list.subList(i, list.size())));
                return;
            }
        }
    }

    private static void popBackStack(FragmentManager fm, String entry, final List<SupportFragment> removed) {
        // Once the state is saved, the pop is dropped after the warning is reported, yet pop()
        // still returns true. Fragmentation instead reports the warning and pops allowing state
        // loss.
        if (fm.isStateSaved()) {
            report(new AfterSaveStateTransactionWarning("pop()"));
            return;
        }
        fm.popBackStack(entry, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        execute(fm);
        for (final SupportFragment f : removed) {
            final SupportFragment.ResultRecord record = f.mResultRecord;
            if (record == null || record.target == null) {
                continue;
            }
            f.mResultRecord = null;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (record.target.isAdded()) {
                        record.target.onFragmentResult(record.requestCode, record.resultCode,
                                record.data != null ? record.data : new Bundle());
                    }
                }
            });
        }
    }

    /** The deepest shown fragment handles back first, then its parents. */
    static boolean dispatchBackPressed(FragmentManager fm) {
        SupportFragment active = null;
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0 && active == null; i--) {
            Fragment f = all.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && !f.isRemoving()) {
                active = (SupportFragment) f;
            }
        }
        if (active == null) {
            return false;
        }
        return dispatchToShownChild(active.getChildFragmentManager()) || active.onBackPressedSupport();
    }

    private static boolean dispatchToShownChild(FragmentManager fm) {
        List<Fragment> all = fm.getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            Fragment f = all.get(i);
            if (f instanceof SupportFragment && ((SupportFragment) f).isSupportVisible()) {
                SupportFragment s = (SupportFragment) f;
                return dispatchToShownChild(s.getChildFragmentManager()) || s.onBackPressedSupport();
            }
        }
        return false;
    }

    private static String newEntry(SupportFragment to) {
        return to.getClass().getName() + "#" + (++sEntryCounter);
    }

    private static void bind(SupportFragment to, int containerId, String entry) {
        Bundle args = to.getArguments();
        if (args == null) {
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(ARG_CONTAINER, containerId);
        args.putString(ARG_ENTRY, entry);
        to.mContainerId = containerId;
        to.mEntryName = entry;
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft, String action) {
        if (fm.isStateSaved()) {
            report(new AfterSaveStateTransactionWarning(action));
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        execute(fm);
    }

    /** Runs what is pending so that the stack is current; inside another transaction it runs when that one ends. */
    static void execute(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // the manager is executing or not attached yet: the transaction stays queued
        }
    }

    static void report(Exception e) {
        ExceptionHandler handler = Fragmentation.getDefault().getHandler();
        if (handler != null) {
            handler.onException(e);
        }
    }
}
