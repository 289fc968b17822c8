// Stand-in for androidx ViewPager: keeps the current page and its neighbours instantiated through
// the adapter, shows only the current one and tells its listeners about page changes.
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

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    PagerAdapter adapter;
    int current;
    final TreeMap<Integer, Object> pages = new TreeMap<>();
    final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            for (Map.Entry<Integer, Object> page : pages.entrySet()) {
                this.adapter.destroyItem(this, page.getKey(), page.getValue());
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
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        if (smoothScroll) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrollStateChanged(2);
        }
        populate();
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageSelected(item);
            l.onPageScrolled(item, 0f, 0);
        }
        if (smoothScroll) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrollStateChanged(0);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    // Destroys pages further than one from the current one (or past the count), instantiates the
    // missing neighbours, and shows only the current page.
    void populate() {
        int count = adapter.getCount();
        current = Math.max(0, Math.min(current, count - 1));
        for (Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> page = it.next();
            int p = page.getKey();
            if (p < current - 1 || p > current + 1 || p >= count) {
                adapter.destroyItem(this, p, page.getValue());
                it.remove();
            }
        }
        for (int p = Math.max(0, current - 1); p <= Math.min(count - 1, current + 1); p++) {
            if (!pages.containsKey(p)) {
                pages.put(p, adapter.instantiateItem(this, p));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object page = pages.get(current);
            child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? VISIBLE : INVISIBLE);
        }
    }
}
