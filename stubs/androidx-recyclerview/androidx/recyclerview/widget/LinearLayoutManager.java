// Stand-in for androidx.recyclerview:recyclerview: LinearLayoutManager. It sets the orientation of
// the RecyclerView (a LinearLayout here) it is attached to.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        if (recyclerView != null) applyTo(recyclerView);
    }

    @Override
    void applyTo(RecyclerView view) {
        view.setOrientation(orientation);
    }
}
