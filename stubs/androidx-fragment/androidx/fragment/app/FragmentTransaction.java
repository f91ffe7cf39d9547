// Stand-in for androidx.fragment:fragment: FragmentTransaction. Records operations that its
// FragmentManager runs on commit (posted to the main looper) or at once on commitNow.
package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_DETACH = 4;
    static final int OP_ATTACH = 5;
    static final int OP_SET_MAX_LIFECYCLE = 6;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        int maxState;
        /** Fragments a replace took out of the container, put back when it is popped. */
        final List<Fragment> removed = new ArrayList<>();

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    final FragmentManager manager;
    final List<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    String name;
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return doAddOp(0, fragment, tag, OP_ADD);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return doAddOp(containerViewId, fragment, tag, OP_ADD);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) throw new IllegalArgumentException("Must use non-zero containerViewId");
        return doAddOp(containerViewId, fragment, tag, OP_REPLACE);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return addOp(new Op(OP_REMOVE, fragment));
    }

    public FragmentTransaction detach(Fragment fragment) {
        return addOp(new Op(OP_DETACH, fragment));
    }

    public FragmentTransaction attach(Fragment fragment) {
        return addOp(new Op(OP_ATTACH, fragment));
    }

    public FragmentTransaction setMaxLifecycle(Fragment fragment, Lifecycle.State state) {
        Op op = new Op(OP_SET_MAX_LIFECYCLE, fragment);
        switch (state) {
            case CREATED:
                op.maxState = Fragment.CREATED;
                break;
            case STARTED:
                op.maxState = Fragment.STARTED;
                break;
            case RESUMED:
                op.maxState = Fragment.RESUMED;
                break;
            default:
                throw new IllegalArgumentException("Cannot set maximum Lifecycle to " + state);
        }
        return addOp(op);
    }

    /** Enter/exit animations are not played here. */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        this.name = name;
        return this;
    }

    public int commit() {
        markCommitted();
        return manager.enqueue(this);
    }

    public void commitNow() {
        if (addToBackStack) {
            throw new IllegalStateException("This transaction is already being added to the back stack");
        }
        markCommitted();
        manager.execute(this);
    }

    private void markCommitted() {
        if (committed) throw new IllegalStateException("commit already called");
        committed = true;
    }

    private FragmentTransaction doAddOp(int containerViewId, Fragment fragment, String tag, int cmd) {
        if (tag != null) {
            if (fragment.tag != null && !tag.equals(fragment.tag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment
                        + ": was " + fragment.tag + " now " + tag);
            }
            fragment.tag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.fragmentId != 0 && fragment.fragmentId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment
                        + ": was " + fragment.fragmentId + " now " + containerViewId);
            }
            fragment.fragmentId = fragment.containerId = containerViewId;
        }
        return addOp(new Op(cmd, fragment));
    }

    private FragmentTransaction addOp(Op op) {
        if (op.fragment.fragmentManager != null && op.fragment.fragmentManager != manager) {
            throw new IllegalStateException("Cannot use a fragment of another FragmentManager: " + op.fragment);
        }
        op.fragment.fragmentManager = manager;
        ops.add(op);
        return this;
    }
}
