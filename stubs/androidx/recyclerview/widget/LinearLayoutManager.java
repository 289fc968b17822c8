// Stand-in for androidx LinearLayoutManager: a list in one orientation; findLastVisibleItemPosition()
// is the last visible position (see RecyclerView.lastVisible).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    boolean vertical() {
        return orientation == VERTICAL;
    }

    public int findLastVisibleItemPosition() {
        return rv == null ? -1 : rv.lastVisible();
    }
}
