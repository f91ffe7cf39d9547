// Stand-in for androidx.fragment:fragment: Fragment. Its FragmentManager moves it through
// attach/create, view creation (into its container), activity-created, start and resume, and back.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int ACTIVITY_CREATED = 3;
    static final int STARTED = 4;
    static final int RESUMED = 5;

    int state = INITIALIZING;
    /** Highest state this fragment may reach (setMaxLifecycle). */
    int maxState = RESUMED;
    FragmentManager fragmentManager;
    FragmentActivity host;
    int fragmentId;
    int containerId;
    String tag;
    boolean added;
    boolean removing;
    boolean detached;
    int backStackNesting;
    ViewGroup container;
    View view;
    private Bundle arguments;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return context;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public View getView() {
        return view;
    }

    public final View requireView() {
        if (view == null) {
            throw new IllegalStateException("Fragment " + this
                    + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** The inflater handed to onCreateView; DialogFragment gives its dialog's. */
    LayoutInflater performGetLayoutInflater() {
        return host.getLayoutInflater();
    }

    /** Runs between onCreateView and onViewCreated; DialogFragment puts the view in its dialog. */
    void onViewMade(View view) {
    }

    /** Moves this fragment one step at a time to the target state, calling the callbacks in order. */
    void moveToState(int target) {
        while (state < target) {
            switch (state) {
                case INITIALIZING:
                    host = fragmentManager.host;
                    state = CREATED;
                    onAttach(host);
                    onCreate(null);
                    break;
                case CREATED:
                    state = VIEW_CREATED;
                    createView();
                    break;
                case VIEW_CREATED:
                    state = ACTIVITY_CREATED;
                    onActivityCreated(null);
                    break;
                case ACTIVITY_CREATED:
                    state = STARTED;
                    onStart();
                    break;
                default:
                    state = RESUMED;
                    onResume();
                    break;
            }
        }
        while (state > target) {
            switch (state) {
                case RESUMED:
                    state = STARTED;
                    onPause();
                    break;
                case STARTED:
                    state = ACTIVITY_CREATED;
                    onStop();
                    break;
                case ACTIVITY_CREATED:
                    state = VIEW_CREATED;
                    break;
                case VIEW_CREATED:
                    state = CREATED;
                    onDestroyView();
                    if (view != null && container != null && view.getParent() == container) {
                        container.removeView(view);
                    }
                    view = null;
                    container = null;
                    break;
                default:
                    state = INITIALIZING;
                    onDestroy();
                    onDetach();
                    host = null;
                    break;
            }
        }
    }

    private void createView() {
        LayoutInflater inflater = performGetLayoutInflater();
        ViewGroup parent = null;
        if (containerId != 0) {
            View found = host.findViewById(containerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                        + " for fragment " + this);
            }
            parent = (ViewGroup) found;
        }
        container = parent;
        view = onCreateView(inflater, parent, null);
        if (view != null) {
            if (parent != null) parent.addView(view);
            onViewMade(view);
            onViewCreated(view, null);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append('{').append(Integer.toHexString(System.identityHashCode(this))).append('}');
        if (fragmentId != 0) sb.append(" id=0x").append(Integer.toHexString(fragmentId));
        if (tag != null) sb.append(" tag=").append(tag);
        return sb.toString();
    }
}
