// Stand-in for androidx GridLayoutManager: vertical rows of spanCount columns, item widths taken
// from the SpanSizeLookup.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    final int spanCount;
    SpanSizeLookup lookup;

    /**
     * Unlike androidx, which throws for a span count below 1, this stub accepts any value.
     */
    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        this.lookup = lookup;
        if (rv != null) {
            rv.rebuild();
        }
    }

    @Override
    int spans() {
        return spanCount;
    }

    @Override
    int spanSize(int position) {
        return lookup == null ? 1 : lookup.getSpanSize(position);
    }
}
