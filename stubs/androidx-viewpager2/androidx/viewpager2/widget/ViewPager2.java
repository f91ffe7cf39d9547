// Stand-in for androidx.viewpager2:viewpager2: ViewPager2. A FrameLayout that shows the adapter's
// page for currentItem: on the next main-looper turn after the adapter or the current item
// changes, it creates and binds that page's holder (kept for later visits) and shows it in place
// of the previous one. setCurrentItem reports onPageSelected to the registered callbacks at once,
// and onPageScrolled once the page is shown. No swiping.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class ViewPager2 extends FrameLayout {
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    private RecyclerView.Adapter adapter;
    private int currentItem;
    private final SparseArray<RecyclerView.ViewHolder> pages = new SparseArray<>();
    private RecyclerView.ViewHolder shown;
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private boolean displayPending;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private final Runnable displayRunnable = new Runnable() {
        @Override
        public void run() {
            if (displayPending) display();
        }
    };

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = this.adapter;
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
            if (shown != null) {
                removeView(shown.itemView);
                old.onViewDetachedFromWindow(shown);
                shown = null;
            }
            for (int i = 0; i < pages.size(); i++) old.onViewRecycled(pages.valueAt(i));
            pages.clear();
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        scheduleDisplay();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem) return;
        currentItem = item;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) callback.onPageSelected(item);
        scheduleDisplay();
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    @SuppressWarnings("unchecked")
    private void dataSetChanged() {
        int count = adapter.getItemCount();
        for (int i = pages.size() - 1; i >= 0; i--) {
            int position = pages.keyAt(i);
            RecyclerView.ViewHolder holder = pages.valueAt(i);
            if (position < count) {
                adapter.onBindViewHolder(holder, position);
                continue;
            }
            if (holder == shown) {
                removeView(holder.itemView);
                adapter.onViewDetachedFromWindow(holder);
                shown = null;
            }
            adapter.onViewRecycled(holder);
            pages.removeAt(i);
        }
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        scheduleDisplay();
    }

    private void scheduleDisplay() {
        if (displayPending) return;
        displayPending = true;
        post(displayRunnable);
    }

    @SuppressWarnings("unchecked")
    private void display() {
        displayPending = false;
        if (adapter == null || adapter.getItemCount() == 0) return;
        RecyclerView.ViewHolder holder = pages.get(currentItem);
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(currentItem));
            adapter.onBindViewHolder(holder, currentItem);
            pages.put(currentItem, holder);
        }
        if (holder != shown) {
            if (shown != null) {
                removeView(shown.itemView);
                adapter.onViewDetachedFromWindow(shown);
            }
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null && (params.width != LayoutParams.MATCH_PARENT
                    || params.height != LayoutParams.MATCH_PARENT)) {
                throw new IllegalStateException("Pages must fill the whole ViewPager2 (use match_parent)");
            }
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            shown = holder;
            adapter.onViewAttachedToWindow(holder);
        }
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) callback.onPageScrolled(currentItem, 0f, 0);
    }
}
