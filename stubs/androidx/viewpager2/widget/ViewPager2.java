// Stand-in for androidx ViewPager2: creates and binds a page for every item of a RecyclerView
// adapter, shows the current one, and tells its callbacks the selected page.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ViewPager2 extends FrameLayout {

    // The library callback also has onPageScrolled and onPageScrollStateChanged, but this stub
    // offers only onPageSelected.
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    RecyclerView.Adapter adapter;
    int current;
    final ArrayList<OnPageChangeCallback> callbacks = new ArrayList<>();
    // Only onChanged rebuilds the pages here, so item-range notifications change nothing, unlike
    // the library, which updates pages for them.
    final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        current = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, getChildCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        show();
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(item);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    void rebuild() {
        removeAllViews();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            addView(holder.itemView);
        }
        current = Math.max(0, Math.min(current, getChildCount() - 1));
        show();
    }

    void show() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }
}
