// Stand-in for androidx ViewPager: keeps the current page and its neighbours instantiated through
// the adapter (m1.a_2), shows only the current one and tells j_2 listeners about page changes.
// Pages change through setCurrentItem only (no swipe gestures).
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import m1.a_2;

public class ViewPager extends FrameLayout {

    // a: scrolled (position, offset, offset pixels), b: scroll state, c: page selected.
    public interface j_2 {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);

        void c(int position);
    }

    a_2 adapter;
    int current;
    final TreeMap<Integer, Object> pages = new TreeMap<>();
    final ArrayList<j_2> listeners = new ArrayList<>();
    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(a_2 adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            for (Map.Entry<Integer, Object> page : pages.entrySet()) {
                this.adapter.a(this, page.getKey(), page.getValue());
            }
            pages.clear();
        }
        this.adapter = adapter;
        current = 0;
        adapter.registerDataSetObserver(observer);
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.d() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.d() - 1));
        if (item == current) {
            return;
        }
        current = item;
        if (smoothScroll) {
            for (j_2 l : new ArrayList<>(listeners)) l.b(2);
        }
        populate();
        for (j_2 l : new ArrayList<>(listeners)) {
            l.c(item);
            l.a(item, 0f, 0);
        }
        if (smoothScroll) {
            for (j_2 l : new ArrayList<>(listeners)) l.b(0);
        }
    }

    public void b(j_2 listener) {
        listeners.add(listener);
    }

    // Destroys pages further than one from the current one (or past the count), instantiates the
    // missing neighbours, and shows only the current page.
    void populate() {
        int count = adapter.d();
        current = Math.max(0, Math.min(current, count - 1));
        for (Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> page = it.next();
            int p = page.getKey();
            if (p < current - 1 || p > current + 1 || p >= count) {
                adapter.a(this, p, page.getValue());
                it.remove();
            }
        }
        for (int p = Math.max(0, current - 1); p <= Math.min(count - 1, current + 1); p++) {
            if (!pages.containsKey(p)) {
                pages.put(p, adapter.g(this, p));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object page = pages.get(current);
            child.setVisibility(page != null && adapter.h(child, page) ? VISIBLE : INVISIBLE);
        }
    }
}
