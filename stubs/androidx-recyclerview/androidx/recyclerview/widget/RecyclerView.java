// Stand-in for androidx.recyclerview:recyclerview: RecyclerView, its Adapter, ViewHolder,
// LayoutManager and RecycledViewPool. A LinearLayout that, on its next layout (or main-looper turn)
// after an adapter is set or notifies a change, creates one holder per item and binds it. No
// scrolling and no recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
    public static final long NO_ID = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private boolean populatePending;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            schedulePopulate();
        }
    };
    private final Runnable populateRunnable = new Runnable() {
        @Override
        public void run() {
            if (populatePending) populate();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.observers.remove(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.observers.add(observer);
        schedulePopulate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == layoutManager) return;
        if (layout != null && layout.recyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout
                    + " is already attached to a RecyclerView: " + layout.recyclerView);
        }
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
            layout.applyTo(this);
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Item changes never resize this view here, so the hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    private void schedulePopulate() {
        if (populatePending) return;
        populatePending = true;
        post(populateRunnable);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (populatePending) populate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            for (ViewHolder holder : holders) adapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        populatePending = false;
        List<ViewHolder> old = new ArrayList<>(holders);
        holders.clear();
        removeAllViews();
        for (ViewHolder holder : old) {
            if (holder.ownerAdapter != null) holder.ownerAdapter.onViewDetachedFromWindow(holder);
        }
        Adapter current = adapter;
        if (current == null) return;
        int count = current.getItemCount();
        for (int i = 0; i < count && current == adapter; i++) {
            ViewHolder holder = current.onCreateViewHolder(this, current.getItemViewType(i));
            holder.ownerAdapter = current;
            current.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    /** Receives notifyDataSetChanged from an adapter. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onViewRecycled(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) observer.onChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        Adapter ownerAdapter;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        void applyTo(RecyclerView view) {
        }
    }

    /** Shared between RecyclerViews in the real library; this one keeps no holders. */
    public static class RecycledViewPool {
    }
}
