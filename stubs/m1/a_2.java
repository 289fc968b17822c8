// Stand-in for androidx PagerAdapter (minified): g instantiates a page, a destroys it, h tells
// whether a view belongs to a page object, d is the page count, i reports changed data.
package m1;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
    final DataSetObservable observable = new DataSetObservable();

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract int d();

    public abstract Object g(ViewGroup container, int position);

    public abstract boolean h(View view, Object object);

    public void i() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
