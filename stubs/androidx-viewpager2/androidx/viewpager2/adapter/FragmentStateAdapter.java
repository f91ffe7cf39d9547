// Stand-in for androidx.viewpager2:viewpager2: FragmentStateAdapter. Creates each page's fragment
// once with createFragment and adds it (through the activity's FragmentManager) to the page's
// container when ViewPager2 shows the page; the current page's fragment is resumed, the others
// are held at started. A fragment is removed when its page goes away.
package androidx.viewpager2.adapter;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentViewHolder> {
    private final FragmentManager manager;
    private final Map<Long, Fragment> fragments = new LinkedHashMap<>();

    public FragmentStateAdapter(FragmentActivity fragmentActivity) {
        manager = fragmentActivity.getSupportFragmentManager();
    }

    public abstract Fragment createFragment(int position);

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FragmentViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        long itemId = getItemId(position);
        if (holder.itemId != RecyclerView.NO_ID && holder.itemId != itemId) removeFragment(holder.itemId);
        holder.itemId = itemId;
        if (!fragments.containsKey(itemId)) fragments.put(itemId, createFragment(position));
        for (Long id : new ArrayList<>(fragments.keySet())) {
            if (id < 0 || id >= getItemCount()) removeFragment(id);
        }
        if (holder.itemView.isAttachedToWindow()) placeFragment(holder);
    }

    @Override
    public final void onViewAttachedToWindow(FragmentViewHolder holder) {
        placeFragment(holder);
    }

    @Override
    public final void onViewRecycled(FragmentViewHolder holder) {
        removeFragment(holder.itemId);
        holder.itemId = RecyclerView.NO_ID;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void placeFragment(FragmentViewHolder holder) {
        Fragment fragment = fragments.get(holder.itemId);
        if (fragment == null) return;
        if (!fragment.isAdded()) {
            manager.beginTransaction()
                    .add(holder.getContainer().getId(), fragment, "f" + holder.itemId)
                    .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                    .commitNow();
        }
        updateMaxLifecycle(holder.itemView.getParent());
    }

    /** The fragment of the pager's current item may resume; the others stay started. */
    private void updateMaxLifecycle(ViewParent parent) {
        if (!(parent instanceof ViewPager2)) return;
        long primary = getItemId(((ViewPager2) parent).getCurrentItem());
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment toResume = null;
        for (Map.Entry<Long, Fragment> entry : fragments.entrySet()) {
            if (!entry.getValue().isAdded()) continue;
            if (entry.getKey() == primary) {
                toResume = entry.getValue();
            } else {
                transaction.setMaxLifecycle(entry.getValue(), Lifecycle.State.STARTED);
            }
        }
        // The others pause before the current page's fragment resumes.
        if (toResume != null) transaction.setMaxLifecycle(toResume, Lifecycle.State.RESUMED);
        transaction.commitNow();
    }

    private void removeFragment(long itemId) {
        Fragment fragment = fragments.remove(itemId);
        if (fragment != null && fragment.isAdded()) manager.beginTransaction().remove(fragment).commitNow();
    }
}
