// Stand-in for androidx.fragment:fragment: FragmentManager. Adds, replaces, removes, detaches and
// attaches fragments into their container views, keeps a back stack, and moves every fragment to
// the host activity's lifecycle state. commit and popBackStack run on the next main-looper turn
// (or at executePendingTransactions), as in the real library.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    /** An entry on the back stack: a committed transaction added with addToBackStack(name). */
    public interface BackStackEntry {
        String getName();
    }

    private static final class Entry implements BackStackEntry {
        final FragmentTransaction transaction;

        Entry(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        @Override
        public String getName() {
            return transaction.name;
        }
    }

    final FragmentActivity host;
    private int state = Fragment.INITIALIZING;
    private boolean destroyed;
    private final List<Fragment> added = new ArrayList<>();
    private final List<Fragment> active = new ArrayList<>();
    private final List<Entry> backStack = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scheduled;
    private boolean executingPending;
    private int nextBackStackId;
    private final Runnable execRunnable = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            execPendingActions();
        }
    };

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).fragmentId == id) return added.get(i);
        }
        for (int i = active.size() - 1; i >= 0; i--) {
            if (active.get(i).fragmentId == id) return active.get(i);
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) return null;
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag.equals(added.get(i).tag)) return added.get(i);
        }
        for (int i = active.size() - 1; i >= 0; i--) {
            if (tag.equals(active.get(i).tag)) return active.get(i);
        }
        return null;
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    public BackStackEntry getBackStackEntryAt(int index) {
        return backStack.get(index);
    }

    /** Pops the top back stack entry on the next main-looper turn. */
    public void popBackStack() {
        enqueue(new Runnable() {
            @Override
            public void run() {
                popTop();
            }
        });
    }

    public boolean popBackStackImmediate() {
        execPendingActions();
        return popTop();
    }

    public boolean executePendingTransactions() {
        return execPendingActions();
    }

    int enqueue(final FragmentTransaction transaction) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                execute(transaction);
            }
        });
        return transaction.addToBackStack ? nextBackStackId++ : -1;
    }

    private void enqueue(Runnable action) {
        if (destroyed) return;
        pending.add(action);
        if (!scheduled) {
            scheduled = true;
            handler.post(execRunnable);
        }
    }

    private boolean execPendingActions() {
        if (executingPending || destroyed) return false;
        boolean didSomething = false;
        executingPending = true;
        try {
            while (!pending.isEmpty()) {
                pending.remove(0).run();
                didSomething = true;
            }
        } finally {
            executingPending = false;
        }
        return didSomething;
    }

    /** Runs a transaction's operations in order, moving each fragment as its operation runs. */
    void execute(FragmentTransaction t) {
        // Limits apply from the start, so a fragment added with a max lifecycle never passes it.
        for (FragmentTransaction.Op op : t.ops) {
            if (op.cmd == FragmentTransaction.OP_SET_MAX_LIFECYCLE) op.fragment.maxState = op.maxState;
        }
        for (FragmentTransaction.Op op : t.ops) {
            Fragment f = op.fragment;
            if (t.addToBackStack) f.backStackNesting++;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    addFragment(f);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    op.removed.clear();
                    for (Fragment old : new ArrayList<>(added)) {
                        if (old != f && old.containerId == f.containerId) {
                            if (t.addToBackStack) old.backStackNesting++;
                            op.removed.add(old);
                            removeFragment(old);
                            move(old);
                        }
                    }
                    if (!added.contains(f)) addFragment(f);
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(f);
                    break;
                case FragmentTransaction.OP_DETACH:
                    detachFragment(f);
                    break;
                case FragmentTransaction.OP_ATTACH:
                    attachFragment(f);
                    break;
            }
            move(f);
        }
        if (t.addToBackStack) backStack.add(new Entry(t));
        moveAll();
    }

    private boolean popTop() {
        if (backStack.isEmpty()) return false;
        FragmentTransaction t = backStack.remove(backStack.size() - 1).transaction;
        for (FragmentTransaction.Op op : t.ops) {
            op.fragment.backStackNesting--;
            for (Fragment old : op.removed) old.backStackNesting--;
        }
        for (int i = t.ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = t.ops.get(i);
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    removeFragment(f);
                    move(f);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    removeFragment(f);
                    move(f);
                    for (int j = op.removed.size() - 1; j >= 0; j--) {
                        Fragment old = op.removed.get(j);
                        addFragment(old);
                        move(old);
                    }
                    break;
                case FragmentTransaction.OP_REMOVE:
                    addFragment(f);
                    move(f);
                    break;
                case FragmentTransaction.OP_DETACH:
                    attachFragment(f);
                    move(f);
                    break;
                case FragmentTransaction.OP_ATTACH:
                    detachFragment(f);
                    move(f);
                    break;
            }
        }
        moveAll();
        return true;
    }

    private void addFragment(Fragment f) {
        if (added.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
        f.fragmentManager = this;
        if (!active.contains(f)) active.add(f);
        added.add(f);
        f.added = true;
        f.removing = false;
    }

    private void removeFragment(Fragment f) {
        added.remove(f);
        f.added = false;
        f.removing = true;
    }

    private void detachFragment(Fragment f) {
        f.detached = true;
        added.remove(f);
        f.added = false;
    }

    private void attachFragment(Fragment f) {
        f.detached = false;
        if (!added.contains(f)) {
            added.add(f);
            f.added = true;
        }
    }

    private void move(Fragment f) {
        if (!active.contains(f)) return;
        int target = Math.min(state, f.maxState);
        if (f.removing) target = Math.min(target, f.backStackNesting > 0 ? Fragment.CREATED : Fragment.INITIALIZING);
        if (f.detached) target = Math.min(target, Fragment.CREATED);
        f.moveToState(target);
        if (f.removing && f.backStackNesting <= 0 && f.state == Fragment.INITIALIZING) {
            active.remove(f);
            f.removing = false;
            f.fragmentManager = null;
            f.fragmentId = f.containerId = 0;
            f.tag = null;
            f.maxState = Fragment.RESUMED;
        }
    }

    private void moveAll() {
        for (Fragment f : new ArrayList<>(added)) move(f);
        for (Fragment f : new ArrayList<>(active)) move(f);
    }

    private void dispatchState(int newState) {
        state = newState;
        moveAll();
    }

    void dispatchCreate() {
        dispatchState(Fragment.CREATED);
    }

    void dispatchActivityCreated() {
        dispatchState(Fragment.ACTIVITY_CREATED);
    }

    void dispatchStart() {
        execPendingActions();
        dispatchState(Fragment.STARTED);
    }

    void dispatchResume() {
        execPendingActions();
        dispatchState(Fragment.RESUMED);
    }

    void dispatchPause() {
        dispatchState(Fragment.STARTED);
    }

    void dispatchStop() {
        dispatchState(Fragment.ACTIVITY_CREATED);
    }

    void dispatchDestroy() {
        execPendingActions();
        destroyed = true;
        handler.removeCallbacks(execRunnable);
        pending.clear();
        dispatchState(Fragment.INITIALIZING);
    }
}
