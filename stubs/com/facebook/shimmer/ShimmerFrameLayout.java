// Stand-in for the shimmer placeholder layout: a plain FrameLayout; startShimmer
// (marks it shimmering and shows it).
package com.facebook.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    public boolean shimmering;

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        shimmering = true;
        setVisibility(VISIBLE);
    }
}
