// Stand-in for androidx RecyclerView: creates and binds a holder for every item (no recycling) into
// an inner LinearLayout (rows of spans for a grid) inside a ScrollView or HorizontalScrollView.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends FrameLayout {

    // Unlike androidx, holders here carry no position, so getAdapterPosition and getLayoutPosition
    // do not exist.
    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    // Only onChanged exists here; androidx also has item-range callbacks, which this stub never
    // calls.
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            onBindViewHolder(holder, position);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }
    }

    public abstract static class LayoutManager {
        RecyclerView rv;

        boolean vertical() {
            return true;
        }

        int spans() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    // Carries nothing here; in androidx, State reports item counts and layout state to callers
    // such as ItemDecoration.
    public static class State {
    }

    Adapter adapter;
    LayoutManager layout;
    ViewGroup scroller;
    LinearLayout content;
    boolean quiet;
    final State state = new State();
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Unlike androidx, which only marks the list for its next layout, this rebuilds every
            // holder at once.
            rebuild();
            // Android lays the list out on its next pass, so changes the caller makes after the
            // notify (e.g. to what getItemCount reads) show too.
            post(() -> {
                if (adapter != null && adapter.getItemCount() != holders.size()) {
                    rebuild();
                }
            });
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Ignored here; in androidx it lets adapter changes skip a full relayout.
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager manager) {
        layout = manager;
        manager.rv = this;
        boolean v = manager.vertical();
        removeAllViews();
        scroller = v ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(v ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroller.addView(content, v ? new LayoutParams(-1, -2) : new LayoutParams(-2, -1));
        scroller.setOnScrollChangeListener((view, x, y, oldX, oldY) -> {
            if (!quiet) {
                scrolled(x - oldX, y - oldY);
            }
        });
        addView(scroller, new LayoutParams(-1, -1));
        rebuild();
    }

    // Unlike androidx, this stub does not accept a null adapter: registering the observer on it
    // throws NullPointerException.
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        rebuild();
        // A new adapter starts at its first item.
        if (scroller != null) {
            quiet = true;
            scroller.scrollTo(0, 0);
            quiet = false;
        }
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getChildLayoutPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return -1;
    }

    void rebuild() {
        if (adapter == null || layout == null) {
            return;
        }
        content.removeAllViews();
        holders.clear();
        int spans = layout.spans();
        LinearLayout row = null;
        int used = 0;
        for (int p = 0; p < adapter.getItemCount(); p++) {
            ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(p));
            holders.add(holder);
            adapter.bindViewHolder(holder, p);
            View view = holder.itemView;
            ViewGroup.LayoutParams src = view.getLayoutParams();
            LinearLayout.LayoutParams lp = src instanceof MarginLayoutParams
                    ? new LinearLayout.LayoutParams((MarginLayoutParams) src)
                    : new LinearLayout.LayoutParams(-2, -2);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, view, this, state);
                lp.setMargins(lp.leftMargin + offsets.left, lp.topMargin + offsets.top,
                        lp.rightMargin + offsets.right, lp.bottomMargin + offsets.bottom);
            }
            if (spans == 1) {
                content.addView(view, lp);
                continue;
            }
            int span = Math.min(layout.spanSize(p), spans);
            if (row == null || used + span > spans) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spans);
                content.addView(row, new LinearLayout.LayoutParams(-1, -2));
                used = 0;
            }
            lp.width = 0;
            lp.weight = span;
            row.addView(view, lp);
            used += span;
        }
    }

    // The cell of a position: its view, or the grid row holding it.
    View cell(int position) {
        View view = holders.get(position).itemView;
        return view.getParent() == content ? view : (View) view.getParent();
    }

    // Last position whose cell starts before the end of the visible area; the last item when the
    // list has not been measured (size 0, e.g. never laid out).
    int lastVisible() {
        boolean v = layout.vertical();
        int size = v ? scroller.getHeight() : scroller.getWidth();
        if (size == 0) {
            return holders.size() - 1;
        }
        int end = (v ? scroller.getScrollY() : scroller.getScrollX()) + size;
        int last = -1;
        for (int p = 0; p < holders.size(); p++) {
            if ((v ? cell(p).getTop() : cell(p).getLeft()) < end) {
                last = p;
            }
        }
        return last;
    }

    void scrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    void scrollState(int newState) {
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
            l.onScrollStateChanged(this, newState);
        }
    }

    // Moves the inner scroller along the list's axis and always reports onScrolled with the
    // distance actually moved.
    void move(int dx, int dy) {
        boolean v = layout.vertical();
        int x = scroller.getScrollX(), y = scroller.getScrollY();
        quiet = true;
        scroller.scrollBy(v ? 0 : dx, v ? dy : 0);
        quiet = false;
        scrolled(scroller.getScrollX() - x, scroller.getScrollY() - y);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (scroller != null) {
            move(x, y);
        }
    }

    // Scrolls the least distance that brings the position's cell fully into view.
    void reveal(int position, boolean smooth) {
        if (scroller == null || position < 0 || position >= holders.size()) {
            return;
        }
        boolean v = layout.vertical();
        View c = cell(position);
        int start = v ? c.getTop() : c.getLeft(), end = v ? c.getBottom() : c.getRight();
        int size = v ? scroller.getHeight() : scroller.getWidth();
        int at = v ? scroller.getScrollY() : scroller.getScrollX();
        int to = start < at ? start : end > at + size ? end - size : at;
        // Unlike androidx, which animates a smooth scroll over later frames, this stub moves at
        // once and reports SCROLL_STATE_SETTLING (2), then SCROLL_STATE_IDLE (0), around the
        // single onScrolled.
        if (smooth) {
            scrollState(2);
        }
        move(v ? 0 : to - at, v ? to - at : 0);
        if (smooth) {
            scrollState(0);
        }
    }

    public void scrollToPosition(int position) {
        reveal(position, false);
    }

    public void smoothScrollToPosition(int position) {
        reveal(position, true);
    }
}
